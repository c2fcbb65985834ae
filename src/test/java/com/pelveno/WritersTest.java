/*
 * Robolectric tests for the writers and novels lists. The writers screen reads a cached list from
 * preferences, or caches and shows the bundled novel_list.xml when none is stored. It lists writer
 * names with a result count, filters them by search and marks the match. A writer row opens that
 * writer's novels, whose rows open a store page; every test reaches the writers screen through
 * writers().
 */
package com.pelveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelveno.Activities.NovelActivity;
import com.pelveno.Activities.NovelWriterActivity;
import com.pelveno.Utils.PrefKeys;
import com.pelveno.Utils.StaticClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WritersTest {

    /** Opens the writers from the home screen and waits for the novel list request to end. */
    static NovelWriterActivity writers() throws Exception {
        NovelWriterActivity writers = App.open(App.home(), R.id.tvMoreNovels);
        TextView results = writers.findViewById(R.id.tvResultsFound);
        // Polls up to 600 times, sleeping 50 ms of real time and then calling App.idle, so it
        // waits about 30 seconds at most; if the count never appears, the screen is still returned
        // and the next assertions fail.
        for (int i = 0; i < 600 && results.getText().length() == 0; i++) {
            Thread.sleep(50);
            App.idle();
        }
        return writers;
    }

    static String results(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvResultsFound)).getText().toString();
    }

    @Test
    public void withNothingCachedTheBundledListIsCachedAndShown() throws Exception {
        NovelWriterActivity writers = writers();
        assertFalse(App.dialog().isShowing());
        assertEquals("[Amara Quill, Bashir Ellery, Corinne Vale]", App.texts(writers.findViewById(R.id.lv)).toString());
        assertEquals("3 Results Found", results(writers));
        try (InputStream bundled = writers.getAssets().open("novel_list.xml")) {
            // Line breaks are dropped from the asset text before comparing, so the cached string
            // must be the file without them.
            String text = new String(bundled.readAllBytes(), StandardCharsets.UTF_8).replace("\n", "");
            assertEquals(text, App.prefs().getString(PrefKeys.NOVEL_LIST, ""));
        }
    }

    @Test
    public void aCachedListIsParsedAndAMalformedOneKeepsTheClosedWriters() throws Exception {
        App.prefs().edit().putString(PrefKeys.NOVEL_LIST, "<List><Writer Name=\"Dara Moss\">"
                + "<Novel Name=\"Tin Rain\" PackageName=\"org.example.tin\"/></Writer></List>").apply();
        NovelWriterActivity writers = writers();
        assertEquals("[Dara Moss]", App.texts(writers.findViewById(R.id.lv)).toString());
        // A single match uses the singular wording 1 Result found, with a lowercase f, unlike 3
        // Results Found.
        assertEquals("1 Result found", results(writers));

        // The second writer's element is cut off, so only the writer closed before the break, Dara
        // Moss, is kept; a writer with no novels is still listed.
        App.prefs().edit().putString(PrefKeys.NOVEL_LIST, "<List><Writer Name=\"Dara Moss\"></Writer>"
                + "<Writer Name=\"Eli Park\"><Novel Name=\"Fog\" PackageName=\"org.example.fog\"></Writ").apply();
        assertEquals("[Dara Moss]", App.texts(writers().findViewById(R.id.lv)).toString());

        // A list element with nothing in it gives No Results Found.
        App.prefs().edit().putString(PrefKeys.NOVEL_LIST, "<List>").apply();
        assertEquals("No Results Found", results(writers()));
    }

    @Test
    public void searchFiltersWritersByNameWhateverTheCase() throws Exception {
        NovelWriterActivity writers = writers();
        EditText search = writers.findViewById(R.id.etSearch);
        // Matching ignores case, so VALE finds Corinne Vale.
        search.setText("VALE");
        List<String> names = App.texts(writers.findViewById(R.id.lv));
        assertEquals("[Corinne Vale]", names.toString());
        assertEquals("1 Result found", results(writers));
        Spanned name = (Spanned) ((TextView) App.row(writers.findViewById(R.id.lv), 0)).getText();
        BackgroundColorSpan[] marks = name.getSpans(0, name.length(), BackgroundColorSpan.class);
        // Corinne plus the space is 8 characters, so the mark covers Vale from 8 to 12.
        assertEquals(8, name.getSpanStart(marks[0]));
        assertEquals(12, name.getSpanEnd(marks[0]));

        // The letter a occurs in all three names, and zz occurs in none.
        search.setText("a");
        assertEquals("3 Results Found", results(writers));
        search.setText("zz");
        assertEquals("No Results Found", results(writers));

        // An accent in the search is matched and marked whether or not the name carries it.
        App.prefs().edit().putString(PrefKeys.NOVEL_LIST, "<List><Writer Name=\"Zo\u00e9 Marsh\"></Writer></List>").apply();
        // The list is read again as the screen reopens, so the new cached list with its one name
        // is shown.
        writers = writers();
        ((EditText) writers.findViewById(R.id.etSearch)).setText("\u00e9");
        name = (Spanned) ((TextView) App.row(writers.findViewById(R.id.lv), 0)).getText();
        marks = name.getSpans(0, name.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        // In Zoé Marsh the é is at index 2, so the single mark runs from 2 to 3.
        assertEquals(2, name.getSpanStart(marks[0]));
        assertEquals(3, name.getSpanEnd(marks[0]));
    }

    @Test
    public void aWriterOpensTheirNovelsAndANovelItsStorePage() throws Exception {
        NovelWriterActivity writers = writers();
        // Row 2 is Corinne Vale, and App.follow gives the novels screen that the click started.
        App.row(writers.findViewById(R.id.lv), 2).performClick();
        NovelActivity novels = App.follow(writers);
        assertEquals("Corinne Vale Novels List", novels.getSupportActionBar().getTitle().toString());
        ListView list = novels.findViewById(R.id.lv);
        assertEquals("[Glass Harbour, The Quiet Cartographer, Embers at Noon]", App.texts(list).toString());
        assertEquals("3 Results Found", results(novels));

        App.row(list, 0).performClick();
        Intent store = App.next(novels);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A novel row opens its package's details page through the market scheme, aimed at the
        // Play Store app's package.
        assertEquals("market://details?id=com.example.novels.glass.harbour", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        App.browserOnly();
        // After App.browserOnly, the same kind of click gives the https store address for the
        // package instead.
        App.row(list, 1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.novels.quiet.cartographer",
                App.next(novels).getDataString());

        // Android ended the process in the background and now makes the screen again: the
        // chosen writer is gone with it, so the screen closes.
        StaticClass.selectedWriter = null;
        // recreate().get() is the new instance, which must finish itself once it finds no chosen
        // writer.
        assertTrue(App.controller(novels).recreate().get().isFinishing());
    }

    @Test
    public void searchFiltersNovelsByNameWhateverTheCase() throws Exception {
        NovelWriterActivity writers = writers();
        // Row 0 is Amara Quill, whose novels are searched without regard to case; LIGHTHOUSE and
        // the show the singular and plural count wording.
        App.row(writers.findViewById(R.id.lv), 0).performClick();
        NovelActivity novels = App.follow(writers);
        EditText search = novels.findViewById(R.id.etSearch);
        search.setText("LIGHTHOUSE");
        assertEquals("[Letters to the Lighthouse]", App.texts(novels.findViewById(R.id.lv)).toString());
        assertEquals("1 Result found", results(novels));
        search.setText("the");
        assertEquals("2 Results Found", results(novels));
        search.setText("zz");
        assertEquals("No Results Found", results(novels));
    }
}
