/*
 * Runs the app's home screen: it mirrors reader settings stored in the default shared preferences
 * into radio groups and zoom fields, writes the user's changes back, and routes taps on menu text
 * views to other screens. Settings keys are the package name joined with a PrefKeys constant,
 * except the two zoom keys, which are plain strings. onCreate binds views and listeners once, and
 * onResume reloads values each time. Because the listeners are already attached by then, that
 * reload fires them and writes the displayed state back. Most navigation taps go through showAd,
 * which shows an ad and then runs the navigation as a callback.
 */
package com.pelveno.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.pelveno.R;
import com.pelveno.Utils.AdsHelper;
import com.pelveno.Utils.CustomAdListener;
import com.pelveno.Utils.PrefKeys;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * One activity holds both the settings controls and the menu, and is the click listener for the
 * menu text views, dispatching by view id in onClick.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Menu entries. setListeners wires each to this activity's onClick except tvFeedback, which
     * setValues turns into a mailto link.
     */
    private TextView tvRateUs, tvShare, tvAppsFromUs,
            tvPrivacyPolicy, tvFeedback, tvLkeUs, tvStartNovel,
            tvGoToPage, tvGoToFirstPage, tvGoToLastPage, tvNovelInformation,
            tvBookmarks, tvResume, tvCopyrights, tvAboutUs, tvMoreNovels,tvSettings,
            tvTermsAndConditions,tvReadingHistory;

    /**
     * Default preferences plus one editor created from them in initialize. The editor is kept for
     * the activity's life, and every write in this class goes through it, each batch followed by
     * apply.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    /**
     * One group per setting. Each group's change listener calls updatePreferences, which rewrites
     * the keys of all six groups, not only the one that changed.
     */
    private RadioGroup rgOrientation, rgNovelScreenMode,
            rgReadingMode, rgPageQuality, rgPageFitPolicy, rgDayNightMode;
    /**
     * Each setting is stored as one boolean per option, so a group with three options writes three
     * keys.
     */
    private RadioButton rbAuto, rbDayMode, rbNightMode, rbHorizantal, rbLandscape, rbPortrait, rbPageControls,
            rbFullScreenMode, rbPageQualityHigh, rbPageQualityLow, rbVertical, rbPageFitPolicyByBoth, rbPageFitPolicyByHeight, rbPageFitPolicyByWidth;
    /**
     * Zoom bounds typed by the user, stored as ints under minimum_zoom and maximum_zoom on every
     * text change.
     */
    private EditText etMinimumZoom, etMaximumZoom;
    private TextView tvResumeInfo;
    /**
     * Panel that holds tvResumeInfo; it is shown only when a nonzero reading position is stored.
     */
    private LinearLayout llResumeInfo;


    /**
     * Replaced by a new instance on each loadInterstitialAd call; showAd works with whichever
     * instance is current.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Ad used by showAd when the interstitial is not loaded or its path throws; it is created with
     * this activity when the activity object is constructed.
     */
    private StartAppAd startAppAd = new StartAppAd(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The StartApp SDK is initialized before content and ad setup, so startAppAd can be shown
        // from the first tap.
        StartAppSDK.init(this, getString(R.string.start_app_id), false);
        setContentView(R.layout.activity_main);
        // initViews must bind the views before setListeners dereferences them, and sp and ed from
        // initialize must exist before any listener fires. Stored values are not loaded here;
        // onResume does that.
        initialize();
        initViews();
        setListeners();
        // Starts a first interstitial request. onResume issues another, so on first start this
        // instance is replaced almost at once.
        loadInterstitialAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the ad, keyboard state, resume panel and
        // controls reflect whatever is stored at that moment.
        AdsHelper.showAdmobBannerAdd(this);
        loadInterstitialAd();
        hideKeyboard();
        // setValues runs after setListeners, so checking buttons and setting the zoom texts here
        // fires those listeners and rewrites the stored keys from what is displayed.
        setValues();
    }

    /**
     * Creates a fresh interstitial and starts loading it. On a load failure its listener calls
     * this method again, which starts a new request at once. Any throwable from the ad library is
     * printed and swallowed, so the screen keeps working without an interstitial.
     */
    private void loadInterstitialAd() {
        try {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interestitial_ad_unit_id));
            mInterstitialAd.loadAd(AdsHelper.getAdRequest());
            // This listener only retries. showAd later replaces it with one that runs the pending
            // navigation.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    loadInterstitialAd();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void initialize() {
        // The apply right after edit() commits an empty set of changes; later writes reuse this
        // same editor.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();
        ed.apply();
    }

    /**
     * Hides Keyboard
     */
    public void hideKeyboard() {

        // With a focused view, the keyboard is hidden through that view's window token. With none,
        // the window's soft input mode is set to keep the keyboard hidden, which covers the moment
        // before any field takes focus.
        View view = getCurrentFocus();
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager) getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.
                    SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        }
    }


    /**
     * Sets the values of radio buttons and edit texts
     * according to the values stored in the shared preferences file.
     */
    private void setValues() {

        // Position is stored zero-based and defaults to 0, which means there is nothing to resume.
        // The page count defaults to 100 when it is not stored.
        int position = sp.getInt(getPackageName() + PrefKeys.CURRENT_POSITION, 0);

        int count = sp.getInt(getPackageName() + PrefKeys.PAGES_COUNT, 100);
        if (position != 0) {
            llResumeInfo.setVisibility(View.VISIBLE);
            // Example: position 4 and count 120 give "Page 5" and "remaining 115 pages". With no
            // stored count the default 100 applies, so position 4 shows 95 remaining.
            tvResumeInfo.setText(Html.fromHtml("You were reading Page " + (position + 1) + ". " +
                    "Please click here to read "
                    + "remaining" + " " + (count - (position + 1)) + " " + "pages."));
        } else {
            llResumeInfo.setVisibility(View.GONE);
        }
        // Each group below follows one pattern. The first option's key defaults to true, so with
        // nothing stored the first option is checked. An explicit false falls through to the next
        // key, and if no key is true the first option is checked again.
        if (sp.getBoolean(getPackageName() + PrefKeys.MODE_DAY, true)) {
            rbDayMode.setChecked(true);
            rbNightMode.setChecked(false);

        } else {
            if (sp.getBoolean(getPackageName() + PrefKeys.MODE_NIGHT, false)) {
                rbDayMode.setChecked(false);
                rbNightMode.setChecked(true);

            } else {
                rbDayMode.setChecked(true);
                rbNightMode.setChecked(false);
            }

        }

        if (sp.getBoolean(getPackageName() + PrefKeys.NOVEL_READING_Mode_Vertical, true)) {
            rbVertical.setChecked(true);
            rbHorizantal.setChecked(false);

        } else {

            // Horizontal is checked only when the vertical key is false and the horizontal key is
            // true; every other combination checks vertical.
            if (sp.getBoolean(getPackageName() + PrefKeys.NOVEL_READING_Mode_HORIZANTAL, false)) {
                rbHorizantal.setChecked(true);
                rbVertical.setChecked(false);

            } else {
                rbVertical.setChecked(true);
                rbHorizantal.setChecked(false);
            }
        }

        // Low quality is the default; high is checked only when the low key is false and the high
        // key is true.
        if (sp.getBoolean(getPackageName() + PrefKeys.PAGE_QUALITY_LOW, true)) {
            rbPageQualityLow.setChecked(true);
            rbPageQualityHigh.setChecked(false);

        } else {

            if (sp.getBoolean(getPackageName() + PrefKeys.PAGE_QUALITY_HIGH, false)) {
                rbPageQualityHigh.setChecked(true);
                rbPageQualityLow.setChecked(false);

            } else {
                rbPageQualityLow.setChecked(true);
                rbPageQualityHigh.setChecked(false);
            }
        }

        // Page controls are the default; full screen is checked only when the page controls key is
        // false and the full screen key is true.
        if (sp.getBoolean(getPackageName() + PrefKeys.NOVEL_SCREEN_MODE_PAGE_CONTROLS, true)) {

            rbFullScreenMode.setChecked(false);
            rbPageControls.setChecked(true);

        } else {
            if (sp.getBoolean(getPackageName() + PrefKeys.NOVEL_SCREEN_MODE_Full_Screen, false)) {
                rbFullScreenMode.setChecked(true);
                rbPageControls.setChecked(false);
            } else {
                rbFullScreenMode.setChecked(false);
                rbPageControls.setChecked(true);
            }
        }


        // Three-way group: auto wins if its key is true or absent, then landscape, then portrait.
        // If all three are false, auto is checked.
        if (sp.getBoolean(getPackageName() + PrefKeys.ORIENTATION_AUTO, true)) {
            rbAuto.setChecked(true);
            rbPortrait.setChecked(false);
            rbLandscape.setChecked(false);
        } else {
            if (sp.getBoolean(getPackageName() + PrefKeys.ORIENTATION_LANDSCAPE, false)) {
                rbAuto.setChecked(false);
                rbPortrait.setChecked(false);
                rbLandscape.setChecked(true);
            } else {
                if (sp.getBoolean(getPackageName() + PrefKeys.ORIENTATION_PORTRAIT, false)) {
                    rbAuto.setChecked(false);
                    rbPortrait.setChecked(true);
                    rbLandscape.setChecked(false);
                } else {
                    rbAuto.setChecked(true);
                    rbPortrait.setChecked(false);
                    rbLandscape.setChecked(false);
                }

            }
        }


        // Width fit is the default. The else-if chain tests height and then both, and falls back
        // to width when every key is false.
        if (sp.getBoolean(getPackageName() + PrefKeys.PAGE_FIT_POLICY_BY_WIDTH, true)) {
            rbPageFitPolicyByWidth.setChecked(true);
            rbPageFitPolicyByHeight.setChecked(false);
            rbPageFitPolicyByBoth.setChecked(false);
        } else if (sp.getBoolean(getPackageName() + PrefKeys.PAGE_FIT_POLICY_BY_HEIGHT, false)) {
            rbPageFitPolicyByWidth.setChecked(false);
            rbPageFitPolicyByHeight.setChecked(true);
            rbPageFitPolicyByBoth.setChecked(false);
        } else if (sp.getBoolean(getPackageName() + PrefKeys.PAGE_FIT_POLICY_BY_BOTH, false)) {
            rbPageFitPolicyByWidth.setChecked(false);
            rbPageFitPolicyByHeight.setChecked(false);
            rbPageFitPolicyByBoth.setChecked(true);
        } else {
            rbPageFitPolicyByWidth.setChecked(true);
            rbPageFitPolicyByHeight.setChecked(false);
            rbPageFitPolicyByBoth.setChecked(false);

        }
        // Builds an anchor whose mailto subject carries the app name in parentheses, as
        // "Feedback(" + app_name + ")". Html.fromHtml turns the anchor into a link span.
        tvFeedback.setText(Html.fromHtml("<a href=\"mailto:feedback@mail.example?" +
                "subject=" + "Feedback" +
                "(" +
                getString(R.string.app_name)
                + ")" + "\">" + "Feedback" + "</a>"));
        // Without LinkMovementMethod the link renders, but tapping it does nothing.
        tvFeedback.setMovementMethod(LinkMovementMethod.getInstance());
        tvFeedback.setTextColor(Color.WHITE);

        // Defaults 1 and 10 apply when the zoom keys are absent. These setText calls fire the
        // watchers from setListeners, so the minimum is stored first and the maximum is then
        // checked against it.
        etMinimumZoom.setText("" + sp.getInt("minimum_zoom", 1));
        etMaximumZoom.setText("" + sp.getInt("maximum_zoom", 10));
    }

    /**
     * Sets on click listeners to the views.
     */
    private void setListeners() {

        // All these entries share this activity's onClick, which dispatches by view id. tvFeedback
        // is not here because its link handles the tap.
        tvStartNovel.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvResume.setOnClickListener(this);
        tvResumeInfo.setOnClickListener(this);
        tvRateUs.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        tvLkeUs.setOnClickListener(this);
        tvGoToPage.setOnClickListener(this);
        tvGoToFirstPage.setOnClickListener(this);
        tvGoToLastPage.setOnClickListener(this);
        tvNovelInformation.setOnClickListener(this);
        tvBookmarks.setOnClickListener(this);
        tvAppsFromUs.setOnClickListener(this);
        tvCopyrights.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvMoreNovels.setOnClickListener(this);
        tvSettings.setOnClickListener(this);
        tvTermsAndConditions.setOnClickListener(this);
        tvReadingHistory.setOnClickListener(this);

        // The listener ignores which button was checked and calls updatePreferences, which reads
        // every group's current buttons. The same holds for the other five groups below.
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

        // onTextChanged fires on each keystroke, so intermediate values are stored too. Typing 15
        // stores a value for "1" and then one for "15", each clamped against the minimum stored at
        // that moment.
        etMaximumZoom.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                try {
                    // Values are capped at 20, and one below the stored minimum zoom is stored as
                    // that minimum. The field itself is not corrected: typing "35" stores 20
                    // but still shows 35. An empty field, a lone "-" or a number too large for int
                    // makes parseInt throw, and 5 is stored instead.
                    int zoom = Integer.parseInt(etMaximumZoom.getText().toString());
                    if (zoom > 20) {
                        zoom = 20;
                    }
                    // The minimum comes from preferences, not from etMinimumZoom, so it is the
                    // last value the minimum watcher stored.
                    if (zoom < sp.getInt("minimum_zoom", 1)) {
                        zoom = sp.getInt("minimum_zoom", 1);
                    }
                    ed.putInt("maximum_zoom", zoom);
                    ed.apply();
                } catch (Throwable th) {
                    ed.putInt("maximum_zoom", 5);
                    ed.apply();
                }

            }
        });

        // This watcher applies only the bounds 1 to 3. The relation to the maximum is checked in
        // the maximum watcher, and only when that field changes.
        etMinimumZoom.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                try {
                    // Values are capped at 3, and 0 or below is stored as 1. Empty or unparsable
                    // text, such as a cleared field, stores 1.
                    int zoom = Integer.parseInt(etMinimumZoom.getText().toString());
                    if (zoom > 3) {
                        zoom = 3;
                    }
                    if (zoom < 1) {
                        zoom = 1;
                    }
                    // apply updates the in-memory preferences at once, so the maximum watcher's
                    // sp.getInt sees this minimum immediately, before the disk write finishes.
                    ed.putInt("minimum_zoom", zoom);
                    ed.apply();
                } catch (Throwable th) {
                    ed.putInt("minimum_zoom", 1);
                    ed.apply();
                }

            }
        });

    }

    /**
     * updates all the preferences according to the changes done by
     * the user.
     */
    private void updatePreferences() {
        //********************checked changes for orientation group****************//
        if (rbAuto.isChecked()) {
            // The checked option's key is set true and the group's other keys false, so at most
            // one key per group is true. If no button in a group is checked, that group's keys
            // stay as they were.
            ed.putBoolean(getPackageName() + PrefKeys.ORIENTATION_AUTO, true);
            ed.putBoolean(getPackageName() + PrefKeys.ORIENTATION_LANDSCAPE, false);
            ed.putBoolean(getPackageName() + PrefKeys.ORIENTATION_PORTRAIT, false);
            ed.apply();
        } else {
            if (rbLandscape.isChecked()) {
                ed.putBoolean(getPackageName() + PrefKeys.ORIENTATION_LANDSCAPE, true);
                ed.putBoolean(getPackageName() + PrefKeys.ORIENTATION_AUTO, false);
                ed.putBoolean(getPackageName() + PrefKeys.ORIENTATION_PORTRAIT, false);
                ed.apply();
            } else {
                if (rbPortrait.isChecked()) {
                    ed.putBoolean(getPackageName() + PrefKeys.ORIENTATION_PORTRAIT, true);
                    ed.putBoolean(getPackageName() + PrefKeys.ORIENTATION_AUTO, false);
                    ed.putBoolean(getPackageName() + PrefKeys.ORIENTATION_LANDSCAPE, false);
                    ed.apply();
                }
            }
        }

        //********************checked changes for page fit policy group****************//
        if (rbPageFitPolicyByWidth.isChecked()) {
            // Fit policy follows the same pattern as orientation, written as an else-if chain with
            // the same effect as the nested form above.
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


        //********************checked changes for day mode group****************//

        if (rbDayMode.isChecked()) {
            // Every group is written on each call, whichever group changed, and each group's
            // writes get their own apply.
            ed.putBoolean(getPackageName() + PrefKeys.MODE_DAY, true);
            ed.putBoolean(getPackageName() + PrefKeys.MODE_NIGHT, false);
            ed.apply();
        } else {
            if (rbNightMode.isChecked()) {
                ed.putBoolean(getPackageName() + PrefKeys.MODE_NIGHT, true);
                ed.putBoolean(getPackageName() + PrefKeys.MODE_DAY, false);
                ed.apply();
            }
        }

        //********************checked changes for reading mode group****************//

        if (rbVertical.isChecked()) {
            ed.putBoolean(getPackageName() + PrefKeys.NOVEL_READING_Mode_Vertical, true);
            ed.putBoolean(getPackageName() + PrefKeys.NOVEL_READING_Mode_HORIZANTAL, false);
            ed.apply();
        } else {
            if (rbHorizantal.isChecked()) {
                ed.putBoolean(getPackageName() + PrefKeys.NOVEL_READING_Mode_HORIZANTAL, true);
                ed.putBoolean(getPackageName() + PrefKeys.NOVEL_READING_Mode_Vertical, false);
                ed.apply();
            }
        }

        //********************checked changes for Page quality group****************//

        if (rbPageQualityHigh.isChecked()) {
            // High quality is tested first here, while setValues tests low first. Either order
            // yields the same keys for a single checked button.
            ed.putBoolean(getPackageName() + PrefKeys.PAGE_QUALITY_HIGH, true);
            ed.putBoolean(getPackageName() + PrefKeys.PAGE_QUALITY_LOW, false);
            ed.apply();
        } else {
            if (rbPageQualityLow.isChecked()) {

                ed.putBoolean(getPackageName() + PrefKeys.PAGE_QUALITY_LOW, true);
                ed.putBoolean(getPackageName() + PrefKeys.PAGE_QUALITY_HIGH, false);
                ed.apply();
            }

        }

        //********************checked changes for screen group****************//

        if (rbFullScreenMode.isChecked()) {
            // Full screen is tested before page controls. If neither button is checked, both
            // screen-mode keys keep their stored values.
            ed.putBoolean(getPackageName() + PrefKeys.NOVEL_SCREEN_MODE_Full_Screen, true);
            ed.putBoolean(getPackageName() + PrefKeys.NOVEL_SCREEN_MODE_PAGE_CONTROLS, false);
            ed.apply();
        } else {
            if (rbPageControls.isChecked()) {
                ed.putBoolean(getPackageName() + PrefKeys.NOVEL_SCREEN_MODE_PAGE_CONTROLS, true);
                ed.putBoolean(getPackageName() + PrefKeys.NOVEL_SCREEN_MODE_Full_Screen, false);
                ed.apply();
            }
        }
    }


    /**
     * Initializes the screen views.
     */
    private void initViews() {
        // Binds every field from activity_main; the radio buttons' layout ids use a cb prefix
        // while the fields use rb. setListeners and setValues dereference these fields, so this
        // must run before them.
        tvStartNovel = findViewById(R.id.tvStartNovel);
        tvAppsFromUs = findViewById(R.id.tvAppsFromUs);
        tvBookmarks = findViewById(R.id.tvBookmarks);
        tvFeedback = findViewById(R.id.tvFeedback);
        tvGoToPage = findViewById(R.id.tvGoToPage);
        tvLkeUs = findViewById(R.id.tvLikeUs);
        tvPrivacyPolicy =  findViewById(R.id.tvPrivacyPolicy);
        tvRateUs = findViewById(R.id.tvRateUs);
        tvResume = findViewById(R.id.tvResume);
        tvShare = findViewById(R.id.tvShare);
        tvCopyrights =  findViewById(R.id.tvCopyRights);
        tvAboutUs = findViewById(R.id.tvAboutUs);
        tvMoreNovels = findViewById(R.id.tvMoreNovels);
        tvGoToFirstPage =  findViewById(R.id.tvGoToFirstPage);
        tvGoToLastPage =  findViewById(R.id.tvGoToLastPage);
        tvNovelInformation = findViewById(R.id.tvNovelInfo);
        tvSettings = findViewById(R.id.tvSettings);
        tvTermsAndConditions = findViewById(R.id.tvTermsAndCondition);
        tvReadingHistory = findViewById(R.id.tvReadingHistory);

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
        rbPageFitPolicyByBoth =findViewById(R.id.cbPageFitPolicyByBoth);
        rbPageFitPolicyByHeight = findViewById(R.id.cbPageFitPolicyByHeight);
        rbPageFitPolicyByWidth = findViewById(R.id.cbPageFitPolicyByWidth);
        // Resume panel views, which setValues shows or hides depending on the stored position.
        tvResumeInfo = findViewById(R.id.tvResumeInfo);
        llResumeInfo = findViewById(R.id.llResumeInfo);
    }


    @Override
    public void onClick(View view) {
        // Ids without a case do nothing. Both tvResume and tvResumeInfo lead to resume(). Like,
        // rate, more apps and share act at once, while every other entry goes through showAd
        // first.
        int id = view.getId();
        switch (id) {
            case R.id.tvLikeUs:
                // Opens the address held in the like_us_url string resource with an ACTION_VIEW
                // intent.
                Intent likeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.like_us_url)));
                startActivity(likeIntent);
                break;
            case R.id.tvRateUs:
                showRateUsDialog();
                break;
            case R.id.tvPrivacyPolicy:
                privacyPolicy();
                break;
            case R.id.tvAppsFromUs:
                moreApps();
                break;
            case R.id.tvShare:
                shareApp();
                break;
            case R.id.tvStartNovel:
                startNovel();
                break;
            case R.id.tvResume:
                resume();
                break;
            case R.id.tvGoToPage:
                goToPage();
                break;
            case R.id.tvNovelInfo:
                novelInformation();
                break;
            case R.id.tvBookmarks:
                bookmarks();
                break;
            case R.id.tvGoToFirstPage:
                goToFirstPage();
                break;
            case R.id.tvGoToLastPage:
                goToLastPage();
                break;
            case R.id.tvCopyRights:
                copyRights();
                break;
            case R.id.tvAboutUs:
                aboutUs();
                break;
            case R.id.tvMoreNovels:
                writerActivity();
                break;
            case R.id.tvSettings:
                settings();
                break;
            case R.id.tvTermsAndCondition:
                termsAndConditions();
                break;
            case R.id.tvResumeInfo:
                resume();
                break;
            case R.id.tvReadingHistory:
                readingHistory();
                break;

        }
    }

    private void startNovel() {
        // The stored reading position is reset to 0 before the ad, so it is 0 when
        // PDFRotateActivity starts. Unless that screen stores another position, setValues hides
        // the resume panel on return.
        ed.putInt(getPackageName() + PrefKeys.CURRENT_POSITION, 0);
        ed.apply();
        // Navigation waits in the callback; startActivity runs only when showAd calls doAction.
        showAd(new CustomAdListener() {
            @Override
            public void doAction() {
                startActivity(new Intent(MainActivity.this, PDFRotateActivity.class));
            }
        });
    }

    /**
     * Runs customAdListener.doAction after an ad, trying a loaded interstitial first, then a
     * StartApp ad, and finally no ad if showing throws. With the interstitial the action runs when
     * it closes. With StartApp it runs when the ad is hidden or not displayed, so the user reaches
     * the target screen either way.
     */
    private void showAd(final CustomAdListener customAdListener) {
        try {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                // Set after show(), this listener replaces the retry listener from
                // loadInterstitialAd, so closing this ad runs the action instead of starting a new
                // request.
                mInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        customAdListener.doAction();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // If the ad library reports a load failure here, the StartApp ad is shown
                        // instead and carries the same action.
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
                // The interstitial is not ready, so a StartApp ad is shown. adHidden and
                // adNotDisplayed run the action, while adDisplayed and adClicked do nothing.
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
        } catch (Throwable e) {
            try {
                // Reached when the interstitial path throws, for example when mInterstitialAd is
                // still null because its construction failed on the first load.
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
            } catch (Throwable th) {
                // Both ad paths threw, so the action runs at once and the tap still navigates.
                customAdListener.doAction();
            }
        }
    }

    private void bookmarks() {

        showAd(new CustomAdListener() {
            @Override
            public void doAction() {
                startActivity(new Intent(MainActivity.this, BookmarksActivity.class));
            }
        });

    }

    private void settings() {
        showAd(new CustomAdListener() {
            @Override
            public void doAction() {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });

    }

    /**
     * Unlike startNovel, this leaves the stored position untouched before opening
     * PDFRotateActivity.
     */
    private void resume() {
        showAd(new CustomAdListener() {
            @Override
            public void doAction() {
                startActivity(new Intent(MainActivity.this, PDFRotateActivity.class));
            }
        });

    }

    private void goToPage() {
        showAd(new CustomAdListener() {
            @Override
            public void doAction() {
                Intent i = new Intent(MainActivity.this, PDFRotateActivity.class);
                // This and the next two methods differ from resume only by a boolean extra set to
                // true: go_to_page_number, go_to_first_page or go_to_last_page, which
                // PDFRotateActivity receives.
                i.putExtra("go_to_page_number", true);
                startActivity(i);
            }
        });
    }

    private void goToFirstPage() {

        showAd(new CustomAdListener() {
            @Override
            public void doAction() {
                Intent i = new Intent(MainActivity.this, PDFRotateActivity.class);
                i.putExtra("go_to_first_page", true);
                startActivity(i);
            }
        });

    }

    private void goToLastPage() {
        showAd(new CustomAdListener() {
            @Override
            public void doAction() {
                Intent i = new Intent(MainActivity.this, PDFRotateActivity.class);
                i.putExtra("go_to_last_page", true);
                startActivity(i);
            }
        });
    }

    private void novelInformation() {
        showAd(new CustomAdListener() {
            @Override
            public void doAction() {
                Intent i = new Intent(MainActivity.this, NovelInfoActivity.class);
                startActivity(i);
            }
        });

    }

    private void privacyPolicy() {
        showAd(new CustomAdListener() {
            @Override
            public void doAction() {
                startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
            }
        });
    }


    private void copyRights() {
        showAd(new CustomAdListener() {
            @Override
            public void doAction() {
                startActivity(new Intent(MainActivity.this, CopyRightsActivity.class));
            }
        });
    }

    private void termsAndConditions() {
        showAd(new CustomAdListener() {
            @Override
            public void doAction() {
                startActivity(new Intent(MainActivity.this, TermsAndConditionsActivity.class));
            }
        });
    }

    private void readingHistory() {
        showAd(new CustomAdListener() {
            @Override
            public void doAction() {
                startActivity(new Intent(MainActivity.this, HistoryActivity.class));
            }
        });
    }

    private void aboutUs() {
        showAd(new CustomAdListener() {
            @Override
            public void doAction() {
                startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
            }
        });
    }

    /**
     * Reached from the tvMoreNovels entry; it opens NovelWriterActivity after the ad.
     */
    private void writerActivity() {
        showAd(new CustomAdListener() {
            @Override
            public void doAction() {
                startActivity(new Intent(MainActivity.this, NovelWriterActivity.class));
            }
        });
    }


    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showRateUsDialog() {
        // Non-cancelable dialog: OK dismisses it and opens this app's own store page through
        // openPlayStore, and Cancel only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate Us");
        builder.setMessage("Do you want to rate us?")
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                openPlayStore(getPackageName());

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

        builder.show();
    }


    public void openPlayStore(String packageName) {
        // The market: scheme is tried first. FLAG_ACTIVITY_NO_HISTORY means the opened screen is
        // not kept once the user leaves it.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // When no app handles market: URIs, the web store page for the same package opens
            // instead, without the flags.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Opens a chooser to share a text with the app name and
     * its Play Store link.
     */
    public void shareApp() {
        // Plain-text share sent through a chooser titled Share, so the user picks the receiving
        // app each time.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        // The message embeds the app name and a store link built from this package's name.
        share.putExtra(Intent.EXTRA_TEXT, "Hey, \n" + " I hope you are doing well.\n" + " I am" +
                " using " + getString(R.string.app_name) + " application. \n"
                + "https://play.google.com/store/apps/details?id=" + getPackageName()
                + " \n Please " +
                "Download it.");

        startActivity(Intent.createChooser(share, "Share"));
    }


    public void moreApps() {
        // The developer id from the account_name string is appended to the store's developer page
        // address.
        String devId = getString(R.string.account_name);

        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id="
                        + devId)));
    }


    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving at once. The dialog can't be cancelled by
        // back or by outside taps, so only OK, which finishes the activity, or CANCEL closes it.
        new AlertDialog.Builder(this)
                .setTitle("Confirmation")
                .setMessage("Do you want to exit?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).show();
    }
}
