/*
 * Robolectric tests that the reading settings, meaning the radio groups and the minimum and
 * maximum zoom fields, are stored by both the home screen and the settings screen and read back by
 * the other one. GROUPS pairs each radio button with its boolean key. The two helpers click or
 * type through every control while checking the stored values. Reset must restore each group's
 * first choice and zooms of 1 and 10.
 */
package com.pelveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.pelveno.Activities.MainActivity;
import com.pelveno.Activities.SettingsActivity;
import com.pelveno.Utils.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadingSettingsTest {

    /** Each group's radio buttons with the key each one stores; the default comes first. */
    private static final Object[][][] GROUPS = {
            {{R.id.cbAuto, PrefKeys.ORIENTATION_AUTO}, {R.id.cbLandScape, PrefKeys.ORIENTATION_LANDSCAPE}, {R.id.cbPortrait, PrefKeys.ORIENTATION_PORTRAIT}},
            {{R.id.cbDayMode, PrefKeys.MODE_DAY}, {R.id.cbNightMode, PrefKeys.MODE_NIGHT}},
            {{R.id.cbVertical, PrefKeys.NOVEL_READING_Mode_Vertical}, {R.id.cbHorizantal, PrefKeys.NOVEL_READING_Mode_HORIZANTAL}},
            {{R.id.cbPageLowQuality, PrefKeys.PAGE_QUALITY_LOW}, {R.id.cbPageHighQuality, PrefKeys.PAGE_QUALITY_HIGH}},
            {{R.id.cbPageControls, PrefKeys.NOVEL_SCREEN_MODE_PAGE_CONTROLS}, {R.id.cbFullScreen, PrefKeys.NOVEL_SCREEN_MODE_Full_Screen}},
            {{R.id.cbPageFitPolicyByWidth, PrefKeys.PAGE_FIT_POLICY_BY_WIDTH}, {R.id.cbPageFitPolicyByHeight, PrefKeys.PAGE_FIT_POLICY_BY_HEIGHT}, {R.id.cbPageFitPolicyByBoth, PrefKeys.PAGE_FIT_POLICY_BY_BOTH}},
    };

    /** Clicks every choice of every group and checks that its group then stores exactly it. */
    private static void eachChoiceStoresItsGroup(Activity screen) {
        // Each group ends on its last choice, so the read-back tests expect cbPortrait,
        // cbNightMode, cbHorizantal, cbPageHighQuality, cbFullScreen and cbPageFitPolicyByBoth.
        for (Object[][] group : GROUPS) {
            for (Object[] choice : group) {
                ((RadioButton) screen.findViewById((Integer) choice[0])).performClick();
                for (Object[] other : group) {
                    // The default handed to getBoolean is the opposite of the expected value, so a
                    // key that was never written fails the check instead of passing; the message
                    // names the key and the click.
                    assertEquals(other[1] + " after " + choice[1], other == choice,
                            App.prefs().getBoolean(App.key((String) other[1]), other != choice));
                }
            }
        }
    }

    /** Types in the zoom fields: the caps, and the fallbacks of empty fields. */
    private static void zoomFieldsStoreTheirCapsAndFallbacks(Activity screen) {
        EditText maximum = screen.findViewById(R.id.etMaximumZoom);
        EditText minimum = screen.findViewById(R.id.etMinimumZoom);
        // A maximum of 35 is stored as the cap of 20, an empty field as 5, and 12 as typed; zoom
        // keys use plain names without App.key.
        maximum.setText("35");
        assertEquals(20, App.prefs().getInt("maximum_zoom", 0));
        maximum.setText("");
        assertEquals(5, App.prefs().getInt("maximum_zoom", 0));
        maximum.setText("12");
        assertEquals(12, App.prefs().getInt("maximum_zoom", 0));
        // With the maximum at 12, a minimum of 7 is stored as 3, an empty field as 1, and 2 as
        // typed.
        minimum.setText("7");
        assertEquals(3, App.prefs().getInt("minimum_zoom", 0));
        minimum.setText("");
        assertEquals(1, App.prefs().getInt("minimum_zoom", 0));
        minimum.setText("2");
        assertEquals(2, App.prefs().getInt("minimum_zoom", 0));
    }

    private static void assertChecked(Activity screen, int... ids) {
        for (int id : ids) {
            // The resource entry name is the failure message, so a failure names the button.
            assertTrue(screen.getResources().getResourceEntryName(id), ((RadioButton) screen.findViewById(id)).isChecked());
        }
    }

    @Test
    public void homeStoresEachChoiceAndSettingsReadsItBack() throws Exception {
        MainActivity home = App.home();
        eachChoiceStoresItsGroup(home);
        zoomFieldsStoreTheirCapsAndFallbacks(home);

        // Opened after home wrote its choices, so settings must show the last choice of each group
        // and zooms of 2 and 12.
        SettingsActivity settings = App.open(home, R.id.tvSettings);
        assertChecked(settings, R.id.cbPortrait, R.id.cbNightMode, R.id.cbHorizantal, R.id.cbPageHighQuality,
                R.id.cbFullScreen, R.id.cbPageFitPolicyByBoth);
        assertEquals("2", ((EditText) settings.findViewById(R.id.etMinimumZoom)).getText().toString());
        assertEquals("12", ((EditText) settings.findViewById(R.id.etMaximumZoom)).getText().toString());
    }

    @Test
    public void settingsStoreEachChoiceAndHomeReadsItBack() throws Exception {
        MainActivity home = App.home();
        SettingsActivity settings = App.open(home, R.id.tvSettings);
        eachChoiceStoresItsGroup(settings);
        zoomFieldsStoreTheirCapsAndFallbacks(settings);

        // Home must show the choices that were written from settings.
        assertChecked(App.home(), R.id.cbPortrait, R.id.cbNightMode, R.id.cbHorizantal, R.id.cbPageHighQuality,
                R.id.cbFullScreen, R.id.cbPageFitPolicyByBoth);
    }

    @Test
    public void resetBringsBackAndStoresTheDefaults() throws Exception {
        SettingsActivity settings = App.open(App.home(), R.id.tvSettings);
        eachChoiceStoresItsGroup(settings);
        zoomFieldsStoreTheirCapsAndFallbacks(settings);

        settings.findViewById(R.id.tvResetSettings).performClick();
        for (Object[][] group : GROUPS) {
            assertChecked(settings, (Integer) group[0][0]);
            for (Object[] choice : group) {
                // After reset only the first choice of each group is true, and the inverted
                // default again catches any key that reset left unwritten.
                assertEquals((String) choice[1], choice == group[0], App.prefs().getBoolean(App.key((String) choice[1]), choice != group[0]));
            }
        }
        // Reset gives 1 and 10 both on screen and in storage; the maximum's 10 differs from the 5
        // that an empty maximum field stores.
        assertEquals("1", ((EditText) settings.findViewById(R.id.etMinimumZoom)).getText().toString());
        assertEquals("10", ((EditText) settings.findViewById(R.id.etMaximumZoom)).getText().toString());
        assertEquals(1, App.prefs().getInt("minimum_zoom", 0));
        assertEquals(10, App.prefs().getInt("maximum_zoom", 0));
    }
}
