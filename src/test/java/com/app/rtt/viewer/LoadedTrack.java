/*
 * Runs as a JUnit rule: before starts a PlatformServer over the listed points and after stops it,
 * so each test gets a server for its whole run. start points the app's platform setting at that
 * server's port, stores the device, date, time window and point limit, launches the main screen
 * and blocks until a track is loaded or a toast appears. waitFor is the shared polling helper,
 * also used where a test needs to wait for a background load.
 */
package com.app.rtt.viewer;

import android.os.Looper;

import androidx.preference.PreferenceManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.PlatformServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The platform server stand-in serving points of two devices over two days, and the main screen started on them. */
public class LoadedTrack extends ExternalResource
{
    /** dev1 on 2026-12-01 from 08:00 to 09:00 holds the four points at 08:00, 08:05, 08:10, 08:15. */
    public static final List<String> POINTS = List.of(
            "dev1,2026-12-01,08:10:00,55.7652,37.6351,48,175",
            "dev1,2026-12-01,08:00:00,55.7558,37.6173,0,150",
            "dev2,2026-12-01,08:05:00,59.9343,30.3351,10,5",
            "dev1,2026-12-02,08:05:00,55.7000,37.5000,20,140",
            "dev1,2026-12-01,08:05:00,55.7600,37.6250,55,170",
            "dev1,2026-12-01,07:59:59,55.0000,37.0000,99,999",
            "dev1,2026-12-01,09:00:01,56.0000,38.0000,99,999",
            "dev1,2026-12-01,08:15:00,55.7701,37.6478,32,145",
            "zero,2026-12-01,08:00:00,0.0,10.0,5,5");

    public PlatformServer server;

    @Override
    protected void before() throws IOException
    {
        // The server's port is read with getPort, so no fixed port is assumed.
        server = new PlatformServer(POINTS, 0);
    }

    @Override
    protected void after()
    {
        // Stopping the server after each test keeps its resources from leaking into the next one.
        server.stop();
    }

    /** Starts the main screen for the device's track of 2026-12-01 08:00-09:00 and waits for the load to end. */
    public Activity_Main start(String device, int limit)
    {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("m_platform", "127.0.0.1:" + server.getPort())
                .putString(Constants.CURRENT_DEVICE, device)
                .putString(Constants.TRACK_DATE, "2026-12-01")
                .putString(Constants.TRACK_TIME_FROM, "08:00:00")
                .putString(Constants.TRACK_TIME_TO, "09:00:00")
                .putInt(Constants.SELECT_LIMIT, limit)
                .commit();
        Activity_Main activity = Robolectric.buildActivity(Activity_Main.class).setup().get();
        // Any toast ends the wait, so a test whose load fails gets back an activity with no track
        // info instead of a timeout.
        waitFor(() -> activity.getTrackInfo() != null || ShadowToast.getLatestToast() != null);
        return activity;
    }

    /**
     * Polls the condition for up to ten seconds, idling the main looper and then sleeping 20 ms
     * each round so background work can finish and post its results.
     */
    public static void waitFor(BooleanSupplier done)
    {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; )
        {
            shadowOf(Looper.getMainLooper()).idle();
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                // An interrupt is turned into an AssertionError so the test fails instead of
                // silently continuing.
                throw new AssertionError(e);
            }
        }
        // A final idle and check catch a condition met just as the deadline passed; otherwise the
        // test fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
