/*
 * Robolectric tests of how the main screen loads a device's track and shows it. Most tests start
 * Activity_Main through the LoadedTrack rule with a device code and a point limit. They then read
 * the drawn points off the map view's polylines and check the TrackInfo the activity holds, along
 * with the latest toast. The last test checks TrackPath.fromJson's statistics directly, with no
 * activity.
 */
package com.app.rtt.viewer;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
    /**
     * JUnit applies the rule around each test, so every test gets its own LoadedTrack, and the
     * server it exposes can be stopped before start.
     */
    @Rule
    public final LoadedTrack track = new LoadedTrack();

    /**
     * Gathers the points of every Polyline overlay on the map, in overlay order, and skips other
     * overlay types; the list is empty when nothing has been drawn.
     */
    private static List<GeoPoint> drawn(Activity_Main activity)
    {
        List<GeoPoint> points = new ArrayList<>();
        for (Overlay overlay : ((MapView) activity.findViewById(R.id.map)).getOverlays())
            if (overlay instanceof Polyline) points.addAll(((Polyline) overlay).getActualPoints());
        return points;
    }

    /** Great-circle distance in km on osmdroid's sphere. */
    private static double km(double lat1, double lon1, double lat2, double lon2)
    {
        // Haversine formula: the expected total distance is worked out here, independently of the
        // app, and then compared with the app's figure.
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        // Equal points give a = 0 and so a distance of 0.
        return 2 * 6378.137 * Math.asin(Math.sqrt(a));
    }

    @Test
    public void loadsAndDrawsTheDevicesTrackOfThatDay()
    {
        Activity_Main activity = track.start("dev1", 100);
        List<GeoPoint> points = drawn(activity);
        // Expected points in the order they are drawn; with a limit of 100 the whole day's track
        // should appear.
        double[][] expected = {{55.7558, 37.6173}, {55.7600, 37.6250}, {55.7652, 37.6351}, {55.7701, 37.6478}};
        assertEquals(expected.length, points.size());
        for (int i = 0; i < expected.length; i++)
        {
            assertEquals(expected[i][0], points.get(i).getLatitude(), 1e-9);
            assertEquals(expected[i][1], points.get(i).getLongitude(), 1e-9);
        }
        TrackPath.TrackInfo info = activity.getTrackInfo();
        double distance = 0;
        // Four points make three segments, and the expected total is the sum of their lengths.
        for (int i = 1; i < expected.length; i++) distance += km(expected[i - 1][0], expected[i - 1][1], expected[i][0], expected[i][1]);
        assertEquals(distance, info.getAllDistance(), 1e-6);
        assertEquals(55.0, info.getMaxSpeed(), 0);
        assertEquals(0.0, info.getMinSpeed(), 0);
        // The asserted averages imply a speed sum of 135 and an altitude sum of 640 over the four
        // points.
        assertEquals(33.75, info.getAvgSpeed(), 0);
        assertEquals(175.0, info.getMaxAlt(), 0);
        assertEquals(145.0, info.getMinAlt(), 0);
        assertEquals(160.0, info.getAvgAlt(), 0);
        // Both counts are 4 because the limit exceeds the number of points held.
        assertEquals(4, info.getViewPoint());
        assertEquals(4, info.getAllPoint());
        assertEquals("dev1", info.getCode());
        // A complete load must show no toast at all.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void limitBelowThePointsHeldDrawsTheLimitAndSaysSo()
    {
        Activity_Main activity = track.start("dev1", 2);
        // Polls until the activity holds track info before it reads the map.
        LoadedTrack.waitFor(() -> activity.getTrackInfo() != null);
        assertEquals(2, drawn(activity).size());
        assertEquals(activity.getString(R.string.load_track_data_not_ended), ShadowToast.getTextOfLatestToast());
        // Only 2 points are drawn, but the total count still reports all 4.
        assertEquals(4, activity.getTrackInfo().getAllPoint());
    }

    @Test
    public void noDeviceLoadsNothing()
    {
        // Built without the rule's start, so no device or track parameters are passed.
        Activity_Main activity = Robolectric.buildActivity(Activity_Main.class).setup().get();
        assertNotNull(activity.findViewById(R.id.map));
        assertNull(activity.getLoadTrackParams());
        assertNull(activity.getTrackInfo());
        assertTrue(drawn(activity).isEmpty());
    }

    @Test
    public void serverDownIsToldAndTheAppStaysUp()
    {
        // The server is stopped first, so the load fails; the activity must show the failure toast
        // and keep running.
        track.server.stop();
        Activity_Main activity = track.start("dev1", 100);
        assertEquals(activity.getString(R.string.load_track_failed), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getTrackInfo());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void trackInfoRules() throws JSONException
    {
        // The first array element is a header holding result and count, and each later element is
        // one point.
        TrackPath path = TrackPath.fromJson("d", "[{\"result\":1000,\"count\":3},"
                + "{\"lat\":1,\"lng\":2,\"speed\":10,\"altitude\":5,\"d\":\"x\",\"t\":\"1\"},"
                + "{\"lat\":3,\"lng\":4,\"speed\":10,\"altitude\":5,\"d\":\"x\",\"t\":\"2\"},"
                + "{\"lat\":5,\"lng\":6,\"speed\":1,\"altitude\":9,\"d\":\"x\",\"t\":\"3\"}]");
        TrackPath.TrackInfo info = path.getInfo();
        // the first point with an extreme value is the one shown
        assertEquals("1.0,2.0", info.getMaxSpeedPoint());
        // Speeds 10 and 10 tie for the maximum and altitudes 5 and 5 tie for the minimum, so the
        // first of each pair is reported.
        assertEquals("5.0,6.0", info.getMinSpeedPoint());
        assertEquals("5.0,6.0", info.getMaxAltPoint());
        assertEquals("1.0,2.0", info.getMinAltPoint());
        // The average speed is (10 + 10 + 1) / 3 = 7.
        assertEquals(7.0, info.getAvgSpeed(), 0);
        // (5 + 5 + 9) / 3 = 6.333…, and the delta of 0 means the average must be rounded to two
        // decimals.
        assertEquals(6.33, info.getAvgAlt(), 0);

        // A header with a count of 0 and no points gives zeros and empty point strings.
        TrackPath.TrackInfo empty = TrackPath.fromJson("d", "[{\"result\":1000,\"count\":0}]").getInfo();
        assertEquals(0, empty.getAllDistance(), 0);
        assertEquals(0, empty.getMaxSpeed(), 0);
        assertEquals("", empty.getMaxSpeedPoint());
        assertEquals("", empty.getMinAltPoint());
        assertEquals(0, empty.getViewPoint());

        // A header of result 1010 with no count makes fromJson throw.
        assertThrows(JSONException.class, () -> TrackPath.fromJson("d", "[{\"result\":1010}]"));
    }
}
