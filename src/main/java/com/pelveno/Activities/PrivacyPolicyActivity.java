/*
 * Shows a privacy policy HTML template in a WebView after putting the app name in place of its
 * placeholder, and also shows a banner ad.
 */
package com.pelveno.Activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelveno.R;
import com.pelveno.Utils.AdsHelper;
import com.pelveno.Utils.PrivacyPolicyGenerator;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.start_app_id), false);
        setContentView(R.layout.activity_privacy_policy);
        WebView wv = findViewById(R.id.wv);
        String privacy = PrivacyPolicyGenerator.privacy_policy;
        // String.replace substitutes every occurrence of the placeholder, not just the first.
        privacy=privacy.replace("<--application_name-->",getString(R.string.app_name));
        wv.loadData(privacy,"text/html","UTF-8");
        AdsHelper.showAdmobBannerAdd(this);
    }
}
