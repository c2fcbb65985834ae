/*
 * Robolectric tests for the launcher screen, which the manifest names as FirstActivity. It opens a
 * consent dialog straight away. Continue closes the dialog, shows the version, and runs a progress
 * bar that hands over to the home screen after about ten seconds, finishing the launcher. The
 * other two buttons open the privacy policy and the terms while the dialog stays up, and Back is
 * ignored.
 */
package com.pelveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelveno.Activities.FirstActivity;
import com.pelveno.Activities.MainActivity;
import com.pelveno.Activities.PrivacyPolicyActivity;
import com.pelveno.Activities.TermsAndConditionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void continueRunsTheProgressThenOpensHomeAndCloses() throws Exception {
        Activity first = App.launch();
        assertTrue(first instanceof FirstActivity);
        // App.dialog returns the latest dialog shown, which here is the consent prompt raised at
        // start.
        AlertDialog consent = (AlertDialog) App.dialog();
        assertEquals("Are you sure?", ((TextView) consent.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(((TextView) consent.findViewById(android.R.id.message)).getText().toString()
                .contains("Terms and Conditions\" of \"Willow Lane Novel\""));

        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(consent.isShowing());
        assertEquals("6.0.2", ((TextView) first.findViewById(R.id.version)).getText().toString());
        // After 5 s the bar has moved, but no activity has been started yet.
        App.idleFor(Duration.ofSeconds(5));
        assertNull(App.next(first));
        assertTrue(((ProgressBar) first.findViewById(R.id.progressBar)).getProgress() > 0);

        // Another 6 s, 11 in all, fills the bar to 100, and the launcher finishes after starting
        // home.
        App.idleFor(Duration.ofSeconds(6));
        assertEquals(100, ((ProgressBar) first.findViewById(R.id.progressBar)).getProgress());
        assertTrue(first.isFinishing());
        assertTrue(App.follow(first) instanceof MainActivity);
    }

    @Test
    public void policyButtonsOpenTheirScreensAndBackDoesNothing() throws Exception {
        Activity first = App.launch();
        AlertDialog consent = (AlertDialog) App.dialog();

        // Back pressed while consent is showing leaves the launcher running.
        first.onBackPressed();
        assertFalse(first.isFinishing());

        // The negative button opens the privacy policy and the neutral button the terms; neither
        // closes the dialog.
        consent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), App.next(first).getComponent().getClassName());
        consent.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals(TermsAndConditionsActivity.class.getName(), App.next(first).getComponent().getClassName());
        assertTrue(consent.isShowing());
        assertFalse(first.isFinishing());
    }
}
