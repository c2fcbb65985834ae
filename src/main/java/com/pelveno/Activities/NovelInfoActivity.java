/*
 * Shows an about screen with the app's version name and the stored total page count, plus a banner
 * ad.
 */
package com.pelveno.Activities;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelveno.R;
import com.pelveno.Utils.AdsHelper;
import com.pelveno.Utils.PrefKeys;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class NovelInfoActivity extends AppCompatActivity {
    private TextView tvTotalPages;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.start_app_id), false);
        setContentView(R.layout.activity_novel_info);

        TextView version = findViewById(R.id.version);
        // Kept as the shown version when the package info lookup throws NameNotFoundException.
        String ver = "1.0";
        try {
            ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        version.setText(ver);
        AdsHelper.showAdmobBannerAdd(this);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        tvTotalPages = findViewById(R.id.tvTotalPages);

        // Shows 100 when no count is stored under the package-prefixed key. Joining with "" makes
        // the int text, since setText with an int looks up a string resource instead.
        tvTotalPages.setText("" + sp.getInt(getPackageName() + PrefKeys.PAGES_COUNT, 100));
    }
}
