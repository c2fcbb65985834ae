/*
 * Lists the selected writer's novels with a search box and a result count, and opens the store
 * page of a tapped novel. onCreate fills the adapter with the writer's full novel list. Each text
 * change then filters that list and updates the count label. A tap comes back through onClicked,
 * which opens the novel's package in the store app or, failing that, in a browser.
 */
package com.pelveno.Activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelveno.Adapters.NovelAdapter;
import com.pelveno.Models.NovelModel;
import com.pelveno.R;
import com.pelveno.Utils.AdsHelper;
import com.pelveno.Utils.StaticClass;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

/**
 * Lists the novels of StaticClass.selectedWriter. That writer is set before this activity starts;
 * when the screen is made again after the process has ended, it is gone and the screen closes.
 */
public class NovelActivity extends AppCompatActivity implements NovelAdapter.OnNovelClickListener, TextWatcher {
    ArrayList<NovelModel> mNovelList;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    ProgressDialog progressDialog;
    EditText etSearch;
    TextView tvResults;
    ListView lv;
    NovelAdapter mAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StaticClass.selectedWriter == null) {
            // Returning right after finish keeps the view setup below from running without a
            // writer.
            finish();
            return;
        }
        StartAppSDK.init(this, getString(R.string.start_app_id), false);
        setContentView(R.layout.activity_novel);

        // Uses the AppCompat bar when the theme has one, else the framework bar; with neither, no
        // title is set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(StaticClass.selectedWriter.writerName + " Novels List");
        } else if (getActionBar() != null) {
            getActionBar().setTitle(StaticClass.selectedWriter.writerName + " Novels List");
        }

        initViews();

        // The adapter and filter share the writer's own list object, not a copy.
        mNovelList = StaticClass.selectedWriter.novelsList;

        mAdapter = new NovelAdapter(this, mNovelList);
        mAdapter.setSearchText("");
        mAdapter.setList(mNovelList);
        lv.setAdapter(mAdapter);
        mAdapter.setOnNovelClickListener(this);

        etSearch.addTextChangedListener(this);

        // Same wording rule as in filter: 1 gives "1 Result found", 0 gives "No Results Found".
        if (mNovelList.size() > 0) {
            if (mNovelList.size() == 1) {
                tvResults.setText(mNovelList.size() + " Result found");
            } else {
                tvResults.setText(mNovelList.size() + " Results Found");
            }
        } else {
            tvResults.setText("No Results Found");
        }

        AdsHelper.showAdmobBannerAdd(this);
    }

    private void initViews() {
        etSearch = findViewById(R.id.etSearch);
        tvResults = findViewById(R.id.tvResultsFound);
        lv = findViewById(R.id.lv);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // mAdapter is set in onCreate before the watcher is added, so it exists when the first
        // change arrives.
        mAdapter.setSearchText(s.toString());
        mAdapter.setList(filter(mNovelList, s.toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Keeps each novel whose toString text contains the lowercased query; that text is not
     * lowercased here, so its own case decides matches. An empty query keeps every novel, and the
     * label is updated only when list is not null.
     */
    private ArrayList<NovelModel> filter(ArrayList<NovelModel> list, String query) {
        query = query.toLowerCase();

        final ArrayList<NovelModel> filteredModeList = new ArrayList<>();

        if (list != null) {
            for (int i = 0, length = list.size(); i < length; i++) {
                NovelModel model = list.get(i);
                final String text = list.get(i).toString();
                if (text.contains(query.toLowerCase())) {
                    filteredModeList.add(model);
                }
            }
            if (filteredModeList.size() > 0) {
                if (filteredModeList.size() == 1) {
                    tvResults.setText(filteredModeList.size() + " Result found");
                } else {
                    tvResults.setText(filteredModeList.size() + " Results Found");
                }
            } else {
                tvResults.setText("No Results Found");
            }
        }
        return filteredModeList;
    }

    @Override
    public void onClicked(NovelModel model) {
        try {
            // Tries the store app first with a market link bound to its package. If no activity
            // can handle it, ActivityNotFoundException leads to the same details page over https.
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + model.packageName));
            in.setPackage("com.android.vending");
            startActivity(in);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + model.packageName)));
        }
    }
}
