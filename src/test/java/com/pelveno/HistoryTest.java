/*
 * Robolectric tests for the reading-history screen. Records come either from real reading in the
 * reader or from a history string written straight into the preferences. The tests check
 * newest-first order, the 'Page N at date, Spent Time : ...' form with units spelled out, search
 * filtering, rotation, Clear All, and opening a record in the reader.
 */
package com.pelveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.pelveno.Activities.HistoryActivity;
import com.pelveno.Activities.PDFRotateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Each history row is a single TextView, so App.texts reads the records straight from the
     * adapter's rows.
     */
    static List<String> records(HistoryActivity history) {
        return App.texts(history.findViewById(R.id.lvHistory));
    }

    static String count(HistoryActivity history) {
        return ((TextView) history.findViewById(R.id.tvNoItemsFound)).getText().toString();
    }

    /** Reads pages 1 to 3 in the reader, a minute on page 2 and two hours on page 3. */
    static HistoryActivity readThenOpenHistory() throws Exception {
        // Starting from the home screen's Start entry puts the reader on page 1.
        PDFRotateActivity reader = ReaderTest.reader(R.id.tvStartNovel);
        // idleFor advances the main looper's clock by 65 s and runs any timed work that falls due
        // before the first page turn.
        App.idleFor(Duration.ofSeconds(65));
        ReaderTest.tap(reader, R.id.ivNextPage);
        App.idleFor(Duration.ofHours(2));
        ReaderTest.tap(reader, R.id.ivNextPage);
        // As this helper uses it, menu item 10 opens Reading History.
        ReaderTest.menu(reader, 10);
        return App.follow(reader);
    }

    @Test
    public void readerRecordsAreListedNewestFirstAndOpen() throws Exception {
        HistoryActivity history = readThenOpenHistory();
        List<String> records = records(history);
        // Two page turns give two records, the latest first.
        assertEquals(2, records.size());
        // The 2-hour wait reads '2 Hours', with an optional seconds part for looper slack; a zero
        // minutes part is left out rather than shown.
        assertTrue(records.get(0), records.get(0).matches("Page 3 at \\d\\d \\w+, \\d{4} \\d\\d:\\d\\d:\\d\\d \\w+, Spent Time : 2 Hours (\\d+ Seconds? )?"));
        // 65 s plus the small extra from the page turn reads 1 Minute and 5 to 9 Seconds, with
        // singular and plural units following the value.
        assertTrue(records.get(1), records.get(1).matches("Page 2 at .*, Spent Time : 1 Minute [5-9] Seconds "));
        assertEquals("2 records found", count(history));

        // Tapping the older record opens the reader at page 2.
        App.row(history.findViewById(R.id.lvHistory), 1).performClick();
        App.idle();
        assertEquals(" 2/12 ", ReaderTest.page(App.follow(history)));
    }

    @Test
    public void searchFiltersAndClearAllEmpties() throws Exception {
        HistoryActivity history = readThenOpenHistory();
        EditText search = history.findViewById(R.id.etSearch);
        // ' HOURS ' keeps only the Page 3 record, so the query is trimmed, ignores case and is
        // matched against the whole row, time part included.
        search.setText(" HOURS ");
        assertEquals(1, records(history).size());
        assertTrue(records(history).get(0).startsWith("Page 3 at "));
        assertEquals("1 record found", count(history));
        search.setText("page 9");
        assertEquals(0, records(history).size());
        assertEquals("No records found", count(history));
        search.setText("");
        assertEquals(2, records(history).size());
        // The device turns with a search typed in: the screen comes back whole.
        search.setText("hours");
        // The rebuilt instance replaces history, because the old one is destroyed by recreate.
        history = App.controller(history).recreate().get();
        App.idle();
        assertEquals(2, records(history).size());

        history.findViewById(R.id.tvClearAll).performClick();
        assertEquals(0, records(history).size());
        assertEquals("No records found", count(history));
        // Clear All stores an empty string under the history key rather than removing it; a
        // removed key would return the null default.
        assertEquals("", App.prefs().getString(App.key("history"), null));
    }

    @Test
    public void spentTimeIsSpelledOutAndUnderASecondIsDropped() throws Exception {
        // Entries end with commas, each as position|time millis|spent millis; the position is
        // zero-based, so 5 shows as Page 6, and that last entry has no spent time.
        App.prefs().edit().putString(App.key("history"), "1|1700000000000|999,2|1700000000000|3723000,"
                + "3|1700000000000|60000,4|1700000000000|7201000,5|1700000000000,").apply();
        List<String> records = records(App.open(App.home(), R.id.tvReadingHistory));
        // Five entries give four rows, because position 1 spent 999 ms, under a second, and is
        // dropped.
        assertEquals(4, records.size());
        // The newest entry comes first, and with no spent time its row ends after the date with no
        // Spent Time part.
        assertTrue(records.get(0), records.get(0).matches("Page 6 at [^,]+, \\d{4} [^,]+"));
        // 7201000 ms is 2 h and 1 s: the zero minutes are omitted, and 1 takes the singular
        // 'Second'.
        assertTrue(records.get(1), records.get(1).endsWith(", Spent Time : 2 Hours 1 Second "));
        // 60000 ms is exactly one minute, so no seconds part follows.
        assertTrue(records.get(2), records.get(2).endsWith(", Spent Time : 1 Minute "));
        // 3723000 ms is 3600 + 120 + 3 seconds, which gives all three units.
        assertTrue(records.get(3), records.get(3).endsWith(", Spent Time : 1 Hour 2 Minutes 3 Seconds "));
    }
}
