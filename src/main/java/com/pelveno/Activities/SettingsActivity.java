/*
 * Shows the reader settings screen and keeps its controls in sync with the default
 * SharedPreferences. onCreate fetches the preferences and one shared editor, binds the views and
 * attaches listeners. Only after that does it restore the saved values into the radio buttons and
 * zoom fields, so restoring can itself fire the listeners. Each radio choice is stored as boolean
 * keys prefixed with the package name, one key per button, and updatePreferences rewrites them all
 * together whenever any group changes. The zoom fields are clamped and stored as ints on each text
 * change, and the reset link puts every control back to its default and saves it.
 */
package com.pelveno.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.pelveno.R;
import com.pelveno.Utils.AdsHelper;
import com.pelveno.Utils.PrefKeys;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class SettingsActivity extends AppCompatActivity {

    private SharedPreferences sp;
    private StartAppAd startAppAd = new StartAppAd(this);
    private RadioButton rbAuto, rbLandscape, rbPortrait, rbHorizantal, rbVertical, rbDayMode, rbNightMode,
            rbPageQualityHigh, rbPageQualityLow, rbFullScreenMode, rbPageControls, rbPageFitPolicyByBoth, rbPageFitPolicyByHeight, rbPageFitPolicyByWidth;
    private RadioGroup rgOrientation, rgReadingMode, rgDayNightMode, rgPageQuality, rgNovelScreenMode, rgPageFitPolicy;
    private EditText etMinimumZoom, etMaximumZoom;
    private TextView tvResetSettings;

    /**
     * This single editor is created in initialize and reused by every write in this class. Each
     * batch of puts is followed by apply, which commits in the background without blocking the UI
     * thread.
     */
    private SharedPreferences.Editor ed;
    /**
     * A new instance is assigned on each load attempt, including the retries started from the
     * failure callback.
     */
    private InterstitialAd mInterstitialAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.start_app_id), false);
        setContentView(R.layout.activity_settings);
        // This must run before setValues and the listeners, because both read sp and write through
        // ed.
        initialize();
        initViews();
        // Listeners are attached before setValues. The setChecked and setText calls made while
        // restoring can therefore fire them and write preferences during startup.
        setListeners();
        setValues();
        loadInterstitialAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsHelper.showAdmobBannerAdd(this);
        // This runs on every resume, so the soft keyboard is dismissed when the user comes back to
        // the screen with focus still left in a zoom field.
        hideKeyboard();
    }

    /**
     * Builds and loads an interstitial ad. If the load fails, it calls itself again to build and
     * load a fresh one. Any error thrown during setup is printed and swallowed, so the settings
     * screen still opens.
     */
    private void loadInterstitialAd() {
        try {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interestitial_ad_unit_id));
            mInterstitialAd.loadAd(AdsHelper.getAdRequest());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Each failure immediately starts another load through this same method, which
                    // replaces mInterstitialAd.
                    loadInterstitialAd();
                }

            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Fetches the default preferences and the one editor that the rest of the class writes
     * through. The apply here has no pending edits.
     */
    private void initialize() {
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();
        ed.apply();
    }

    /**
     * Restores the checks from stored booleans. In each group, the button whose key defaults to
     * true is checked unless that key is stored as false. Otherwise the next key is tried, and if
     * no key in the group is true, the layout's own state is left as is. For example, with
     * MODE_DAY false and MODE_NIGHT true, night is checked; with both false, neither button is
     * touched.
     */
    private void setValues() {
        boolean isDayMode = sp.getBoolean(getPackageName() + PrefKeys.MODE_DAY, true);
        if (isDayMode) {
            rbDayMode.setChecked(true);
            rbNightMode.setChecked(false);
        } else {
            boolean isNightMode = sp.getBoolean(getPackageName() + PrefKeys.MODE_NIGHT, false);
            if (isNightMode) {
                rbDayMode.setChecked(false);
                rbNightMode.setChecked(true);
            }
        }


        boolean isNovelModeVertical = sp.getBoolean(getPackageName() + PrefKeys.NOVEL_READING_Mode_Vertical, true);
        if (isNovelModeVertical) {
            rbVertical.setChecked(true);
            rbHorizantal.setChecked(false);

        } else {
            boolean isNovelModeHorizantal = sp.getBoolean(getPackageName() + PrefKeys.NOVEL_READING_Mode_HORIZANTAL, false);
            if (isNovelModeHorizantal) {
                rbVertical.setChecked(false);
                rbHorizantal.setChecked(true);
            }
        }

        boolean isPageLowQuality = sp.getBoolean(getPackageName() + PrefKeys.PAGE_QUALITY_LOW, true);
        if (isPageLowQuality) {
            rbPageQualityLow.setChecked(true);
            rbPageQualityHigh.setChecked(false);

        } else {
            boolean isPageHighQuality = sp.getBoolean(getPackageName() + PrefKeys.PAGE_QUALITY_HIGH, false);
            if (isPageHighQuality) {
                rbPageQualityHigh.setChecked(true);
                rbPageQualityLow.setChecked(false);
            }
        }


        // Here the default-true key is page controls, so when nothing is stored, full screen stays
        // unchecked.
        boolean isNovelScreenModePageControls = sp.getBoolean(getPackageName() + PrefKeys.NOVEL_SCREEN_MODE_PAGE_CONTROLS, true);
        if (isNovelScreenModePageControls) {
            rbFullScreenMode.setChecked(false);
            rbPageControls.setChecked(true);

        } else {
            boolean isNovelModeFullScreen = sp.getBoolean(getPackageName() + PrefKeys.NOVEL_SCREEN_MODE_Full_Screen, false);
            if (isNovelModeFullScreen) {
                rbFullScreenMode.setChecked(true);
                rbPageControls.setChecked(false);
            }
        }

        // In this three-way group, auto wins when its key is true or missing, then landscape is
        // tried, then portrait.
        boolean isOrientationAuto = sp.getBoolean(getPackageName() + PrefKeys.ORIENTATION_AUTO, true);
        if (isOrientationAuto) {
            rbAuto.setChecked(true);
            rbPortrait.setChecked(false);
            rbLandscape.setChecked(false);

        } else {
            boolean isOrientationLandscape = sp.getBoolean(getPackageName() + PrefKeys.ORIENTATION_LANDSCAPE, false);
            if (isOrientationLandscape) {
                rbAuto.setChecked(false);
                rbPortrait.setChecked(false);
                rbLandscape.setChecked(true);
            } else {
                boolean isOrientationPortrait = sp.getBoolean(getPackageName() + PrefKeys.ORIENTATION_PORTRAIT, false);
                if (isOrientationPortrait) {
                    rbAuto.setChecked(false);
                    rbPortrait.setChecked(true);
                    rbLandscape.setChecked(false);
                }
            }
        }

        // Same three-way order for fit policy, with width as the choice used when nothing is
        // stored.
        boolean isPageFitPolicyByWidth = sp.getBoolean(getPackageName() + PrefKeys.PAGE_FIT_POLICY_BY_WIDTH, true);
        if (isPageFitPolicyByWidth) {
            rbPageFitPolicyByWidth.setChecked(true);
            rbPageFitPolicyByHeight.setChecked(false);
            rbPageFitPolicyByBoth.setChecked(false);
        } else {
            boolean isPageFitPolicyByHeight = sp.getBoolean(getPackageName() + PrefKeys.PAGE_FIT_POLICY_BY_HEIGHT, false);
            if (isPageFitPolicyByHeight) {
                rbPageFitPolicyByWidth.setChecked(false);
                rbPageFitPolicyByHeight.setChecked(true);
                rbPageFitPolicyByBoth.setChecked(false);
            } else {
                boolean isPageFitPolicyByBoth = sp.getBoolean(getPackageName() + PrefKeys.PAGE_FIT_POLICY_BY_BOTH, false);
                if (isPageFitPolicyByBoth) {
                    rbPageFitPolicyByWidth.setChecked(false);
                    rbPageFitPolicyByHeight.setChecked(false);
                    rbPageFitPolicyByBoth.setChecked(true);
                }
            }
        }

        // The zoom limits use plain keys without the package-name prefix, with defaults of 1 and
        // 10. Appending "" turns each int into text for the field.
        etMinimumZoom.setText(sp.getInt("minimum_zoom", 1) + "");
        etMaximumZoom.setText(sp.getInt("maximum_zoom", 10) + "");
    }

    /**
     * Sets every control to the same defaults that setValues uses for missing keys. It then saves
     * the booleans through updatePreferences and the zoom limits with explicit puts. The setText
     * calls also fire the zoom watchers, which already store 1 and 10 before the puts below repeat
     * them.
     */
    private void resetSettings() {
        rbDayMode.setChecked(true);
        rbNightMode.setChecked(false);
        rbVertical.setChecked(true);
        rbHorizantal.setChecked(false);
        rbPageQualityLow.setChecked(true);
        rbPageQualityHigh.setChecked(false);
        rbFullScreenMode.setChecked(false);
        rbPageControls.setChecked(true);
        rbAuto.setChecked(true);
        rbPortrait.setChecked(false);
        rbLandscape.setChecked(false);
        rbPageFitPolicyByWidth.setChecked(true);
        rbPageFitPolicyByHeight.setChecked(false);
        rbPageFitPolicyByBoth.setChecked(false);
        etMinimumZoom.setText("1");
        etMaximumZoom.setText("10");

        updatePreferences();
        ed.putInt("minimum_zoom", 1);
        ed.putInt("maximum_zoom", 10);
        ed.apply();
    }

    /**
     * Every radio group routes to the same updatePreferences. That method rewrites all groups from
     * the current checks, not just the group that changed.
     */
    private void setListeners() {
        rgOrientation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updatePreferences();
            }
        });


        rgDayNightMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updatePreferences();
            }
        });

        rgReadingMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updatePreferences();
            }
        });
        rgPageQuality.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updatePreferences();
            }
        });
        rgNovelScreenMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updatePreferences();
            }
        });
        rgPageFitPolicy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updatePreferences();
            }
        });
        etMaximumZoom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The field's own text is parsed, not the changed range. Values above 20 are stored as
            // 20 but the field still shows what was typed, e.g. "35" is stored as 20. Values below
            // the stored minimum zoom are stored as that minimum.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int z = Integer.parseInt(etMaximumZoom.getText().toString());
                    if (z > 20) {
                        z = 20;
                    }
                    if (z < sp.getInt("minimum_zoom", 1)) {
                        z = sp.getInt("minimum_zoom", 1);
                    }
                    ed.putInt("maximum_zoom", z);
                    ed.apply();
                } catch (Throwable t) {
                    ed.putInt("maximum_zoom", 5);
                    ed.apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etMinimumZoom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Values above 3 are stored as 3, e.g. "7" is stored as 3. Zero and negative values
            // are stored as 1.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int z = Integer.parseInt(etMinimumZoom.getText().toString());
                    if (z > 3) {
                        z = 3;
                    }
                    if (z < 1) {
                        z = 1;
                    }

                    ed.putInt("minimum_zoom", z);
                    ed.apply();
                } catch (Throwable t) {
                    ed.putInt("minimum_zoom", 1);
                    ed.apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvResetSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSettings();
            }
        });
    }


    /**
     * Writes the state of all six groups at once. For each group, the checked button's key is set
     * true and its siblings' keys false, so after a write at most one key per group is true. A
     * group with no checked button writes nothing. For example, checking landscape stores
     * ORIENTATION_LANDSCAPE true and both ORIENTATION_AUTO and ORIENTATION_PORTRAIT false.
     */
    private void updatePreferences() {
        if (rbAuto.isChecked()) {
            ed.putBoolean(getPackageName() + PrefKeys.ORIENTATION_AUTO, true);
            ed.putBoolean(getPackageName() + PrefKeys.ORIENTATION_LANDSCAPE, false);
            ed.putBoolean(getPackageName() + PrefKeys.ORIENTATION_PORTRAIT, false);
            ed.apply();
        } else if (rbLandscape.isChecked()) {
            ed.putBoolean(getPackageName() + PrefKeys.ORIENTATION_LANDSCAPE, true);
            ed.putBoolean(getPackageName() + PrefKeys.ORIENTATION_AUTO, false);
            ed.putBoolean(getPackageName() + PrefKeys.ORIENTATION_PORTRAIT, false);
            ed.apply();
        } else if (rbPortrait.isChecked()) {
            ed.putBoolean(getPackageName() + PrefKeys.ORIENTATION_PORTRAIT, true);
            ed.putBoolean(getPackageName() + PrefKeys.ORIENTATION_AUTO, false);
            ed.putBoolean(getPackageName() + PrefKeys.ORIENTATION_LANDSCAPE, false);
            ed.apply();
        }

        if (rbPageFitPolicyByWidth.isChecked()) {
            ed.putBoolean(getPackageName() + PrefKeys.PAGE_FIT_POLICY_BY_WIDTH, true);
            ed.putBoolean(getPackageName() + PrefKeys.PAGE_FIT_POLICY_BY_HEIGHT, false);
            ed.putBoolean(getPackageName() + PrefKeys.PAGE_FIT_POLICY_BY_BOTH, false);
            ed.apply();
        } else if (rbPageFitPolicyByHeight.isChecked()) {
            ed.putBoolean(getPackageName() + PrefKeys.PAGE_FIT_POLICY_BY_HEIGHT, true);
            ed.putBoolean(getPackageName() + PrefKeys.PAGE_FIT_POLICY_BY_WIDTH, false);
            ed.putBoolean(getPackageName() + PrefKeys.PAGE_FIT_POLICY_BY_BOTH, false);
            ed.apply();
        } else if (rbPageFitPolicyByBoth.isChecked()) {
            ed.putBoolean(getPackageName() + PrefKeys.PAGE_FIT_POLICY_BY_BOTH, true);
            ed.putBoolean(getPackageName() + PrefKeys.PAGE_FIT_POLICY_BY_WIDTH, false);
            ed.putBoolean(getPackageName() + PrefKeys.PAGE_FIT_POLICY_BY_HEIGHT, false);
            ed.apply();
        }


        if (rbDayMode.isChecked()) {
            ed.putBoolean(getPackageName() + PrefKeys.MODE_DAY, true);
            ed.putBoolean(getPackageName() + PrefKeys.MODE_NIGHT, false);
            ed.apply();
        } else if (rbNightMode.isChecked()) {
            ed.putBoolean(getPackageName() + PrefKeys.MODE_NIGHT, true);
            ed.putBoolean(getPackageName() + PrefKeys.MODE_DAY, false);
            ed.apply();
        }


        if (rbVertical.isChecked()) {
            ed.putBoolean(getPackageName() + PrefKeys.NOVEL_READING_Mode_Vertical, true);
            ed.putBoolean(getPackageName() + PrefKeys.NOVEL_READING_Mode_HORIZANTAL, false);

            ed.apply();
        } else if (rbHorizantal.isChecked()) {
            ed.putBoolean(getPackageName() + PrefKeys.NOVEL_READING_Mode_HORIZANTAL, true);
            ed.putBoolean(getPackageName() + PrefKeys.NOVEL_READING_Mode_Vertical, false);

            ed.apply();
        }

        if (rbPageQualityHigh.isChecked()) {
            ed.putBoolean(getPackageName() + PrefKeys.PAGE_QUALITY_HIGH, true);
            ed.putBoolean(getPackageName() + PrefKeys.PAGE_QUALITY_LOW, false);
            ed.apply();
        } else if (rbPageQualityLow.isChecked()) {
            ed.putBoolean(getPackageName() + PrefKeys.PAGE_QUALITY_LOW, true);
            ed.putBoolean(getPackageName() + PrefKeys.PAGE_QUALITY_HIGH, false);
            ed.apply();
        }

        if (rbFullScreenMode.isChecked()) {
            ed.putBoolean(getPackageName() + PrefKeys.NOVEL_SCREEN_MODE_Full_Screen, true);
            ed.putBoolean(getPackageName() + PrefKeys.NOVEL_SCREEN_MODE_PAGE_CONTROLS, false);
            ed.apply();
        } else if (rbPageControls.isChecked()) {
            ed.putBoolean(getPackageName() + PrefKeys.NOVEL_SCREEN_MODE_PAGE_CONTROLS, true);
            ed.putBoolean(getPackageName() + PrefKeys.NOVEL_SCREEN_MODE_Full_Screen, false);
            ed.apply();
        }

    }

    /**
     * Each lookup is cast to its field's type, so the layout must use RadioButton, RadioGroup,
     * EditText and TextView widgets for these ids. The ids keep their cb prefix even though they
     * are bound to radio buttons.
     */
    private void initViews() {
        etMinimumZoom = findViewById(R.id.etMinimumZoom);
        etMaximumZoom = findViewById(R.id.etMaximumZoom);
        rgOrientation = findViewById(R.id.rgOrientation);
        rbAuto = findViewById(R.id.cbAuto);
        rbLandscape = findViewById(R.id.cbLandScape);
        rbPortrait = findViewById(R.id.cbPortrait);
        rgReadingMode = findViewById(R.id.rgReadingMode);
        rbHorizantal = findViewById(R.id.cbHorizantal);
        rbVertical = findViewById(R.id.cbVertical);
        rgDayNightMode = findViewById(R.id.rgDayNightMode);
        rbDayMode = findViewById(R.id.cbDayMode);
        rbNightMode = findViewById(R.id.cbNightMode);
        rgPageQuality = findViewById(R.id.rgPageQuality);
        rbPageQualityHigh = findViewById(R.id.cbPageHighQuality);
        rbPageQualityLow = findViewById(R.id.cbPageLowQuality);
        rgNovelScreenMode = findViewById(R.id.rgNovelScreenMode);
        rbPageControls = findViewById(R.id.cbPageControls);
        rbFullScreenMode = findViewById(R.id.cbFullScreen);
        rgPageFitPolicy = findViewById(R.id.rgPageFitPolicy);
        rbPageFitPolicyByBoth = findViewById(R.id.cbPageFitPolicyByBoth);
        rbPageFitPolicyByHeight = findViewById(R.id.cbPageFitPolicyByHeight);
        rbPageFitPolicyByWidth = findViewById(R.id.cbPageFitPolicyByWidth);
        tvResetSettings = findViewById(R.id.tvResetSettings);
    }

    /**
     * With a focused view, the keyboard is hidden through the input method service using that
     * view's window token. With no focus, the window's soft input mode is set so the keyboard
     * stays hidden when the window gains focus.
     */
    public void hideKeyboard() {
        View view = SettingsActivity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) SettingsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            SettingsActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }


}
