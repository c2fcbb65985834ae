/*
 * Robolectric tests for the bookmark screen, driven end to end through the app. The reader
 * bookmarks pages through its menu and opens Bookmarks from there, and the assertions read the row
 * labels and the records-found line. The tests cover listing a page and opening it, search
 * filtering with highlighting across a rotation, and removal of one bookmark or of all of them.
 * The helpers bookmarks, labels, label and count are static and package-visible.
 */
package com.pelveno;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelveno.Activities.BookmarksActivity;
import com.pelveno.Activities.PDFRotateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    /** Bookmarks the given pages in the reader, then opens Bookmarks from its menu. */
    static BookmarksActivity bookmarks(int... pages) throws Exception {
        // Starts the reader from the home screen's Start entry, which resets the saved position so
        // reading begins at the first page.
        PDFRotateActivity reader = ReaderTest.reader(R.id.tvStartNovel);
        for (int page : pages) {
            // As this loop uses them, menu item 0 opens the go-to-page prompt that goTo answers,
            // item 3 bookmarks the page shown, and item 4 below opens Bookmarks.
            ReaderTest.menu(reader, 0);
            // goTo takes the page number as text, as it would be typed into the prompt.
            ReaderTest.goTo("" + page);
            ReaderTest.menu(reader, 3);
        }
        ReaderTest.menu(reader, 4);
        // Bookmarks is started from the intent that the reader asked for.
        return App.follow(reader);
    }

    static List<String> labels(BookmarksActivity bookmarks) {
        ListView list = bookmarks.findViewById(R.id.lvBookmarks);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(label(list, i).getText().toString());
        }
        return labels;
    }

    /**
     * Builds a fresh row through the adapter and takes its label, so the text reflects the
     * adapter's current list rather than what the ListView last drew.
     */
    static TextView label(ListView list, int position) {
        return App.row(list, position).findViewById(R.id.tvItemBookmark);
    }

    /**
     * The status line also carries the count, reading 'N records found', '1 record found' or 'No
     * records found'.
     */
    static String count(BookmarksActivity bookmarks) {
        return ((TextView) bookmarks.findViewById(R.id.tvNoItemsFound)).getText().toString();
    }

    @Test
    public void pagesBookmarkedInTheReaderAreListedAndOpen() throws Exception {
        BookmarksActivity bookmarks = bookmarks(3, 5, 10);
        assertEquals("[Page 3, Page 5, Page 10]", labels(bookmarks).toString());
        assertEquals("3 records found", count(bookmarks));

        // Tapping the second label, Page 5, saves position 4, so the saved position is the
        // zero-based page; the reader then opens on page 5 of 12.
        label(bookmarks.findViewById(R.id.lvBookmarks), 1).performClick();
        App.idle();
        assertEquals(4, App.prefs().getInt(App.key("current_position"), -1));
        assertEquals(" 5/12 ", ReaderTest.page(App.follow(bookmarks)));
    }

    @Test
    public void searchFiltersAndHighlights() throws Exception {
        BookmarksActivity bookmarks = bookmarks(1, 5, 10);
        EditText search = bookmarks.findViewById(R.id.etSearch);
        // Filtering runs as the text changes, with no submit step: '1' keeps Page 1 and Page 10
        // and drops Page 5.
        search.setText("1");
        assertEquals("[Page 1, Page 10]", labels(bookmarks).toString());
        assertEquals("2 records found", count(bookmarks));
        // In 'Page 10' the only '1' is at index 5, so the single background span covers 5 to 6.
        Spanned label = (Spanned) label(bookmarks.findViewById(R.id.lvBookmarks), 1).getText();
        BackgroundColorSpan[] marks = label.getSpans(0, label.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(5, label.getSpanStart(marks[0]));
        assertEquals(6, label.getSpanEnd(marks[0]));

        // Surrounding spaces and upper case still match one row, so the query is trimmed and
        // compared without regard to case.
        search.setText(" PAGE 5 ");
        assertEquals("1 record found", count(bookmarks));
        // A query that matches nothing empties the list, and the status line switches to the
        // no-records text.
        search.setText("9");
        assertEquals(0, labels(bookmarks).size());
        assertEquals("No records found", count(bookmarks));
        search.setText("");
        assertEquals(3, labels(bookmarks).size());

        // The device turns with a search typed in: the screen comes back whole.
        search.setText("5");
        // App.controller returns the controller that App.start stored, and recreate swaps in a new
        // activity instance, hence the reassignment.
        bookmarks = App.controller(bookmarks).recreate().get();
        App.idle();
        assertEquals(3, labels(bookmarks).size());
    }

    @Test
    public void removeDropsOneAndClearAllEmptiesTheList() throws Exception {
        BookmarksActivity bookmarks = bookmarks(3, 5, 10);
        // Removal uses the row's own tvRemoveBookmark control rather than a tap on the row, and
        // the toast names the removed page.
        App.row(bookmarks.findViewById(R.id.lvBookmarks), 1).findViewById(R.id.tvRemoveBookmark).performClick();
        assertEquals("Page 5 Removed from bookmarks successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("[Page 3, Page 10]", labels(bookmarks).toString());
        assertEquals("2 records found", count(bookmarks));

        // Clear All empties the list at once; reopening Bookmarks from a fresh home screen still
        // shows none, so the removal is saved and not only shown.
        bookmarks.findViewById(R.id.tvClearAll).performClick();
        assertEquals(0, labels(bookmarks).size());
        assertEquals("No records found", count(bookmarks));
        assertEquals("No records found", count(App.open(App.home(), R.id.tvBookmarks)));
    }
}
