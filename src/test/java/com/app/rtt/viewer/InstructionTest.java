/*
 * Drives the help screen through Robolectric: clicking a list position opens that topic's dialog,
 * and the tests read the dialog's texts to check that the platform setting is filled in. Opening
 * with a "where_from" extra shows one page at once, and cancelling that dialog finishes the
 * screen, while cancelling a dialog opened from the list does not. The last test checks that a
 * download-complete receiver is registered while the screen is resumed and removed on pause.
 */
package com.app.rtt.viewer;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstructionTest
{
    /**
     * findViewById returns null when the dialog lacks the id, so getText then throws
     * NullPointerException.
     */
    private static String text(Dialog dialog, int id)
    {
        TextView view = dialog.findViewById(id);
        return view.getText().toString();
    }

    /** Clicks the help topic in the list and returns the dialog it opened. */
    private static Dialog open(Activity_Instruction activity, int position)
    {
        // Clicks through the list view's shadow as a tap would, so the activity's item listener
        // opens the dialog.
        shadowOf(activity.getListView()).performItemClick(position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void eachTopicOpensItsHelpWithThePlatformFilledIn()
    {
        // The platform is stored before the activity starts, since the help texts are filled in
        // when a dialog is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("m_platform", "127.0.0.1:8080").commit();
        Activity_Instruction activity = Robolectric.buildActivity(Activity_Instruction.class).setup().get();
        // Five topics exist, matching positions 0 to 4 used below.
        assertEquals(5, activity.getListView().getCount());

        // Position 0 is opened twice; each click opens a new dialog, so both texts come from fresh
        // dialogs.
        assertTrue(text(open(activity, 0), R.id.goal_text).contains("127.0.0.1:8080"));
        assertTrue(text(open(activity, 0), R.id.app_func_text).contains("export a track"));
        String started = text(open(activity, 1), R.id.getting_started);
        assertTrue(started, started.contains("Sign up on 127.0.0.1:8080") && started.contains("http://127.0.0.1:8080/index.php?mod=soft&pid=rttandr"));
        assertTrue(text(open(activity, 2), R.id.viewer_help_trackmode).startsWith("Track mode"));
        assertTrue(text(open(activity, 3), R.id.help_tracks_mode).startsWith("Choose a date"));
        assertTrue(text(open(activity, 4), R.id.map_description).contains("mapsforge"));
    }

    @Test
    public void defaultPlatformLinksItsOwnDownloadPage()
    {
        Activity_Instruction activity = Robolectric.buildActivity(Activity_Instruction.class).setup().get();
        // With no platform stored, the link uses the default platform's download page.
        assertTrue(text(open(activity, 1), R.id.getting_started).contains("http://livegpstracks.com/default.php?ch=soft&pid=rttandr"));
    }

    @Test
    public void trackModeTextOpensTheTracksPage()
    {
        Activity_Instruction activity = Robolectric.buildActivity(Activity_Instruction.class).setup().get();
        // Clicking the track-mode text opens another dialog, the one for the tracks page.
        open(activity, 2).findViewById(R.id.viewer_help_trackmode).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.help_tracks_mode));
    }

    @Test
    public void cancelWithoutExtrasClosesOnlyTheDialog()
    {
        Activity_Instruction activity = Robolectric.buildActivity(Activity_Instruction.class).setup().get();
        Dialog dialog = open(activity, 0);
        dialog.cancel();
        // Idling the main looper runs the callbacks cancel posts, before the dialog and activity
        // state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void whereFromOpensOnePageAndItsCancelClosesTheScreen()
    {
        // The extra makes the screen open one help page directly at start, with no click.
        Intent signalling = new Intent(RuntimeEnvironment.getApplication(), Activity_Instruction.class).putExtra("where_from", Constants.SIGNALLING);
        Activity_Instruction activity = Robolectric.buildActivity(Activity_Instruction.class, signalling).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog, R.id.signalling_help_create).contains("livegpstracks.com"));
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the page opened by the extra finishes the whole screen.
        assertTrue(activity.isFinishing());

        Intent viewer = new Intent(RuntimeEnvironment.getApplication(), Activity_Instruction.class).putExtra("where_from", Constants.VIEWER);
        // A second extra value opens a different page directly.
        Robolectric.buildActivity(Activity_Instruction.class, viewer).setup();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.viewer_help_bottom_text));
    }

    @Test
    public void downloadReceiverLivesWhileTheScreenIsResumed()
    {
        ActivityController<Activity_Instruction> controller = Robolectric.buildActivity(Activity_Instruction.class).setup();
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // After setup the activity is resumed and its receiver for finished downloads is
        // registered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(done));
        RuntimeEnvironment.getApplication().sendBroadcast(done);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());

        // Pausing unregisters the receiver, so no later broadcast reaches it.
        controller.pause();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(done));
    }
}
