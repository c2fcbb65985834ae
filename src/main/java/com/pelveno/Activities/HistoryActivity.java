/*
 * Shows the reading history kept in default shared preferences as a searchable list, and reopens a
 * chosen page after an ad. Each onResume reloads the interstitial ad and rebuilds the list through
 * getList, which parses, formats and reverses the stored records. Typing in the search box runs
 * filter on listHistory and gives the result to the adapter, while setRecordsCount keeps the count
 * label in step. Clicking an item saves its page under the current-position key.
 * showInterstitialAd then starts PDFRotateActivity once an ad is closed, not shown or fails. Clear
 * all overwrites the stored string with an empty one and rebuilds the list.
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.pelveno.Adapters.HistoryAdapter;
import com.pelveno.Models.HistoryModel;
import com.pelveno.R;
import com.pelveno.Utils.AdsHelper;
import com.pelveno.Utils.CustomAdListener;
import com.pelveno.Utils.PrefKeys;
import com.pelveno.interfaces.OnHistoryItemClickListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HistoryActivity extends AppCompatActivity implements TextWatcher {
    ListView lv;
    TextView tvNoItemsFound, tvClearAll;
    EditText etSearch;
    InterstitialAd mInterstitialAd;
    /**
     * Built with the activity as its context when the instance is constructed; every branch of
     * showInterstitialAd falls back to it.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    HistoryAdapter mAdapter;
    /**
     * Full, unfiltered list from the last getList call; filter always works from it, so clearing
     * the search brings every record back.
     */
    ArrayList<HistoryModel> listHistory;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The StartApp SDK is set up in onCreate, before any StartApp ad on this screen can be
        // requested from a click.
        StartAppSDK.init(this, getString(R.string.start_app_id), false);
        setContentView(R.layout.activity_history);

        lv = findViewById(R.id.lvHistory);
        etSearch = findViewById(R.id.etSearch);
        tvNoItemsFound = findViewById(R.id.tvNoItemsFound);
        tvClearAll = findViewById(R.id.tvClearAll);
        // Registered for good here, so every setText on etSearch, including the reset in
        // updateList, reaches onTextChanged.
        etSearch.addTextChangedListener(this);

        hideKeyboard();

        tvClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(HistoryActivity.this);
                SharedPreferences.Editor ed = sp.edit();
                // An empty string parses to no records: splitting it gives one empty entry, which
                // getList skips.
                ed.putString(getPackageName() + PrefKeys.HISTORY, "");
                ed.apply();

                updateList();
            }
        });
    }

    public void hideKeyboard() {
        // Hide the keyboard from the focused view, or keep it hidden when nothing has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Parses the stored string, a comma-separated run of entries in the form page|epoch
     * millis|time spent in millis, into models in reverse of their stored order. For example, an
     * entry whose third field is 3723000 gets the text "1 Hour 2 Minutes 3 Seconds " as its spent
     * time.
     */
    private ArrayList<HistoryModel> getList() {
        ArrayList<HistoryModel> list = new ArrayList<>();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(HistoryActivity.this);
        String history = sp.getString(getPackageName() + PrefKeys.HISTORY, "");

        for (String entry : history.split(",")) {
            if (!entry.isEmpty()) {
                HistoryModel item = new HistoryModel();
                // The bar is escaped because split takes a regular expression, and a bare | would
                // match the empty string between every character.
                String[] record = entry.split("\\|");
                item.page = Integer.parseInt(record[0]);
                Date date = new Date(Long.parseLong(record[1]));
                // A new formatter is made for each entry, using the default locale and time zone,
                // with a 12-hour clock and an AM/PM marker.
                item.dateTime = new SimpleDateFormat("dd MMM, yyyy hh:mm:ss a").format(date);
                try {
                    // Integer division drops the milliseconds: 3723000 gives 3723 seconds, then 3
                    // seconds, 2 minutes and 1 hour below; hours are not wrapped at 24.
                    long diffInSeconds = Long.parseLong(record[2]) / 1000;

                    long seconds = diffInSeconds % 60;
                    long minutes = (diffInSeconds / 60) % 60;
                    long hours = (diffInSeconds / (60 * 60));

                    // Any zero unit is simply left out; 60000 ms gives "1 Minute ".
                    String spentTime, spentTime_M, spentTime_H;
                    if (hours == 0)
                        spentTime_H = "";
                    else if (hours == 1)
                        spentTime_H = hours + " Hour ";
                    else
                        spentTime_H = hours + " Hours ";

                    if (minutes == 0)
                        spentTime_M = spentTime_H;
                    else if (minutes == 1)
                        spentTime_M = spentTime_H + minutes + " Minute ";
                    else
                        spentTime_M = spentTime_H + minutes + " Minutes ";

                    if (seconds == 0)
                        spentTime = spentTime_M;
                    else if (seconds == 1)
                        spentTime = spentTime_M + seconds + " Second ";
                    else
                        spentTime = spentTime_M + seconds + " Seconds ";

                    item.spentTime = spentTime;
                    // Keeps the raw millisecond value; a value past int range throws here, and the
                    // catch still adds the item with its spentTime already set.
                    item.spentTimeInSeconds = Integer.parseInt(record[2]);

                    // Entries under one second of reading are left out of the list.
                    if (hours == 0 && minutes == 0 && seconds == 0)
                        continue;
                    list.add(item);
                } catch (Throwable ignored) {
                    list.add(item);
                }
            }
        }

        // Newest records first
        ArrayList<HistoryModel> newList = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            newList.add(list.get(i));
        }
        return newList;
    }

    // Loads the interstitial ad, retrying when loading fails
    private void loadInterstitialAd() {
        try {
            // A new ad object is made on each call, so every onResume replaces the previous one
            // and its listener.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interestitial_ad_unit_id));

            mInterstitialAd.loadAd(AdsHelper.getAdRequest());
            // Each load failure starts another full load at once, with no limit on tries.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    loadInterstitialAd();
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Runs customAdListener.doAction once the user is past an ad. It tries the loaded AdMob
     * interstitial first and StartApp otherwise. Every path calls doAction when an ad is hidden or
     * not displayed. adDisplayed and adClicked do nothing, so the action waits for the ad to go
     * away.
     */
    private void showInterstitialAd(final CustomAdListener customAdListener) {
        try {
            if (mInterstitialAd.isLoaded()) {
                // Show the ad if it's ready.
                mInterstitialAd.show();
                // Replaces the retrying listener from loadInterstitialAd, so closing the shown ad
                // runs the action instead of loading again.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        customAdListener.doAction();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // A load failure reported to this listener falls back to a StartApp ad
                        // with the same action.
                        startAppAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(Ad ad) {
                                customAdListener.doAction();
                            }

                            @Override
                            public void adNotDisplayed(Ad ad) {
                                customAdListener.doAction();
                            }

                            @Override
                            public void adDisplayed(Ad ad) {
                            }

                            @Override
                            public void adClicked(Ad ad) {
                            }
                        });
                    }
                });

            } else {
                // If interstitial ad didn't load then showing startapp ad.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        customAdListener.doAction();
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        customAdListener.doAction();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }
                });
            }
        } catch (Throwable t1) {
            // Reached when mInterstitialAd is null, for instance after its setup threw in
            // loadInterstitialAd, or when showing it threw.
            try {
                // If showing the interstitial ad failed then showing startapp ad.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        customAdListener.doAction();
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        customAdListener.doAction();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }
                });
            } catch (Throwable t2) {
                // If StartApp throws too, the action runs with no ad, so the click still opens the
                // page.
                customAdListener.doAction();
            }
        }
    }

    /**
     * The intent carries no extras; the chosen page reaches the next screen only through the
     * preference written in onItemClick.
     */
    private void callActivity() {
        showInterstitialAd(new CustomAdListener() {
            @Override
            public void doAction() {
                Intent in = new Intent(HistoryActivity.this, PDFRotateActivity.class);
                startActivity(in);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on the first show and on each return to this screen, so the banner, a fresh
        // interstitial and the list are rebuilt every time.
        AdsHelper.showAdmobBannerAdd(this);

        loadInterstitialAd();

        updateList();
    }

    private void updateList() {
        listHistory = getList();

        // Creates a new adapter each time, and its search text and the search box are reset to
        // empty.
        mAdapter = new HistoryAdapter(this, listHistory);
        mAdapter.setSearchText("");
        // mAdapter already points at the new adapter here. Any onTextChanged this triggers
        // therefore filters listHistory with an empty query and sets the count. The next two lines
        // then set the same full list and count again.
        etSearch.setText("");
        mAdapter.setList(listHistory);
        setRecordsCount(listHistory);

        mAdapter.setOnItemClickListener(new OnHistoryItemClickListener() {
            @Override
            public void onItemClick(HistoryModel model, int position) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(HistoryActivity.this);
                SharedPreferences.Editor ed = sp.edit();
                ed.apply();
                // Saves the stored page value, the one filter shows plus one as "Page N".
                ed.putInt(getPackageName() + PrefKeys.CURRENT_POSITION, model.page);
                ed.apply();
                callActivity();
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
        // filter both returns the matches and updates the count label for them.
        mAdapter.setList(filter(listHistory, s.toString()));
    }

    /**
     * Matches the trimmed, lowercased query as a substring of a line built for each record, such
     * as "page 5 at ..., spent time : 2 minutes"; an empty query keeps every record. The count
     * label is updated only when list is not null.
     */
    private ArrayList<HistoryModel> filter(ArrayList<HistoryModel> list, String query) {
        query = query.trim();
        query = query.toLowerCase();

        final ArrayList<HistoryModel> filteredModeList = new ArrayList<>();

        if (list != null) {
            for (int i = 0, length = list.size(); i < length; i++) {
                HistoryModel model = list.get(i);
                final String text;
                // Records with empty spent time text leave out the Spent Time part, so searching
                // "spent" finds only the records that have it.
                if (list.get(i).spentTime.isEmpty())
                    text = ("Page " + (list.get(i).page + 1) + " at " + list.get(i).dateTime).trim().toLowerCase();
                else
                    text = ("Page " + (list.get(i).page + 1) + " at " + list.get(i).dateTime + ", Spent Time : " + list.get(i).spentTime).trim().toLowerCase();
                if (text.contains(query)) {
                    filteredModeList.add(model);
                }
            }
            setRecordsCount(filteredModeList);
        }
        return filteredModeList;
    }

    private void setRecordsCount(ArrayList<HistoryModel> list) {
        // Picks the wording by size: 1 gives "1 record found", 3 gives "3 records found", 0 gives
        // "No records found".
        if (list.size() > 0) {
            if (list.size() == 1) {
                tvNoItemsFound.setText(list.size() + " record found");
            } else {
                tvNoItemsFound.setText(list.size() + " records found");
            }
        } else {
            tvNoItemsFound.setText("No records found");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
