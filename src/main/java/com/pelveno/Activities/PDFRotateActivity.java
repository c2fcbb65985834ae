/*
 * Displays a PDF bundled as an app asset in a reader view. Orientation, theme, swipe direction,
 * page fit, toolbar visibility and starting page all come from default SharedPreferences. Each
 * page change saves the current page and appends to a reading-history string. onCreate sets the
 * orientation, routes the toolbar buttons to the single onClick dispatcher and starts a
 * long-running timer. onResume reloads the PDF and the ads, so preference changes made in other
 * screens take effect on return. Page turns are counted in pageCountAdds, which the timer reads to
 * decide when to show a full-screen ad. Moving to settings, info, bookmarks or history goes
 * through showInterstitialAd, which navigates only once the ad flow ends.
 */
package com.pelveno.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.pelveno.Adapters.IndexAdapter;
import com.pelveno.Dialogs.CustomDialog;
import com.pelveno.R;
import com.pelveno.Utils.AdsHelper;
import com.pelveno.Utils.CustomAdListener;
import com.pelveno.Utils.PrefKeys;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * This Page is for Display PDF File
 **/

public class PDFRotateActivity extends Activity implements View.OnClickListener, RewardedVideoAdListener {

    /**
     * Reader view loaded by loadPDF. Every page, zoom and navigation action in this activity reads
     * or drives it.
     */
    private PDFView mPdfView;
    /**
     * Set in onStop and onDestroy, and cleared in onResume. It is read by the ad timer's tick.
     */
    boolean isActivityStopped = false;
    /**
     * Toolbar buttons. Each one is registered in setListeners to this activity's onClick and
     * dispatched there by view id.
     */
    private ImageView ivHome, ivMenu, ivNextPage, ivPreviousPage, ivZoomIn, ivZoomOut, ivZoomReset, ivSettings, ivNovelInfo;
    private TextView tvPage;
    private LinearLayout llBottom;
    /**
     * Long-running timer whose ticks check pageCountAdds. It is cancelled and cleared in onDestroy
     * so no ad is attempted after the activity is gone.
     */
    private CountDownTimer cdt;
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd mInterstitialAd;
    private ProgressDialog mProgressDialog;
    /**
     * Default shared preferences, read for every display option and written through ed for the
     * position, history and bookmarks.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    /**
     * Time of the last page change, or of onCreate before any change. Each page change uses it to
     * compute how long the previous page was shown, then resets it.
     */
    private long currentTime;
    /**
     * Page changes since the last timed ad. It is incremented in onPageChanged and reset to zero
     * by the timer once it reaches five.
     */
    private int pageCountAdds = 0;


    /**
     * Fallback ad from the StartApp SDK, shown when no Google ad is loaded or when one fails.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    //For Zooming
    private float zoomValue = 0f;

    /**
     * Sets up the screen, preferences, orientation, views and ads, and starts the ad timer. The
     * PDF itself is loaded in onResume, which follows onCreate in the lifecycle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The StartApp SDK is initialised before startAppAd is used by any ad path below.
        StartAppSDK.init(this, this.getString(R.string.start_app_id), false);

        setContentView(R.layout.activity_pdf);
        // Keeps the display awake while the reader is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        currentTime = System.currentTimeMillis();

        // Non-cancelable wait dialog. It stays up until loadComplete dismisses it after the first
        // successful load.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.show();

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();
        ed.apply();

        //Set Rotate
        ed.putBoolean("rotate", true);
        // Stores the plain key "rotate" as true each time the activity is created. This key is not
        // package-prefixed like the other keys.
        ed.apply();


        //Using SHARED PREF TO STORE DATA
        //First Check Portrait or Landscape
        if (sp.getBoolean(getPackageName() + PrefKeys.ORIENTATION_PORTRAIT, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            //Else Check Auto Rotation
            if (sp.getBoolean(getPackageName() + PrefKeys.ORIENTATION_AUTO, true)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                //Else Check Landscape
                if (sp.getBoolean(getPackageName() + PrefKeys.ORIENTATION_LANDSCAPE, false)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    //Default Auto Rotate
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }

        // Views must be bound before setListeners attaches handlers to them, or the handlers would
        // be set on null references.
        initViews();
        setListeners();

        hideKeyboard();

        // The rewarded ad reports to this activity through the empty RewardedVideoAdListener
        // methods at the end of the class.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        loadRewardedVideoAd();
        AdsHelper.showAdmobBannerAdd(this);
        loadInterstitialAd();
        // Total length 60,000,000 ms (1,000 minutes) with a tick every 300,000 ms (5 minutes). Ads
        // are therefore considered at most once every five minutes, and only after at least five
        // page changes.
        cdt = new CountDownTimer(60000000, 300000) {
            @Override
            public void onTick(long arg0) {
                // While stopped, the tick is skipped but pageCountAdds is kept. An ad can still
                // show on the first tick after the activity is visible again.
                if (!isActivityStopped) {
                    if (pageCountAdds >= 5) {
                        showInterstitialRewardedAd();
                        pageCountAdds = 0;
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        };
        cdt.start();
    }

    /**
     * Sends every toolbar click, including the page label, to this activity's onClick.
     */
    private void setListeners() {
        ivHome.setOnClickListener(PDFRotateActivity.this);
        ivMenu.setOnClickListener(PDFRotateActivity.this);
        ivNextPage.setOnClickListener(PDFRotateActivity.this);
        ivPreviousPage.setOnClickListener(PDFRotateActivity.this);
        ivZoomOut.setOnClickListener(PDFRotateActivity.this);
        ivZoomIn.setOnClickListener(PDFRotateActivity.this);
        ivZoomReset.setOnClickListener(PDFRotateActivity.this);
        ivSettings.setOnClickListener(PDFRotateActivity.this);
        tvPage.setOnClickListener(PDFRotateActivity.this);
        ivNovelInfo.setOnClickListener(this);
    }

    private void initViews() {
        mPdfView = findViewById(R.id.pdfView);
        ivHome = findViewById(R.id.ivHome);
        ivMenu = findViewById(R.id.ivMenu);
        ivNextPage = findViewById(R.id.ivNextPage);
        ivPreviousPage = findViewById(R.id.ivPreviousPage);
        ivZoomIn = findViewById(R.id.ivZoomIn);
        ivZoomOut = findViewById(R.id.ivZoomOut);
        ivZoomReset = findViewById(R.id.ivZoomReset);
        tvPage = findViewById(R.id.tvPage);
        ivNovelInfo = findViewById(R.id.ivNovelInfo);
        ivSettings = findViewById(R.id.ivSettings);
        llBottom = findViewById(R.id.llBottom);
    }

    /**
     * Requests a new rewarded ad. It is called from onCreate, from onResume and after each ad
     * shown by showInterstitialRewardedAd.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.rewarded_ad_unit_id), AdsHelper.getAdRequest());
    }

    /**
     * Builds a new InterstitialAd each call, replacing the previous instance. On a failed load the
     * listener calls this method again to retry.
     */
    private void loadInterstitialAd() {
        try {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interestitial_ad_unit_id));
            mInterstitialAd.loadAd(AdsHelper.getAdRequest());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    loadInterstitialAd();
                }
            });
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Timed-ad path. It shows a wait dialog for one second, then shows one ad. Both Google ads are
     * checked again when the second ends, so the choice reflects whatever finished loading during
     * the wait.
     */
    private void showInterstitialRewardedAd() {

        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // With neither Google ad loaded, the StartApp ad is the only option. Its display
            // callbacks do nothing, so no follow-up action depends on it.
            if (!mRewardedVideoAd.isLoaded() && !mInterstitialAd.isLoaded()) {
                new CountDownTimer(1000, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                        startAppAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(Ad ad) {

                            }

                            @Override
                            public void adDisplayed(Ad ad) {

                            }

                            @Override
                            public void adClicked(Ad ad) {

                            }

                            @Override
                            public void adNotDisplayed(Ad ad) {

                            }
                        });
                    }
                }.start();
            } else {
                new CountDownTimer(1000, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                        // The rewarded video is preferred over the interstitial. If both stopped
                        // being loaded during the wait, nothing is shown, but both ads are still
                        // reloaded.
                        if (mRewardedVideoAd.isLoaded()) {
                            mRewardedVideoAd.show();
                        } else if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }

                        loadRewardedVideoAd();
                        loadInterstitialAd();
                    }
                }.start();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows an ad and then runs customAdListener.doAction, which carries the navigation the caller
     * wants. Every outcome handled here leads to doAction: the interstitial closing, the fallback
     * ad being hidden or not shown, or an exception while showing the fallback ad.
     */
    private void showInterstitialAd(final CustomAdListener customAdListener) {
        try {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                // This listener replaces the retry listener set in loadInterstitialAd. Closing the
                // ad runs the action, and a load failure reported here falls back to the StartApp
                // ad.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        customAdListener.doAction();
                    }

                    @Override
                    public void onAdFailedToLoad(int error) {
                        super.onAdFailedToLoad(error);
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
                // No interstitial is ready, so the StartApp ad is shown directly. Hidden and
                // not-displayed both run the action, so navigation proceeds whether or not this ad
                // appears.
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
        } catch (Throwable ex) {
            // If anything above threw, the StartApp ad is tried. If that also throws, the action
            // runs directly so the button still navigates.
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
            } catch (Throwable ex2) {
                customAdListener.doAction();
            }
        }
    }

    @Override
    protected void onStop() {
        // Marks the activity stopped so timer ticks skip ads while it is off screen.
        isActivityStopped = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        isActivityStopped = true;
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    //Load PDF
    private void loadPDF() {
        //Get Current Mode and Load
        boolean isNightMode = false;
        //First Check Day Mode
        if (!sp.getBoolean(getPackageName() + PrefKeys.MODE_DAY, true)) {
            if (sp.getBoolean(getPackageName() + PrefKeys.MODE_NIGHT, false)) {
                isNightMode = true;
            }
        }

        //Get Current Page Reading Mode
        boolean isSwipeHorizontal = false;
        //First Check Vertical Mode
        if (!sp.getBoolean(getPackageName() + PrefKeys.NOVEL_READING_Mode_Vertical, true)) {
            if (sp.getBoolean(getPackageName() + PrefKeys.NOVEL_READING_Mode_HORIZANTAL, false)) {
                isSwipeHorizontal = true;
            }
        }

        //Get Current Page Quality Mode
        boolean useBestQuality = false;
        //First Check Page Quality Low
        if (!sp.getBoolean(getPackageName() + PrefKeys.PAGE_QUALITY_LOW, true)) {
            if (sp.getBoolean(getPackageName() + PrefKeys.PAGE_QUALITY_HIGH, false)) {
                useBestQuality = true;
            }
        }

        //Get Current Screen Mode
        //First Check Screen Mode Page Controls
        if (sp.getBoolean(getPackageName() + PrefKeys.NOVEL_SCREEN_MODE_PAGE_CONTROLS, true)) {
            llBottom.setVisibility(View.VISIBLE);
        } else {
            if (sp.getBoolean(getPackageName() + PrefKeys.NOVEL_SCREEN_MODE_Full_Screen, false)) {
                llBottom.setVisibility(View.GONE);
            }
        }


        //Get Current Page Fit Policy Mode
        FitPolicy fitPolicy = FitPolicy.WIDTH;
        //First Check Page Fit Policy Mode Width
        if (sp.getBoolean(getPackageName() + PrefKeys.PAGE_FIT_POLICY_BY_WIDTH, true)) {
            fitPolicy = FitPolicy.WIDTH;
        } else {
            if (sp.getBoolean(getPackageName() + PrefKeys.PAGE_FIT_POLICY_BY_HEIGHT, false)) {
                fitPolicy = FitPolicy.HEIGHT;
            } else {
                if (sp.getBoolean(getPackageName() + PrefKeys.PAGE_FIT_POLICY_BY_BOTH, false)) {
                    fitPolicy = FitPolicy.BOTH;
                }
            }
        }


        // Zero-based page saved by the last onPageChanged, so reopening or resuming returns to it.
        // For example, a stored 4 opens on page 5.
        final int currentPagePosition = sp.getInt(getPackageName() + PrefKeys.CURRENT_POSITION, 0);
        final boolean finalUseBestQuality = useBestQuality;


        // The asset file name is the app_name string with ".pdf" appended. The listeners chained
        // below run when the load completes or fails, and on each page change.
        mPdfView.fromAsset(getString(R.string.app_name) + ".pdf")
                .defaultPage(currentPagePosition)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // Appends one history record per page change, in the form zero-based page,
                        // then current epoch ms, then ms since the previous change, with a comma
                        // after each record. For example, reaching index 3 after 42 s appends
                        // "3|<now>|42000,". The string grows without being trimmed here.
                        String history = sp.getString(getPackageName() + PrefKeys.HISTORY, "");
                        long now = System.currentTimeMillis();

                        history = history + mPdfView.getCurrentPage() + "|" + now + "|" + (now - currentTime) + ",";
                        ed.putString(getPackageName() + PrefKeys.HISTORY, history);
                        // The current page is saved with apply, which writes asynchronously, on
                        // every change. The next loadPDF starts from it.
                        ed.putInt(getPackageName() + PrefKeys.CURRENT_POSITION, mPdfView.getCurrentPage());
                        ed.apply();

                        // Feeds the timer's five-page threshold.
                        pageCountAdds++;

                        // The label is one-based. At index 0 of 120 pages it reads " 1/120 ".
                        tvPage.setText(" " + (mPdfView.getCurrentPage() + 1) + "/" + mPdfView.getPageCount() + " ");

                        // Reset after the history entry so the next entry measures only time on
                        // this page.
                        currentTime = System.currentTimeMillis();
                    }
                })
                .enableAnnotationRendering(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {

                        // The wait dialog from onCreate is showing only on the first load. On
                        // later resumes loadPDF runs again and this check skips the dismiss.
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                        mPdfView.useBestQuality(finalUseBestQuality);
                        // Zoom limits come from the plain "minimum_zoom" and "maximum_zoom" keys,
                        // defaulting to 1 and 10. The mid zoom is half the maximum, so the default
                        // max of 10 gives 5.
                        mPdfView.setMinZoom(sp.getInt("minimum_zoom", 1));
                        mPdfView.setMaxZoom(sp.getInt("maximum_zoom", 10));
                        mPdfView.setMidZoom(sp.getInt("maximum_zoom", 10) / 2f);
                        mPdfView.resetZoomWithAnimation();

                        // Stores the document's page count under PAGES_COUNT for later reads of
                        // that preference.
                        ed.putInt(getPackageName() + PrefKeys.PAGES_COUNT, mPdfView.getPageCount());
                        ed.apply();

                        // Only one extra is acted on, in this order: page dialog, then start_book,
                        // then first page, then last page. With none set, the view stays at the
                        // saved page. loadPDF runs on every resume, so the extras are dropped once
                        // read and later resumes stay at the saved page.
                        boolean hasGoToPageNumber = getIntent().getBooleanExtra("go_to_page_number", false);
                        boolean hasStartBook = getIntent().getBooleanExtra("start_book", false);
                        boolean hasGoToFirstPage = getIntent().getBooleanExtra("go_to_first_page", false);
                        boolean hasGoToLastPage = getIntent().getBooleanExtra("go_to_last_page", false);
                        // Passing null removes all extras from the intent, so getBooleanExtra on
                        // later resumes returns false for each flag.
                        getIntent().replaceExtras((Bundle) null);

                        if (hasGoToPageNumber) {
                            showGoToPageNumberDialog();
                        } else {
                            if (hasStartBook) {
                                //Start from the first page
                                mPdfView.jumpTo(0, true);
                            } else {
                                if (hasGoToFirstPage) {
                                    //Jump to first page
                                    mPdfView.jumpTo(0, true);
                                } else {
                                    if (hasGoToLastPage) {
                                        //Jump to last page
                                        mPdfView.jumpTo(mPdfView.getPageCount() - 1, true);
                                    }
                                }
                            }
                        }
                    }
                })
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        // Load failures show a dialog that cannot be cancelled. Its OK button
                        // closes the activity, so the reader never stays open without a document.
                        new AlertDialog.Builder(PDFRotateActivity.this)
                                .setTitle("Error")
                                .setMessage("Sorry, Please upgrade your device, this app requires an upgraded device features.")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                })
                .onRender(new OnRenderListener() {
                    @Override
                    public void onInitiallyRendered(int pages) {

                    }
                })
                .onDraw(new OnDrawListener() {
                    @Override
                    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

                    }
                })
                .scrollHandle(new DefaultScrollHandle(this))
                .pageFitPolicy(fitPolicy)
                .nightMode(isNightMode)
                .swipeHorizontal(isSwipeHorizontal)
                .spacing(10) // in dp
                .load();
    }

    /**
     * Single click dispatcher for the toolbar, chosen by view id. Page moves are bounds-checked.
     * Settings and info go through an ad before starting the next screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPage:
                showGoToPageNumberDialog();
                break;

            case R.id.ivMenu:
                showIndexMenu();
                break;
            case R.id.ivHome:
                finish();
                break;
            case R.id.ivNextPage:
                int nextPage = mPdfView.getCurrentPage() + 1;
                // At the last page, the next index equals the page count and fails the upper
                // bound, so nothing happens. For example, with 10 pages at index 9, next is 10,
                // which is greater than 9.
                if (nextPage >= 0 && nextPage <= mPdfView.getPageCount() - 1) {
                    mPdfView.jumpTo(nextPage, true);
                }
                break;
            case R.id.ivPreviousPage:
                int previousPage = mPdfView.getCurrentPage() - 1;
                // On the first page, previous is -1 and fails the lower bound, so the click is
                // ignored.
                if (previousPage >= 0 && previousPage <= mPdfView.getPageCount() - 1) {
                    mPdfView.jumpTo(previousPage, true);
                }
                break;
            case R.id.ivZoomIn:
                customZoomIn();
                break;
            case R.id.ivZoomOut:
                customZoomOut();
                break;
            case R.id.ivZoomReset:
                mPdfView.resetZoomWithAnimation();
                break;
            case R.id.ivSettings:
                showInterstitialAd(new CustomAdListener() {
                    @Override
                    public void doAction() {
                        Intent intent = new Intent(PDFRotateActivity.this, SettingsActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.ivNovelInfo:
                showInterstitialAd(new CustomAdListener() {
                    @Override
                    public void doAction() {
                        Intent intent = new Intent(PDFRotateActivity.this, NovelInfoActivity.class);
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * Zoom within two steps of the minimum snaps back to the reset zoom instead of stepping down.
     * With the default minimum of 1, zoom 2.5 resets, zoom 4 goes to 3, and zoom 1 or below does
     * nothing.
     */
    private void customZoomOut() {
        int minimumZoom = sp.getInt("minimum_zoom", 1);
        // The minimum is read again from preferences on each press, so a changed setting applies
        // without reloading.
        if (mPdfView.getZoom() > minimumZoom) {
            if (mPdfView.getZoom() <= minimumZoom + 2) {
                //reset
                mPdfView.resetZoomWithAnimation();
            } else {
                //Zoom out
                zoomValue = mPdfView.getZoom() - 1f;
                mPdfView.zoomWithAnimation(zoomValue);
            }
        }
    }

    /**
     * Steps zoom up by exactly one while it is below the stored maximum. With the default 10, zoom
     * 3 becomes 4, and zoom 10 does nothing.
     */
    private void customZoomIn() {
        int maximumZoom = sp.getInt("maximum_zoom", 10);
        if (mPdfView.getZoom() < maximumZoom) {
            //Zoom in
            zoomValue = mPdfView.getZoom() + 1f;
            mPdfView.zoomWithAnimation(zoomValue);
        }
    }

    /**
     * Hides the soft keyboard from the focused view. With no focused view, it sets the window's
     * input mode so the keyboard stays hidden when the window gets focus.
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Shows the index menu as a titleless, transparent, centred dialog. Each list position maps to
     * one action in the switch below, so the order of items in IndexAdapter must match these case
     * numbers.
     */
    private void showIndexMenu() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_sliding_menu);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }

            ListView lv = dialog.findViewById(R.id.dialogSlidingMenu_lv);

            // The adapter receives the zero-based current page, read when the menu opens.
            IndexAdapter indexAdapter = new IndexAdapter(this, mPdfView.getCurrentPage());
            lv.setAdapter(indexAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                    switch (position) {
                        case 0:
                            try {
                                // Errors from opening the page dialog are only logged, and the
                                // menu is closed either way.
                                showGoToPageNumberDialog();
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                            dialog.dismiss();
                            break;
                        case 1:
                            //Jump to first page
                            mPdfView.jumpTo(0, true);
                            dialog.dismiss();
                            break;
                        case 2: //Go To Last Page
                            //Jump to last page
                            mPdfView.jumpTo(mPdfView.getPageCount() - 1, true);
                            dialog.dismiss();
                            break;
                        // Toggles a bookmark for the current page. The key is the package name,
                        // plus POST_FIX_IS_FAVOURITE, plus the zero-based page. For example, the
                        // page shown as "Page 5" is stored under suffix 4, and pressing twice
                        // removes it again.
                        case 3:
                            if (sp.getBoolean(getPackageName() + PrefKeys.POST_FIX_IS_FAVOURITE + mPdfView.getCurrentPage(), false)) {
                                //If already Added to Bookmarks, Remove from bookmarks
                                ed.putBoolean(getPackageName() + PrefKeys.POST_FIX_IS_FAVOURITE + mPdfView.getCurrentPage(), false);
                                // The page count is saved with each bookmark change as well as on
                                // load.
                                ed.putInt(getPackageName() + PrefKeys.PAGES_COUNT, mPdfView.getPageCount());
                                ed.apply();
                                Toast.makeText(PDFRotateActivity.this, "Page " + (mPdfView.getCurrentPage() + 1) + " Removed from bookmarks successfully.", Toast.LENGTH_SHORT).show();
                            } else {
                                //Else Add to bookmarks
                                ed.putBoolean(getPackageName() + PrefKeys.POST_FIX_IS_FAVOURITE + mPdfView.getCurrentPage(), true);
                                ed.putInt(getPackageName() + PrefKeys.PAGES_COUNT, mPdfView.getPageCount());
                                ed.apply();
                                Toast.makeText(PDFRotateActivity.this, "Page " + (mPdfView.getCurrentPage() + 1) + " added to bookmarks successfully.", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                            break;
                        // Closes the reader after the ad and then opens bookmarks. The menu dialog
                        // is not dismissed in this branch.
                        case 4: //Go To Bookmarks
                            showInterstitialAd(new CustomAdListener() {
                                @Override
                                public void doAction() {
                                    finish();
                                    Intent bookMarksActivityIntent = new Intent(PDFRotateActivity.this, BookmarksActivity.class);
                                    startActivity(bookMarksActivityIntent);
                                }
                            });
                            break;
                        case 5: //Zoom Out
                            customZoomOut();
                            dialog.dismiss();
                            break;
                        case 6:  //Zoom In
                            customZoomIn();
                            dialog.dismiss();
                            break;
                        case 7: //Zoom Reset
                            mPdfView.resetZoomWithAnimation();
                            dialog.dismiss();
                            break;
                        case 8: //Novel Info
                            showInterstitialAd(new CustomAdListener() {
                                @Override
                                public void doAction() {
                                    Intent novelInfoActivityIntent = new Intent(PDFRotateActivity.this, NovelInfoActivity.class);
                                    startActivity(novelInfoActivityIntent);
                                }
                            });
                            break;
                        case 9: //Settings
                            showInterstitialAd(new CustomAdListener() {
                                @Override
                                public void doAction() {
                                    Intent settingsActivityIntent = new Intent(PDFRotateActivity.this, SettingsActivity.class);
                                    startActivity(settingsActivityIntent);
                                }
                            });
                            break;
                        // Like bookmarks, the reader is finished before the history screen starts.
                        case 10: //Reading History
                            showInterstitialAd(new CustomAdListener() {
                                @Override
                                public void doAction() {
                                    finish();
                                    Intent historyActivityIntent = new Intent(PDFRotateActivity.this, HistoryActivity.class);
                                    startActivity(historyActivityIntent);
                                }
                            });
                            break;
                    }
                }
            });

            // Tapping outside closes the menu without any action.
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            dialog.show();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks for a one-based page number and jumps to it. The dialog cannot be cancelled by tapping
     * outside, so it closes only on Cancel or on valid input. With 120 pages the title reads "Go
     * To Page Number(1 to 120)".
     */
    private void showGoToPageNumberDialog() {
        final String title = "Go To Page Number" + "(1 to " + mPdfView.getPageCount() + ")";
        final CustomDialog dialog = new CustomDialog(PDFRotateActivity.this);
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.showInputField();
        dialog.setInputFieldType(InputType.TYPE_CLASS_NUMBER);
        dialog.setInputFieldText("");
        dialog.setOnPositiveButton("OK", new CustomDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog clickedDialog) {
                if (dialog.getInput().isEmpty()) {
                    //Invalid Data
                    dialog.setInputErrorMsg("Invalid Page Number");
                } else {
                    //Validate Data
                    int pageNumber = 0;

                    try {
                        // Input that does not parse as an int, such as letters or a value past the
                        // int range, leaves pageNumber at 0. The decrement below then gives -1,
                        // which is rejected.
                        pageNumber = Integer.parseInt(dialog.getInput().trim().toLowerCase());
                    } catch (Throwable ignored) {
                    }

                    // Converts to the zero-based index the view expects. Entering 7 jumps to index
                    // 6, while entering 0 becomes -1 and shows the range error.
                    pageNumber--;
                    if (pageNumber >= 0 && pageNumber <= mPdfView.getPageCount() - 1) {
                        //Valid Page Number
                        mPdfView.jumpTo(pageNumber, true);
                        dialog.dismiss();
                    } else {
                        dialog.setInputErrorMsg("Invalid Page Number, Page Number should be between 1 to " + mPdfView.getPageCount());
                    }
                }
            }
        });
        dialog.setOnNegativeButton("Cancel", new CustomDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog clickedDialog) {
                clickedDialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The rewarded ad is resumed before super.onResume. The PDF is then reloaded from the saved
     * position with the current preferences, and the ads are refreshed each time the screen
     * returns.
     */
    @Override
    public void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
        // Clears the stopped flag so timer ticks may show ads again.
        isActivityStopped = false;
        loadPDF();
        loadRewardedVideoAd();
        AdsHelper.showAdmobBannerAdd(this);
        loadInterstitialAd();
    }

    @Override
    public void onPause() {
        // Pauses the rewarded ad before the activity pauses, matching the resume call in onResume.
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    /**
     * Rewarded video callbacks are required by the listener interface, but none of them does
     * anything. Rewards, closes and load failures have no effect here, and reloading happens only
     * in the paths above.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
