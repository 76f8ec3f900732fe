/*
 * Robolectric tests for the track figures shown under the main map and for GPX export. The
 * LoadedTrack rule's start returns Activity_Main for a device code and a limit, with the track
 * already shown, as the assertions that follow it depend on. The "dev1" track has four points. For
 * "nobody" and "zero" the labels have no point to move to. The tests read the figure texts, tap
 * the extreme labels and compare map centres, then follow the export button into ExportActivity,
 * wait for its message and parse the GPX file it wrote.
 */
package com.app.rtt.trackstat;

import android.content.Intent;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Activity_Main;
import com.app.rtt.viewer.Constants;
import com.app.rtt.viewer.LoadedTrack;
import com.app.rtt.viewer.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackFragmentTest
{
    /**
     * This folder becomes APP_FOLDER in the export tests, so each export writes into a fresh,
     * empty folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public final LoadedTrack track = new LoadedTrack();

    private static String text(Activity_Main activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the label and gives the map centre after it. */
    private static IGeoPoint tap(Activity_Main activity, int label)
    {
        activity.findViewById(label).performClick();
        // The centre is read right after the click, so the label's move has to take effect
        // synchronously for the check to pass.
        return ((MapView) activity.findViewById(R.id.map)).getMapCenter();
    }

    @Test
    public void fragmentShowsTheTracksFigures()
    {
        Activity_Main activity = track.start("dev1", 100);
        // The expected text is built from the computed distance with the same resource string, so
        // the test does not fix the summed metres.
        assertEquals(activity.getString(R.string.track_info_dist, String.format("%.2f", activity.getTrackInfo().getAllDistance())), text(activity, R.id.distance_text));
        assertEquals("55.0 km/h", text(activity, R.id.max_speed_text));
        assertEquals("0.0 km/h", text(activity, R.id.min_speed_text));
        // 33.75 is the two-decimal average that TrackPath.getInfo produces.
        assertEquals("33.75 km/h", text(activity, R.id.avg_speed_text));
        assertEquals("175.0", text(activity, R.id.max_alt_text));
        assertEquals("145.0", text(activity, R.id.min_alt_text));
        assertEquals("160.0", text(activity, R.id.avg_alt_text));
        // The limit of 100 is above the four points, so shown and total are equal.
        assertEquals("Points shown: 4 of 4", text(activity, R.id.point_label));
    }

    @Test
    public void labelsMoveTheMapToTheirPoints()
    {
        Activity_Main activity = track.start("dev1", 100);
        ((MapView) activity.findViewById(R.id.map)).getController().setZoom(17.0);
        // The labels are in the same order as the rows of points: max speed, min speed, max
        // altitude, min altitude.
        int[] labels = {R.id.max_speed_button, R.id.min_speed_button, R.id.max_alt_button, R.id.min_alt_button};
        // These are each extreme's latitude and longitude, compared within 1e-4 degrees.
        double[][] points = {{55.7600, 37.6250}, {55.7558, 37.6173}, {55.7652, 37.6351}, {55.7701, 37.6478}};
        for (int i = 0; i < labels.length; i++)
        {
            IGeoPoint centre = tap(activity, labels[i]);
            assertEquals(points[i][0], centre.getLatitude(), 1e-4);
            assertEquals(points[i][1], centre.getLongitude(), 1e-4);
        }
    }

    @Test
    public void labelsWithoutAPointLeaveTheMap()
    {
        for (String device : new String[]{"nobody", "zero"})
        {
            Activity_Main activity = track.start(device, 100);
            // The start centre is taken once, and every label must leave it unchanged, within
            // 1e-9.
            IGeoPoint before = ((MapView) activity.findViewById(R.id.map)).getMapCenter();
            for (int label : new int[]{R.id.max_speed_button, R.id.min_speed_button, R.id.max_alt_button, R.id.min_alt_button})
            {
                IGeoPoint centre = tap(activity, label);
                assertEquals(before.getLatitude(), centre.getLatitude(), 1e-9);
                assertEquals(before.getLongitude(), centre.getLongitude(), 1e-9);
            }
        }
    }

    @Test
    public void exportWritesTheLoadedTrackAsGpx() throws Exception
    {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Constants.APP_FOLDER, tmp.getRoot().getPath()).commit();
        Activity_Main main = track.start("dev1", 100);
        main.findViewById(R.id.export_button).performClick();
        // Only the device code extra is checked here; the export screen then loads the track
        // itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExportActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("dev1", intent.getStringExtra("code"));

        // The intent recorded from the main screen is replayed into a real ExportActivity.
        ExportActivity export = Robolectric.buildActivity(ExportActivity.class, intent).setup().get();
        TextView message = export.findViewById(R.id.export_text);
        // The export runs in an AsyncTask, so the test waits until the message is no longer empty.
        LoadedTrack.waitFor(() -> message.getText().length() != 0);
        // The name follows the code, underscore, track date pattern that ExportActivity builds.
        File gpx = new File(tmp.getRoot(), "dev1_2026-12-01.gpx");
        assertEquals(export.getString(R.string.export_done, gpx.getAbsolutePath()), message.getText().toString());

        String xml = new String(Files.readAllBytes(gpx.toPath()), StandardCharsets.UTF_8);
        List<String> points = new ArrayList<>();
        // Each match captures lat, lon, ele and time of one trkpt, in file order.
        Matcher m = Pattern.compile("<trkpt lat=\"([^\"]+)\" lon=\"([^\"]+)\"><ele>([^<]+)</ele><time>([^<]+)</time>").matcher(xml);
        while (m.find()) points.add(m.group(1) + "," + m.group(2) + "," + m.group(3) + "," + m.group(4));
        // The values show Java's double printing (55.76, not 55.7600) and the date and time joined
        // with "T".
        assertEquals(List.of("55.7558,37.6173,150.0,2026-12-01T08:00:00", "55.76,37.625,170.0,2026-12-01T08:05:00",
                "55.7652,37.6351,175.0,2026-12-01T08:10:00", "55.7701,37.6478,145.0,2026-12-01T08:15:00"), points);
    }

    @Test
    public void exportWithEmptyParamsShowsAnErrorAndWritesNothing()
    {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Constants.APP_FOLDER, tmp.getRoot().getPath()).commit();
        // An empty params string takes the early-error path in onCreate.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportActivity.class).putExtra("code", "dev1").putExtra("params", "");
        ExportActivity export = Robolectric.buildActivity(ExportActivity.class, intent).setup().get();
        assertEquals(export.getString(R.string.export_error), ((TextView) export.findViewById(R.id.export_text)).getText().toString());
        // No task was started, so the folder stays empty.
        assertEquals(0, tmp.getRoot().list().length);
    }
}
