/*
 * Shows a searchable list of writers built from an XML novel list. onCreate fetches the list over
 * the network with Volley and caches the raw XML in the default shared preferences. On failure it
 * loads the bundled asset, but only when nothing is cached yet. Either path then calls parseXml,
 * which reads the cached string into writer models and binds the adapter. Typing in the search box
 * filters by writer name and updates the result count. Tapping a writer stores it in a static
 * field and opens the novel screen, after an interstitial ad if one has loaded.
 */
package com.pelveno.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.pelveno.Adapters.WriterAdapter;
import com.pelveno.Models.NovelModel;
import com.pelveno.Models.WriterModel;
import com.pelveno.R;
import com.pelveno.Utils.AdsHelper;
import com.pelveno.Utils.PrefKeys;
import com.pelveno.Utils.StaticClass;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class NovelWriterActivity extends AppCompatActivity implements WriterAdapter.OnWriterClickListener, TextWatcher {


    private SharedPreferences sp;
    private InterstitialAd mInterstitialAd;
    private ProgressDialog progressDialog;
    private SharedPreferences.Editor ed;
    private TextView tvResults;
    private EditText etSearch;
    private ListView lv;
    private WriterAdapter mAdapter;
    private ArrayList<WriterModel> mWriterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.start_app_id), false);
        setContentView(R.layout.activity_novel_writer);
        initViews();
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();
        ed.apply();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        // The dialog is not cancelable, so the screen stays blocked until one of the two listeners
        // below dismisses it.
        progressDialog.show();
        StringRequest request = new StringRequest("https://novels.example/library/novel_list.xml", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // The raw response is stored before parsing because parseXml reads the list back
                // from preferences instead of taking it as a parameter.
                ed.putString(PrefKeys.NOVEL_LIST, response);
                ed.apply();
                parseXml();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Fall back to the bundled list when nothing has been cached yet
                if (sp.getString(PrefKeys.NOVEL_LIST, "").compareToIgnoreCase("") == 0) {
                    try {
                        // readLine drops line terminators, so the cached string is the asset's
                        // lines joined end to end.
                        StringBuilder buf = new StringBuilder();
                        InputStream stream = getAssets().open("novel_list.xml");
                        BufferedReader in =
                                new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                        String str;
                        while ((str = in.readLine()) != null) {
                            buf.append(str);
                        }
                        in.close();
                        ed.putString(PrefKeys.NOVEL_LIST, buf.toString());
                        ed.apply();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                // Runs even when a cached copy exists, so a list saved by an earlier successful
                // download is reused when the network request fails.
                parseXml();
            }
        });
        RequestQueue rq = Volley.newRequestQueue(this);
        rq.add(request);

    }

    /**
     * Builds a new interstitial on each call and requests an ad; a failed load calls this method
     * again, which builds a fresh ad object and requests once more.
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
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsHelper.showAdmobBannerAdd(this);
        // Called on every resume, so a new ad object is created and loaded each time the screen
        // returns to the foreground.
        loadInterstitialAd();
    }

    /**
     * Walks the cached XML with a pull parser. A Writer start tag begins a new writer and a fresh
     * novel list, each Novel start tag appends to the current list, and the Writer end tag
     * attaches the list and adds the writer. A parse error is printed and the writers gathered so
     * far are still shown. For example, two Writer elements with three and zero Novel children
     * give two writers and the label "2 Results Found".
     */
    public void parseXml() {
        ArrayList<WriterModel> writers = new ArrayList<>();
        try {
            ArrayList<NovelModel> novels = new ArrayList<>();
            // These initial objects give Novel tags that appear outside any Writer a list to go
            // into; such novels never reach the result.
            WriterModel writer = new WriterModel();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            // If nothing is cached, the input is empty and the writer list comes out empty.
            xpp.setInput(new StringReader(sp.getString(PrefKeys.NOVEL_LIST, "")));
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        switch (xpp.getName()) {
                            case "Writer":
                                writer = new WriterModel();
                                // getAttributeValue with a null namespace matches an attribute
                                // with no namespace and returns null when the attribute is absent.
                                writer.writerName = xpp.getAttributeValue(null, "Name");
                                novels = new ArrayList<>();
                                break;
                            case "Novel":
                                NovelModel novel = new NovelModel();
                                novel.novelName = xpp.getAttributeValue(null, "Name");
                                novel.packageName = xpp.getAttributeValue(null, "PackageName");
                                novels.add(novel);
                                break;
                        }

                        break;
                    case XmlPullParser.END_TAG:

                        switch (xpp.getName()) {
                            case "Writer":
                                writer.novelsList = novels;
                                writers.add(writer);
                                break;
                        }
                        break;
                }
                eventType = xpp.next();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // The full list is kept in mWriterList; filter builds new lists from it, so clearing the
        // search shows every writer again.
        mWriterList = writers;
        mAdapter = new WriterAdapter(this, mWriterList);
        mAdapter.setSearchText("");
        mAdapter.setList(mWriterList);
        lv.setAdapter(mAdapter);
        mAdapter.setOnWriterClickListener(this);
        // onTextChanged uses mAdapter, so the watcher is registered only after the adapter exists.
        etSearch.addTextChangedListener(this);
        // For example, one writer gives "1 Result found", and zero writers give "No Results
        // Found".
        if (mWriterList.size() > 0) {
            if (mWriterList.size() == 1) {
                tvResults.setText("" + (mWriterList.size()) + " Result found");
            } else {
                tvResults.setText("" + (mWriterList.size()) + " Results Found");
            }
        } else {
            tvResults.setText("No Results Found");
        }
    }

    private void initViews() {
        etSearch = findViewById(R.id.etSearch);
        tvResults = findViewById(R.id.tvResultsFound);
        lv = findViewById(R.id.lv);
    }

    @Override
    public void onClicked(WriterModel writer) {
        // The selected writer is handed over through this static field; the Intent carries no
        // extras.
        StaticClass.selectedWriter = writer;
        callNovelActivity();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The query is passed to the adapter before the filtered list is set.
        mAdapter.setSearchText(s.toString());
        mAdapter.setList(filter(mWriterList, s.toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Keeps writers whose lower-cased name contains the lower-cased query, in their original
     * order. For example, the query "an" keeps "Anna" and drops "Tom". It also updates the result
     * label as a side effect. A null list returns an empty list and leaves the label unchanged.
     */
    private ArrayList<WriterModel> filter(ArrayList<WriterModel> models, String query) {
        query = query.toLowerCase();
        final ArrayList<WriterModel> filteredModelList = new ArrayList<>();
        if (models != null) {
            for (int i = 0, l = models.size(); i < l; i++) {
                final WriterModel model = models.get(i);
                final String text = models.get(i).writerName.toLowerCase();
                if (text.contains(query.toLowerCase())) {
                    filteredModelList.add(model);
                }
            }
            if (filteredModelList.size() > 0) {
                if (filteredModelList.size() == 1) {
                    tvResults.setText("" + (filteredModelList.size()) + " Result found");
                } else {
                    tvResults.setText("" + (filteredModelList.size()) + " Results Found");
                }
            } else {
                tvResults.setText("No Results Found");
            }
        }
        return filteredModelList;
    }

    private void callNovelActivity() {
        // Any exception thrown here, including one from the ad object, still opens the novel
        // screen through the catch block.
        try {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                // Setting this listener replaces the retry listener from loadInterstitialAd, so
                // the novel screen opens when the shown ad closes or reports a load failure.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        NovelWriterActivity.this.startActivity(new Intent(NovelWriterActivity.this, NovelActivity.class));
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        NovelWriterActivity.this.startActivity(new Intent(NovelWriterActivity.this, NovelActivity.class));
                    }
                });
            } else {
                startActivity(new Intent(NovelWriterActivity.this, NovelActivity.class));
            }
        } catch (Throwable throwable) {
            startActivity(new Intent(NovelWriterActivity.this, NovelActivity.class));
        }
    }

}
