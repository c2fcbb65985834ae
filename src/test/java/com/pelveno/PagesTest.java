/*
 * Robolectric tests for the home screen's information entries. Each test opens a screen from the
 * home activity through App and checks what that screen holds: the HTML last loaded into its
 * WebView, a visible text found by walking the view tree, or the version and page-count fields.
 * The page-count test opens the reader in between, because the reader stores the PDF's page count
 * and so changes the shown total from 100 to 12.
 */
package com.pelveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelveno.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    static ShadowWebView.LoadData page(MainActivity home, int entry) throws Exception {
        Activity screen = App.open(home, entry);
        // Reads the arguments of the latest loadData call on the screen's WebView wv, as
        // Robolectric's shadow recorded them, so mimeType and data are exactly what the screen
        // passed there.
        return shadowOf((WebView) screen.findViewById(R.id.wv)).getLastLoadData();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether a visible text of the screen reads the given string. */
    static boolean shows(View view, String text) {
        // A matching TextView answers by its own visibility alone; its parents' visibility is
        // never checked, and a hidden match gives false for that branch.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.getVisibility() == View.VISIBLE;
        }
        // Searches the children depth first and stops at the first visible match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void privacyPolicyAndTermsShowTheirHtmlWithTheAppName() throws Exception {
        MainActivity home = App.home();
        Object[][] pages = {
                {R.id.tvPrivacyPolicy, "<h2>Privacy Policy</h2><p>Willow Lane Novel is a free reading app."},
                {R.id.tvTermsAndCondition, "<h2>Terms and Conditions</h2><p>By downloading or using Willow Lane Novel,"},
        };
        for (Object[] entry : pages) {
            ShadowWebView.LoadData html = page(home, (Integer) entry[0]);
            assertEquals("text/html", html.mimeType);
            // The loaded HTML is the failure message, so a missing snippet shows what was actually
            // loaded.
            assertTrue(html.data, html.data.contains((String) entry[1]));
            // No placeholder tag may remain, and the expected snippets carry the app name where it
            // stood.
            assertFalse(html.data.contains("<--application_name-->"));
        }
    }

    @Test
    public void aboutUsAndCopyrightsShowTheirText() throws Exception {
        MainActivity home = App.home();
        assertTrue(shows(App.open(home, R.id.tvAboutUs).getWindow().getDecorView(), home.getString(R.string.about_us_text)));
        assertTrue(shows(App.open(home, R.id.tvCopyRights).getWindow().getDecorView(), home.getString(R.string.copyrights_text)));
    }

    @Test
    public void novelInfoShowsTheVersionAndTheStoredPageCount() throws Exception {
        Activity info = App.open(App.home(), R.id.tvNovelInfo);
        assertEquals("6.0.2", text(info, R.id.version));
        assertEquals("100", text(info, R.id.tvTotalPages));

        // Opening the reader stores the PDF's page count, which the information screen then shows
        // in place of 100.
        ReaderTest.reader(R.id.tvStartNovel);
        assertEquals("12", text(App.open(App.home(), R.id.tvNovelInfo), R.id.tvTotalPages));
    }
}
