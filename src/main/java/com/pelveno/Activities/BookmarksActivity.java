/*
 * Lists the pages bookmarked in default SharedPreferences, where each page index has its own
 * boolean flag, and lets the user search, remove or open them. onResume rebuilds the list through
 * updateList, which makes a new adapter and wires its click listener. The search box's TextWatcher
 * then narrows that adapter with filter, and setRecordsCount keeps the count label in step.
 * Opening a page stores its index as the current position, then shows an ad through
 * showInterstitialAd before starting PDFRotateActivity. Clear All resets every flag up to the
 * stored page count and rebuilds the list.
 */
package com.pelveno.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.pelveno.Adapters.BookmarksUpdatedAdapter;
import com.pelveno.Models.BookmarkModel;
import com.pelveno.R;
import com.pelveno.Utils.AdsHelper;
import com.pelveno.Utils.CustomAdListener;
import com.pelveno.Utils.PrefKeys;
import com.pelveno.interfaces.OnBookmarkItemClickListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.ArrayList;

public class BookmarksActivity extends AppCompatActivity implements TextWatcher {

    private ListView lv;
    private BookmarksUpdatedAdapter mAdapter;
    /**
     * The full, unfiltered list from the last updateList. filter always starts from this list, so
     * typing narrows the results and deleting text widens them again.
     */
    private ArrayList<BookmarkModel> listBookmarks;
    /**
     * A new instance replaces this on every loadInterstitialAd call. It stays null until the first
     * onResume, and then showInterstitialAd falls through to its catch block.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * The StartApp fallback ad, created with the activity as context when the instance is
     * constructed.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    private TextView tvClearAll, tvNoItemsFound;
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.start_app_id), false);
        setContentView(R.layout.activity_bookmarks);
        lv = findViewById(R.id.lvBookmarks);
        tvClearAll = findViewById(R.id.tvClearAll);
        etSearch = findViewById(R.id.etSearch);
        tvNoItemsFound = findViewById(R.id.tvNoItemsFound);
        // The activity is its own TextWatcher, and only onTextChanged does any work.
        etSearch.addTextChangedListener(this);
        // Keeps the soft keyboard from opening for the search box when the screen first appears.
        hideKeyboard();
        tvClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BookmarksActivity.this);
                SharedPreferences.Editor editor = pref.edit();
                // Flags exist for page indexes 0 to pagesCount - 1. With no stored count the loop
                // resets nothing.
                int pagesCount = pref.getInt(BookmarksActivity.this.getPackageName() + PrefKeys.PAGES_COUNT, 0);
                for (int i = 0; i < pagesCount; i++) {
                    editor.putBoolean(BookmarksActivity.this.getPackageName() + PrefKeys.POST_FIX_IS_FAVOURITE + i, false);
                    editor.apply();
                }
                // Rebuilds from preferences, so the list, the cleared search box and the count
                // label all match the reset flags.
                updateList();
            }
        });
    }

    /**
     * Builds a fresh interstitial and starts loading it with AdsHelper's request. Any earlier
     * instance and its listener are dropped.
     */
    private void loadInterstitialAd() {
        try {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interestitial_ad_unit_id));
            mInterstitialAd.loadAd(AdsHelper.getAdRequest());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load calls this method again, which builds another instance and
                    // requests again.
                    loadInterstitialAd();
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Runs the action after an ad, trying the loaded interstitial first, then a StartApp ad, and
     * as a last resort running it directly. The action runs from the interstitial's close
     * callback, or from StartApp's hidden or not-displayed callbacks.
     */
    private void showInterstitialAd(final CustomAdListener customAdListener) {
        try {
            // If mInterstitialAd is still null, this call throws, and the catch block shows the
            // StartApp ad instead.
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
                        // Falls back to StartApp when the interstitial listener reports a failed
                        // load.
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
                                // Not-displayed also runs the action, so navigation still happens
                                // when StartApp shows nothing.
                                customAdListener.doAction();
                            }
                        });
                    }
                });
            } else {
                // No interstitial is ready yet, so this goes straight to StartApp.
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
            // Any error in the interstitial path ends here and retries with StartApp.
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
            } catch (Throwable e) {
                // If StartApp itself throws, the action runs with no ad.
                customAdListener.doAction();
            }
        }
    }

    /**
     * The page to open was stored under CURRENT_POSITION just before this call.
     */
    private void callActivity() {
        showInterstitialAd(new CustomAdListener() {
            @Override
            public void doAction() {
                startActivity(new Intent(BookmarksActivity.this, PDFRotateActivity.class));
            }
        });
    }

    /**
     * When a view has focus, the keyboard is hidden from that view's window. With no focused view,
     * the window is set to keep the keyboard hidden when it appears.
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Reads one flag per page and keeps the pages that are set. For example, with pagesCount 5 and
     * flags on 1 and 3, the result holds pages 1 and 3, which the screen shows as Page 2 and Page
     * 4.
     */
    private ArrayList<BookmarkModel> getList() {
        ArrayList<BookmarkModel> listBookmarks = new ArrayList<>();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BookmarksActivity.this);
        int pagesCount = pref.getInt(BookmarksActivity.this.getPackageName() + PrefKeys.PAGES_COUNT, 0);
        for (int i = 0; i < pagesCount; i++) {
            boolean isFavourite = pref.getBoolean(BookmarksActivity.this.getPackageName() + PrefKeys.POST_FIX_IS_FAVOURITE + i, false);
            if (isFavourite) {
                BookmarkModel bm = new BookmarkModel();
                bm.page = i;
                listBookmarks.add(bm);
            }
        }
        return listBookmarks;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsHelper.showAdmobBannerAdd(BookmarksActivity.this);
        loadInterstitialAd();
        updateList();
    }

    private void updateList() {
        // A new list and a new adapter are built on each call, and the adapter is attached at the
        // end.
        listBookmarks = getList();
        mAdapter = new BookmarksUpdatedAdapter(BookmarksActivity.this, listBookmarks);
        mAdapter.setSearchText("");
        // Setting the text fires onTextChanged. mAdapter and listBookmarks are assigned before
        // this line, so that callback filters the new data with an empty query.
        etSearch.setText("");
        mAdapter.setList(listBookmarks);
        setRecordsCount(listBookmarks);
        mAdapter.setOnItemClickListener(new OnBookmarkItemClickListener() {
            @Override
            public void onItemClick(BookmarkModel model, int position, boolean isFavourite) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BookmarksActivity.this);
                SharedPreferences.Editor editor = pref.edit();
                editor.apply();
                // When the listener reports isFavourite, the click removes the bookmark. Otherwise
                // it opens the page.
                if (isFavourite) {
                    editor.putBoolean(BookmarksActivity.this.getPackageName() + PrefKeys.POST_FIX_IS_FAVOURITE + model.page, false);
                    editor.apply();
                    // The message shows the page 1-based, so index 4 reads as "Page 5".
                    Toast.makeText(BookmarksActivity.this, "Page " + (model.page + 1) + " Removed from bookmarks successfully.", Toast.LENGTH_SHORT).show();
                    updateList();
                } else {
                    // The stored page index is 0-based.
                    editor.putInt(BookmarksActivity.this.getPackageName() + PrefKeys.CURRENT_POSITION, model.page);
                    editor.apply();
                    callActivity();
                }
            }
        });
        lv.setAdapter(mAdapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A search text restored with the screen comes before onResume has made the adapter.
        if (mAdapter == null) return;
        mAdapter.setSearchText(s.toString());
        // Each keystroke filters the full list again, not the previous result.
        mAdapter.setList(filter(listBookmarks, s.toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The query is trimmed and lowercased, then matched as a substring of "page N", where N is
     * 1-based. For example, " Page 1 " becomes "page 1" and matches pages 1 and 10 to 19, that is,
     * indexes 0 and 9 to 18. An empty query matches every model.
     */
    private ArrayList<BookmarkModel> filter(ArrayList<BookmarkModel> models, String query) {
        query = query.trim().toLowerCase();
        final ArrayList<BookmarkModel> filteredModeList = new ArrayList<>();
        if (models != null) {
            for (int i = 0, l = models.size(); i < l; i++) {
                final BookmarkModel model = models.get(i);
                final String text = ("Page " + (model.page + 1)).toLowerCase();
                if (text.contains(query)) {
                    filteredModeList.add(model);
                }
            }
            // The count label shows the filtered size, not the total.
            setRecordsCount(filteredModeList);
        }
        return filteredModeList;
    }

    /**
     * Picks the singular or plural label: 0 gives "No records found", 1 gives "1 record found" and
     * 3 gives "3 records found".
     */
    private void setRecordsCount(ArrayList<BookmarkModel> list) {
        if (list.size() > 0) {
            if (list.size() == 1)
                tvNoItemsFound.setText(list.size() + " record found");
            else
                tvNoItemsFound.setText(list.size() + " records found");
        } else {
            tvNoItemsFound.setText("No records found");
        }
    }
}
