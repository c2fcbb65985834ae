/*
 * Shows the terms and conditions in a WebView. The HTML text held by PrivacyPolicyGenerator has
 * its application-name placeholder replaced with the app name string. It is then loaded as
 * text/html with UTF-8 encoding.
 */
package com.pelveno.Activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelveno.R;
import com.pelveno.Utils.AdsHelper;
import com.pelveno.Utils.PrivacyPolicyGenerator;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class TermsAndConditionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.start_app_id), false);
        setContentView(R.layout.activity_terms_and_conditions);

        WebView wv = findViewById(R.id.wv);
        String text = PrivacyPolicyGenerator.terms_and_conditions;
        // replace swaps every occurrence, so the placeholder may appear any number of times in the
        // text.
        text =text.replace("<--application_name-->",getString(R.string.app_name));
        wv.loadData(text, "text/html","UTF-8");
        AdsHelper.showAdmobBannerAdd(this);
    }
}
