/*
 * Robolectric tests for the PDF reader screen, PDFRotateActivity, which shows a 12-page asset.
 * Helpers open the reader from a home entry, tap its controls, choose index-menu rows and fill the
 * go-to-page dialog; tap and menu each call App.idle before returning. The tests check the page
 * label, the stored page count, position, history and bookmarks, zoom steps within the stored
 * limits, and the screens the menu rows start. They also check stored orientation and screen mode,
 * the error dialog for an unreadable PDF, and a timed ad after page changes.
 */
package com.pelveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.barteksc.pdfviewer.PDFView;
import com.pelveno.Activities.BookmarksActivity;
import com.pelveno.Activities.HistoryActivity;
import com.pelveno.Activities.MainActivity;
import com.pelveno.Activities.NovelInfoActivity;
import com.pelveno.Activities.PDFRotateActivity;
import com.pelveno.Activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /** The reader on a device whose assets hold no readable PDF. */
    public static class ReaderWithoutPdf extends PDFRotateActivity {
        @Override
        public AssetManager getAssets() {
            // A newly built AssetManager holds none of the app's assets, so the reader cannot open
            // its PDF, and PDFView's load reports the failure through onError.
            return new AssetManager();
        }
    }

    /**
     * The result of App.open is taken as the reader, so homeEntry must be a home entry that starts
     * PDFRotateActivity.
     */
    static PDFRotateActivity reader(int homeEntry) throws Exception {
        return App.open(App.home(), homeEntry);
    }

    static String page(PDFRotateActivity reader) {
        // The label holds the 1-based page and the count, with a space on each side, so page 0 of
        // 12 reads " 1/12 ".
        return ((TextView) reader.findViewById(R.id.tvPage)).getText().toString();
    }

    static float zoom(PDFRotateActivity reader) {
        // PDFView sets its zoom at once on each zoom call, so the value can be read right after a
        // tap.
        return ((PDFView) reader.findViewById(R.id.pdfView)).getZoom();
    }

    static void tap(PDFRotateActivity reader, int id) {
        reader.findViewById(id).performClick();
        App.idle();
    }

    /** Opens the index menu and chooses a row. */
    static void menu(PDFRotateActivity reader, int row) {
        reader.findViewById(R.id.ivMenu).performClick();
        ListView rows = App.dialog().findViewById(R.id.dialogSlidingMenu_lv);
        // App.row gives the view of the row, which is passed with its position and an item id of
        // 0.
        rows.performItemClick(App.row(rows, row), row, 0);
        App.idle();
    }

    /** Types into the go-to-page dialog and presses OK; the dialog's error text comes back. */
    static TextView goTo(String input) {
        Dialog dialog = App.dialog();
        ((EditText) dialog.findViewById(R.id.customDialog_et_input)).setText(input);
        dialog.findViewById(R.id.customDialog_btn_positive).performClick();
        // The error view is returned even when the press closed the dialog, so callers can still
        // check it after a valid entry.
        return dialog.findViewById(R.id.customDialog_tv_errorInput);
    }

    @Test
    public void startOpensTheFirstPageAndStoresThePageCount() throws Exception {
        PDFRotateActivity reader = reader(R.id.tvStartNovel);
        assertEquals(" 1/12 ", page(reader));
        // The latest dialog, shown while the reader opened, must be closed once the PDF has
        // loaded.
        assertFalse(App.dialog().isShowing());
        // The 12 is the page count that the PDF load reported.
        assertEquals(12, App.prefs().getInt(App.key("pages_count"), 0));
    }

    @Test
    public void nextAndPreviousStayWithinTheBook() throws Exception {
        PDFRotateActivity reader = reader(R.id.tvStartNovel);
        String history = App.prefs().getString(App.key("history"), "");
        // Previous on the first page stays on 1/12 and must add no history record, which is why
        // the stored string must be unchanged.
        tap(reader, R.id.ivPreviousPage);
        assertEquals(" 1/12 ", page(reader));
        assertEquals(history, App.prefs().getString(App.key("history"), ""));
        tap(reader, R.id.ivNextPage);
        tap(reader, R.id.ivNextPage);
        assertEquals(" 3/12 ", page(reader));
        tap(reader, R.id.ivPreviousPage);
        assertEquals(" 2/12 ", page(reader));

        // Row 2 is Go To Last Page; from 12/12, Next must neither move nor add history.
        menu(reader, 2);
        history = App.prefs().getString(App.key("history"), "");
        tap(reader, R.id.ivNextPage);
        assertEquals(" 12/12 ", page(reader));
        assertEquals(history, App.prefs().getString(App.key("history"), ""));
    }

    @Test
    public void pageChangesAreStoredAsPositionAndHistory() throws Exception {
        PDFRotateActivity reader = reader(R.id.tvStartNovel);
        // Three seconds pass on page 0 before moving, so the second record's time lies at least
        // 3000 ms after the first.
        App.idleFor(Duration.ofSeconds(3));
        tap(reader, R.id.ivNextPage);
        // The stored position is 0-based: after one Next it is 1, shown as 2/12.
        assertEquals(1, App.prefs().getInt(App.key("current_position"), -1));
        // History holds one comma-separated record per page visited, here one for page 0 at
        // opening and one for page 1.
        String[] records = App.prefs().getString(App.key("history"), "").split(",");
        assertEquals(2, records.length);
        // Fields are split on \\| because split takes a regex, and a bare | would split between
        // every character.
        String[] first = records[0].split("\\|");
        String[] second = records[1].split("\\|");
        assertEquals("0", first[0]);
        assertEquals("1", second[0]);
        // Field 1 is a time in milliseconds, and field 2 of the later record must equal the gap to
        // the one before; for example, times 1000 and 4200 give a stored 3200.
        long elapsed = Long.parseLong(second[1]) - Long.parseLong(first[1]);
        assertTrue(elapsed >= 3000);
        assertEquals(elapsed, Long.parseLong(second[2]));
    }

    @Test
    public void zoomFollowsTheStoredLimits() throws Exception {
        PDFRotateActivity reader = reader(R.id.tvStartNovel);
        // Starting from 1, twelve zoom-ins end clamped at the default maximum of 10, and one
        // zoom-out then gives 9.
        assertEquals(1f, zoom(reader), 0f);
        for (int i = 0; i < 12; i++) {
            tap(reader, R.id.ivZoomIn);
        }
        assertEquals(10f, zoom(reader), 0f);
        tap(reader, R.id.ivZoomOut);
        assertEquals(9f, zoom(reader), 0f);
        for (int i = 0; i < 6; i++) {
            tap(reader, R.id.ivZoomOut);
        }
        // Six more zoom-outs step down by 1 to 3, but the next one goes straight to the minimum 1
        // rather than to 2.
        assertEquals(3f, zoom(reader), 0f);
        tap(reader, R.id.ivZoomOut);
        assertEquals(1f, zoom(reader), 0f);
        tap(reader, R.id.ivZoomIn);
        tap(reader, R.id.ivZoomReset);
        assertEquals(1f, zoom(reader), 0f);

        // The zoom limits are written under plain names, without App.key, which are the same names
        // ReadingSettingsTest reads.
        App.prefs().edit().putInt("minimum_zoom", 3).putInt("maximum_zoom", 5).apply();
        // A new reader is started so that it reads the new limits as it is created, and it opens
        // at the minimum of 3.
        reader = App.start(PDFRotateActivity.class, new Intent(App.context(), PDFRotateActivity.class));
        assertEquals(3f, zoom(reader), 0f);
        // Three zoom-ins from 3 stop at the maximum of 5.
        tap(reader, R.id.ivZoomIn);
        tap(reader, R.id.ivZoomIn);
        tap(reader, R.id.ivZoomIn);
        assertEquals(5f, zoom(reader), 0f);
        // One zoom-out from 5 lands on the minimum 3, not on 4.
        tap(reader, R.id.ivZoomOut);
        assertEquals(3f, zoom(reader), 0f);
    }

    @Test
    public void goToPageDialogChecksTheNumber() throws Exception {
        PDFRotateActivity reader = reader(R.id.tvStartNovel);
        // Tapping the page label opens the go-to-page dialog, whose title gives the range 1 to 12.
        tap(reader, R.id.tvPage);
        Dialog dialog = App.dialog();
        assertEquals("Go To Page Number(1 to 12)", ((TextView) dialog.findViewById(R.id.customDialog_tv_title)).getText().toString());

        // An empty entry gets the short message, while 0 and 13, just outside the range, get the
        // message that names the range.
        TextView error = goTo("");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Invalid Page Number", error.getText().toString());
        for (String outside : new String[]{"0", "13"}) {
            error = goTo(outside);
            assertEquals("Invalid Page Number, Page Number should be between 1 to 12", error.getText().toString());
        }
        ((EditText) dialog.findViewById(R.id.customDialog_et_input)).setText("1");
        // Editing the field hides the error again before any press.
        assertEquals(View.GONE, error.getVisibility());

        // A valid 5 closes the dialog and moves the reader to page 5.
        goTo("5");
        assertFalse(dialog.isShowing());
        assertEquals(" 5/12 ", page(reader));

        tap(reader, R.id.tvPage);
        // Cancel closes the dialog and leaves the page at 5.
        App.dialog().findViewById(R.id.customDialog_btn_negative).performClick();
        assertFalse(App.dialog().isShowing());
        assertEquals(" 5/12 ", page(reader));
    }

    @Test
    public void indexMenuRowsDoTheirActions() throws Exception {
        PDFRotateActivity reader = reader(R.id.tvStartNovel);
        reader.findViewById(R.id.ivMenu).performClick();
        ListView rows = App.dialog().findViewById(R.id.dialogSlidingMenu_lv);
        String[] labels = {"Go To Page Number", "Go To First Page", "Go To Last Page", "Add To Bookmarks",
                "View Bookmarks", "Zoom Out", "Zoom In", "Reset Zoom", "Novel Information", "Settings", "Reading History"};
        // The menu must have exactly these eleven rows in this order, since the other tests pick
        // rows by these positions.
        assertEquals(labels.length, rows.getAdapter().getCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) App.row(rows, i)).getText().toString());
        }
        // Dismissed so that the next menu call opens a fresh menu.
        App.dialog().dismiss();

        menu(reader, 0);
        assertEquals("Go To Page Number(1 to 12)", ((TextView) App.dialog().findViewById(R.id.customDialog_tv_title)).getText().toString());
        // Moves to page 4 first, so Go To Last Page and Go To First Page each have a page to
        // leave.
        goTo("4");
        menu(reader, 2);
        assertEquals(" 12/12 ", page(reader));
        menu(reader, 1);
        assertEquals(" 1/12 ", page(reader));

        menu(reader, 3);
        assertEquals("Page 1 added to bookmarks successfully.", ShadowToast.getTextOfLatestToast());
        // The bookmark flag is stored under the 0-based page, so page 1 uses *IS*FAVOURITE*0.
        assertTrue(App.prefs().getBoolean(App.key("*IS*FAVOURITE*0"), false));
        reader.findViewById(R.id.ivMenu).performClick();
        ListView menu = App.dialog().findViewById(R.id.dialogSlidingMenu_lv);
        // Once page 1 is bookmarked, row 3 offers removal, and choosing it again clears the flag.
        assertEquals("Remove From Bookmarks", ((TextView) App.row(menu, 3)).getText().toString());
        App.dialog().dismiss();
        menu(reader, 3);
        assertEquals("Page 1 Removed from bookmarks successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(App.prefs().getBoolean(App.key("*IS*FAVOURITE*0"), true));

        // Two zoom-ins from 1 reach 3, and one zoom-out from 3 returns to 1, matching the steps in
        // zoomFollowsTheStoredLimits.
        menu(reader, 6);
        menu(reader, 6);
        assertEquals(3f, zoom(reader), 0f);
        menu(reader, 5);
        assertEquals(1f, zoom(reader), 0f);
        // Reset Zoom after a zoom-in gives 1 again.
        menu(reader, 6);
        menu(reader, 7);
        assertEquals(1f, zoom(reader), 0f);

        menu(reader, 8);
        // App.next gives the Intent that the reader started last.
        assertEquals(NovelInfoActivity.class.getName(), App.next(reader).getComponent().getClassName());
        menu(reader, 9);
        assertEquals(SettingsActivity.class.getName(), App.next(reader).getComponent().getClassName());
        // Novel Information and Settings leave the reader open, while View Bookmarks also finishes
        // it.
        assertFalse(reader.isFinishing());
        menu(reader, 4);
        assertTrue(reader.isFinishing());
        assertEquals(BookmarksActivity.class.getName(), App.next(reader).getComponent().getClassName());
        // Reading History still starts its screen even though the reader is finishing.
        menu(reader, 10);
        assertEquals(HistoryActivity.class.getName(), App.next(reader).getComponent().getClassName());
    }

    @Test
    public void homeEntriesOpenTheReaderWhereTheyPoint() throws Exception {
        // Position 5 is 0-based, so resuming shows 6/12.
        App.prefs().edit().putInt(App.key("current_position"), 5).apply();
        assertEquals(" 6/12 ", page(reader(R.id.tvResume)));
        assertEquals(" 1/12 ", page(reader(R.id.tvGoToFirstPage)));
        PDFRotateActivity reader = reader(R.id.tvGoToLastPage);
        assertEquals(" 12/12 ", page(reader));
        // Reading on, then leaving and coming back, keeps the page reached.
        tap(reader, R.id.ivPreviousPage);
        // Pausing and resuming must keep the page reached, 11/12, rather than reopen at the last
        // page.
        App.controller(reader).pause().resume();
        App.idle();
        assertEquals(" 11/12 ", page(reader));

        // The go-to-page entry shows the dialog at once; after 3 is chosen, a pause and resume
        // must neither show it again nor move away from page 3.
        reader = reader(R.id.tvGoToPage);
        assertTrue(App.dialog().isShowing());
        assertEquals("Go To Page Number(1 to 12)", ((TextView) App.dialog().findViewById(R.id.customDialog_tv_title)).getText().toString());
        goTo("3");
        App.controller(reader).pause().resume();
        App.idle();
        assertFalse(App.dialog().isShowing());
        assertEquals(" 3/12 ", page(reader));
    }

    @Test
    public void storedSettingsTakeEffect() throws Exception {
        int[][] orientations = {
                {R.id.cbPortrait, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT},
                {R.id.cbLandScape, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE},
                {R.id.cbAuto, ActivityInfo.SCREEN_ORIENTATION_SENSOR},
        };
        for (int[] orientation : orientations) {
            MainActivity home = App.home();
            // Choosing an orientation on home stores it, and each newly opened reader requests
            // that orientation.
            home.findViewById(orientation[0]).performClick();
            assertEquals(orientation[1], ((PDFRotateActivity) App.open(home, R.id.tvStartNovel)).getRequestedOrientation());
        }

        MainActivity home = App.home();
        // Full screen hides the bottom bar llBottom, and page controls bring it back on the next
        // reader.
        home.findViewById(R.id.cbFullScreen).performClick();
        assertEquals(View.GONE, App.open(home, R.id.tvStartNovel).findViewById(R.id.llBottom).getVisibility());
        home.findViewById(R.id.cbPageControls).performClick();
        assertEquals(View.VISIBLE, App.open(home, R.id.tvStartNovel).findViewById(R.id.llBottom).getVisibility());
    }

    @Test
    public void unreadablePdfShowsTheErrorAndOkClosesTheReader() throws Exception {
        // Started directly rather than from a home entry, because only this subclass replaces the
        // assets.
        PDFRotateActivity reader = App.start(ReaderWithoutPdf.class, new Intent(App.context(), ReaderWithoutPdf.class));
        AlertDialog error = (AlertDialog) App.dialog();
        assertEquals("Error", ((TextView) error.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Pressing OK must close the error dialog and finish the reader.
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(error.isShowing());
        assertTrue(reader.isFinishing());
    }

    @Test
    public void fivePageChangesBringTheTimedAd() throws Exception {
        PDFRotateActivity reader = reader(R.id.tvStartNovel);
        Dialog loading = App.dialog();
        // Five minutes with no page change bring no new dialog, so App.dialog still returns the
        // one from opening.
        App.idleFor(Duration.ofMinutes(5));
        assertEquals(loading, App.dialog());

        // Only four taps are needed: the load also reports page 0 through onPageChange, and
        // together they make the five changes this test expects.
        for (int i = 0; i < 4; i++) {
            tap(reader, R.id.ivNextPage);
        }
        App.idleFor(Duration.ofMinutes(5));
        Dialog wait = App.dialog();
        assertNotSame(loading, wait);
        // After the five minutes a ProgressDialog reading Please wait... shows, and it closes one
        // second later.
        assertEquals("Please wait...", shadowOf((ProgressDialog) wait).getMessage().toString());
        assertTrue(wait.isShowing());
        App.idleFor(Duration.ofSeconds(1));
        assertFalse(wait.isShowing());

        // The count starts over after the ad, so five more minutes without page changes show
        // nothing new.
        App.idleFor(Duration.ofMinutes(5));
        assertEquals(wait, App.dialog());

        // Left for another screen and back: five more page changes bring the ad again.
        App.controller(reader).pause().stop().restart().start().resume();
        // This time all five changes come from taps.
        for (int i = 0; i < 5; i++) {
            tap(reader, R.id.ivNextPage);
        }
        App.idleFor(Duration.ofMinutes(5));
        assertNotSame(wait, App.dialog());
    }
}
