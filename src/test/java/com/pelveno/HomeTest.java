/*
 * Robolectric tests for the home screen, reached through the real launch flow of consent, then
 * progress, then home. They check that each entry starts its activity, and for the page-navigation
 * entries the boolean extra that tells the reader where to go. They check how Start and the resume
 * line treat the saved position, and that rate, share, more apps, like and feedback lead out of
 * the app. Rating falls back to a web link when no store app can take the market link, and Back
 * asks before exiting.
 */
package com.pelveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelveno.Activities.AboutUsActivity;
import com.pelveno.Activities.BookmarksActivity;
import com.pelveno.Activities.CopyRightsActivity;
import com.pelveno.Activities.HistoryActivity;
import com.pelveno.Activities.MainActivity;
import com.pelveno.Activities.NovelInfoActivity;
import com.pelveno.Activities.NovelWriterActivity;
import com.pelveno.Activities.PDFRotateActivity;
import com.pelveno.Activities.PrivacyPolicyActivity;
import com.pelveno.Activities.SettingsActivity;
import com.pelveno.Activities.TermsAndConditionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void everyEntryOpensItsScreen() throws Exception {
        MainActivity home = App.home();
        // Each entry holds a view id, the activity class it must start, and either a boolean extra
        // that must be true or null; the three Go to entries share PDFRotateActivity and differ
        // only by that extra.
        Object[][] entries = {
                {R.id.tvResume, PDFRotateActivity.class, null},
                {R.id.tvGoToPage, PDFRotateActivity.class, "go_to_page_number"},
                {R.id.tvGoToFirstPage, PDFRotateActivity.class, "go_to_first_page"},
                {R.id.tvGoToLastPage, PDFRotateActivity.class, "go_to_last_page"},
                {R.id.tvNovelInfo, NovelInfoActivity.class, null},
                {R.id.tvBookmarks, BookmarksActivity.class, null},
                {R.id.tvReadingHistory, HistoryActivity.class, null},
                {R.id.tvSettings, SettingsActivity.class, null},
                {R.id.tvCopyRights, CopyRightsActivity.class, null},
                {R.id.tvAboutUs, AboutUsActivity.class, null},
                {R.id.tvPrivacyPolicy, PrivacyPolicyActivity.class, null},
                {R.id.tvTermsAndCondition, TermsAndConditionsActivity.class, null},
                {R.id.tvMoreNovels, NovelWriterActivity.class, null},
        };
        // All taps happen on one home instance, and App.next takes one started intent off the
        // queue per tap, so each check sees only the intent from its own tap.
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            Intent intent = App.next(home);
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            if (entry[2] != null) {
                assertTrue((String) entry[2], intent.getBooleanExtra((String) entry[2], false));
            }
        }
    }

    @Test
    public void startResetsTheSavedPosition() throws Exception {
        // Start must turn a saved position of 7 back to 0, so a new read begins at the first page.
        App.prefs().edit().putInt(App.key("current_position"), 7).apply();
        MainActivity home = App.home();
        home.findViewById(R.id.tvStartNovel).performClick();
        assertEquals(0, App.prefs().getInt(App.key("current_position"), -1));
        assertEquals(PDFRotateActivity.class.getName(), App.next(home).getComponent().getClassName());
    }

    @Test
    public void resumeLineTellsThePageAndResumes() throws Exception {
        // Position 9 is zero-based, so the line shows Page 10, and 100 − 10 leaves 90 pages.
        App.prefs().edit().putInt(App.key("current_position"), 9).putInt(App.key("pages_count"), 100).apply();
        MainActivity home = App.home();
        TextView resumeInfo = home.findViewById(R.id.tvResumeInfo);
        assertEquals(View.VISIBLE, home.findViewById(R.id.llResumeInfo).getVisibility());
        assertEquals("You were reading Page 10. Please click here to read remaining 90 pages.", resumeInfo.getText().toString());
        resumeInfo.performClick();
        assertEquals(PDFRotateActivity.class.getName(), App.next(home).getComponent().getClassName());
        // Resuming keeps the saved position 9, unlike Start.
        assertEquals(9, App.prefs().getInt(App.key("current_position"), -1));

        // With position 0 the resume block is GONE even with 100 pages counted, so a reader still
        // at the start gets no resume offer.
        App.prefs().edit().putInt(App.key("current_position"), 0).apply();
        assertEquals(View.GONE, App.home().findViewById(R.id.llResumeInfo).getVisibility());
    }

    @Test
    public void linksLeadOutOfTheApp() throws Exception {
        MainActivity home = App.home();
        home.findViewById(R.id.tvRateUs).performClick();
        // The rate prompt is an AlertDialog, and its positive button sends the store link.
        AlertDialog rateUs = (AlertDialog) App.dialog();
        assertEquals("Do you want to rate us?", ((TextView) rateUs.findViewById(android.R.id.message)).getText().toString());
        App.press(AlertDialog.BUTTON_POSITIVE);
        // Robolectric does not check whether an intent resolves unless told to, so the
        // market-scheme link is the one sent here.
        assertEquals("market://details?id=com.pelveno", App.next(home).getDataString());

        home.findViewById(R.id.tvShare).performClick();
        // Share wraps a text intent in a chooser; the message itself sits in the chooser's
        // EXTRA_INTENT and names the app and its store page.
        Intent chooser = App.next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("using Willow Lane Novel application"));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.pelveno"));

        home.findViewById(R.id.tvAppsFromUs).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Willow Lane Books", App.next(home).getDataString());
        home.findViewById(R.id.tvLikeUs).performClick();
        // The like-us target is read from the like_us_url string resource instead of being written
        // out here.
        assertEquals(home.getString(R.string.like_us_url), App.next(home).getDataString());

        CharSequence feedback = ((TextView) home.findViewById(R.id.tvFeedback)).getText();
        // Feedback is a link span inside the TextView's text rather than a click handler, and its
        // mailto URL carries a subject naming the app.
        URLSpan[] links = ((Spanned) feedback).getSpans(0, feedback.length(), URLSpan.class);
        assertEquals("mailto:feedback@mail.example?subject=Feedback(Willow Lane Novel)", links[0].getURL());
    }

    @Test
    public void rateUsFallsBackToTheWebPageWithoutAStoreApp() throws Exception {
        MainActivity home = App.home();
        // browserOnly turns on Robolectric's resolution check with only http and https handlers,
        // so the market link cannot start and the http store page is used instead.
        App.browserOnly();
        home.findViewById(R.id.tvRateUs).performClick();
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("http://play.google.com/store/apps/details?id=com.pelveno", App.next(home).getDataString());
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        MainActivity home = App.home();
        // Back does not finish the screen at once; it shows an exit confirmation.
        home.onBackPressed();
        AlertDialog confirm = (AlertDialog) App.dialog();
        assertEquals("Do you want to exit?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the activity, and the positive button later finishes it.
        App.press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }
}
