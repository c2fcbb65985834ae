/*
 * Acts as the launch screen. It blocks on a non-cancelable consent dialog before anything else
 * runs. Pressing Continue dismisses the dialog and calls start, which shows the version and an
 * AdMob banner and runs a ten-second countdown that fills the progress bar, then replaces this
 * screen with MainActivity. The two view buttons show an ad through showInterstitialAd and then
 * open the privacy policy or the terms screen, while the dialog stays up. onResume loads the
 * interstitial that those buttons use, and onDestroy cancels the countdown.
 */
package com.pelveno.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.pelveno.R;
import com.pelveno.Utils.AdsHelper;
import com.pelveno.Utils.CustomAdListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class FirstActivity extends AppCompatActivity {

    /**
     * Counts timer ticks. It is the value written to the progress bar and is never reset.
     */
    int progress = 0;
    private ProgressBar mProgressBar;
    private InterstitialAd mInterstitialAd;
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Kept in a field so onDestroy can cancel the countdown.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.start_app_id), false);
        // Turns off StartApp's splash ad for this launch screen.
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_first);
        // The countdown and the version label only start once the user presses Continue.
        showDialogPrivacyPolicyAndTermsAndConditions();
    }

    private void showDialogPrivacyPolicyAndTermsAndConditions(){
        // The buttons get null listeners here and are wired in onShow instead. Because the dialog
        // is not cancelable, Back and taps outside it do not close it.
        final AlertDialog alertDialog = new AlertDialog.Builder(FirstActivity.this)
                .setTitle("Are you sure?")
                .setMessage(Html.fromHtml("By clicking <b>\"Continue\"</b>, you agree to <b>\"Privacy Policy\"</b> and <b>\"Terms and Conditions\"</b> of <b>\"" + getString(R.string.app_name) + "\"</b>.<br><br> You can view <b>\"Privacy Policy\"</b> and <b>\"Terms and Conditions\"</b> by clicking on <b>\"View Privacy Policy\"</b> and <b>\"View Terms and Conditions\"</b> respectively."))
                .setPositiveButton("Continue", null)
                .setNegativeButton("View Privacy Policy", null)
                .setNeutralButton("View Terms and Conditions", null)
                .setCancelable(false)
                .create();

        // getButton only returns the buttons once the dialog is shown. A listener set directly on
        // a button replaces AlertDialog's automatic dismiss, so the two view buttons leave the
        // dialog open.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {

                Button b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The listener replaced the automatic dismiss, so Continue has to close
                        // the dialog itself.
                        dialog.dismiss();
                        start();
                    }
                });
                Button n = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                n.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The privacy policy opens on top while the consent dialog remains for
                        // when the user returns.
                        showInterstitialAd(new CustomAdListener() {
                            @Override
                            public void doAction() {
                                startActivity(new Intent(FirstActivity.this, PrivacyPolicyActivity.class));
                            }
                        });
                    }
                });
                Button e = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL);
                e.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        showInterstitialAd(new CustomAdListener() {
                            @Override
                            public void doAction() {
                                startActivity(new Intent(FirstActivity.this, TermsAndConditionsActivity.class));
                            }
                        });
                    }
                });
            }
        });

        alertDialog.show();
    }

    private void start(){
        mProgressBar = findViewById(R.id.progressBar);
        // Used when the package lookup throws NameNotFoundException.
        String versionName = "1.0";
        TextView tvVersion = findViewById(R.id.version);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        tvVersion.setText(versionName);
        AdsHelper.showAdmobBannerAdd(FirstActivity.this);
        // Start timer. Timer will continue for 10*1000 ms and will go off every 100 ms.
        countDownTimer = new CountDownTimer(10 * 1000, 100) {

            // Adds 1 per tick. A 10,000 ms timer ticking every 100 ms gives about 100 ticks, so
            // the bar climbs toward 100.
            public void onTick(long millisUntilFinished) {
                progress++;
                mProgressBar.setProgress(progress);

            }

            public void onFinish() {
                // Ticks can stop just short of 100, so the bar is set to full here.
                mProgressBar.setProgress(100);
                // Finishing first takes this screen off the back stack, so Back from MainActivity
                // does not return to it.
                finish();
                startActivity(new Intent(FirstActivity.this, MainActivity.class));
            }
        }.start();
    }

    /**
     * Creates a new interstitial and starts loading it. A failed load calls this method again with
     * a fresh instance.
     */
    private void loadInterstitialAd() {
        try {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interestitial_ad_unit_id));
            mInterstitialAd.loadAd(AdsHelper.getAdRequest());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    loadInterstitialAd();
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Runs the action after an ad. It shows the interstitial if it is loaded, otherwise a StartApp
     * ad, and runs the action directly if StartApp also throws. A null mInterstitialAd throws on
     * isLoaded and takes the catch path. StartApp's hidden and not-displayed callbacks both run
     * the action, so the next screen still opens when no ad shows.
     */
    private void showInterstitialAd(final CustomAdListener customAdListener) {
        try {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        customAdListener.doAction();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        startAppAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(Ad ad) {
                                customAdListener.doAction();
                            }

                            @Override
                            public void adDisplayed(Ad ad) {

                            }

                            @Override
                            public void adClicked(Ad ad) {

                            }

                            @Override
                            public void adNotDisplayed(Ad ad) {
                                customAdListener.doAction();
                            }
                        });
                    }
                });
            } else {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        customAdListener.doAction();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {

                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        customAdListener.doAction();
                    }
                });
            }
        } catch (Throwable throwable) {
            try {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        customAdListener.doAction();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {

                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        customAdListener.doAction();
                    }
                });
            } catch (Throwable throwable1) {
                // The last fallback opens the next screen with no ad.
                customAdListener.doAction();
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate has shown the dialog, so the interstitial starts loading while the
        // user reads it. It reloads each time the user comes back from the policy or terms screen.
        super.onResume();
        AdsHelper.showAdmobBannerAdd(FirstActivity.this);
        loadInterstitialAd();
    }

    @Override
    public void onBackPressed() {
        //disable the back button
    }

    @Override
    protected void onDestroy() {
        // The timer ends with this screen, so a screen that is gone opens nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
