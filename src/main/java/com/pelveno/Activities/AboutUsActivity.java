/*
 * Shows the about screen: it starts the StartApp SDK with the app's id, inflates the layout and
 * then adds an AdMob banner through AdsHelper.
 */
package com.pelveno.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelveno.R;
import com.pelveno.Utils.AdsHelper;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.start_app_id), false);
        setContentView(R.layout.activity_about_us);
        AdsHelper.showAdmobBannerAdd(AboutUsActivity.this);
    }
}
