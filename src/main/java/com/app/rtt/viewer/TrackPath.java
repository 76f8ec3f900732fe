/*
 * Fetches one device's track from the platform server and holds its points together with the total
 * count the server reports. load builds the query URL from the m_platform setting and the
 * TrackParams, reads the whole response body and passes it to fromJson. fromJson checks the result
 * code and turns each array element after the first into a Point. getGeoPoints feeds the map
 * polyline and getInfo sums up distance, speed and altitude in a TrackInfo. TrackParams records
 * the request and is carried to the export screen as JSON.
 */
package com.app.rtt.viewer;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.app.rtt.profile.Country;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The points of one device's track as the platform server sent them, in time order, with the
 * count of points the server holds for the request.
 */
public class TrackPath
{
    private final String code;
    /**
     * This is the server's total for the request. It can be larger than points.size() when the
     * limit cut the list short, which is how the main screen tells that a load did not end.
     */
    private final int allPoint;
    /**
     * This list is filled only by fromJson. getPoints hands out this same list, not a copy.
     */
    private final List<Point> points = new ArrayList<>();

    TrackPath(String code, int allPoint)
    {
        this.code = code;
        this.allPoint = allPoint;
    }

    public static class Point
    {
        public final double lat, lon, speed, altitude;
        public final String date, time;

        Point(double lat, double lon, double speed, double altitude, String date, String time)
        {
            this.lat = lat;
            this.lon = lon;
            this.speed = speed;
            this.altitude = altitude;
            this.date = date;
            this.time = time;
        }

        /**
         * This is the string format used for TrackInfo's extreme points. For example, lat 55.76
         * and lon 37.625 give "55.76,37.625", in Java's own double-to-string form.
         */
        String latLon()
        {
            return lat + "," + lon;
        }
    }

    /**
     * Loads the track from the platform server named by the m_platform setting.
     */
    public static TrackPath load(Context context, String code, TrackParams params) throws IOException, JSONException
    {
        // The server host comes from the setting, with a default host when none is stored.
        String platform = PreferenceManager.getDefaultSharedPreferences(context).getString("m_platform", "livegpstracks.com");
        // Each string parameter is URL-encoded as UTF-8, so the colons in the times are sent as
        // %3A. The limit is a plain int.
        URL url = new URL("http://" + platform + "/api/track?code=" + URLEncoder.encode(code, "UTF-8")
                + "&date=" + URLEncoder.encode(params.date, "UTF-8")
                + "&from=" + URLEncoder.encode(params.time_from, "UTF-8")
                + "&to=" + URLEncoder.encode(params.time_to, "UTF-8")
                + "&limit=" + params.limit);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is 15 s and the read timeout 30 s. A timeout throws a
        // SocketTimeoutException, which is an IOException the callers already catch.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // An HTTP error status makes getInputStream throw an IOException, so fromJson runs only on
        // a successful response.
        try (InputStream in = connection.getInputStream())
        {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The body is buffered in full before decoding, so a multi-byte UTF-8 character split
            // across reads is still decoded correctly.
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            return fromJson(code, body.toString("UTF-8"));
        }
        finally
        {
            // The connection is released on both success and failure, after try-with-resources has
            // closed the stream.
            connection.disconnect();
        }
    }

    /**
     * The answer is an array whose first element holds the result and the count the server holds,
     * then one object a point keyed by the web parameter codes.
     */
    static TrackPath fromJson(String code, String json) throws JSONException
    {
        // Any result code other than 1000 becomes a JSONException. Callers therefore handle a
        // server refusal the same way as a parse failure, and get no TrackPath.
        int result = Country.getRequestResult(json);
        if (result != 1000) throw new JSONException("Track request error code " + result);
        JSONArray array = new JSONArray(json);
        // Element 0 is the header and must hold "count"; without it the whole parse fails.
        TrackPath path = new TrackPath(code, array.getJSONObject(0).getInt("count"));
        // The loop starts at 1 to skip the header. Every point needs lat, lng, speed, altitude, d
        // and t, and one missing key aborts the whole track.
        for (int i = 1; i < array.length(); i++)
        {
            JSONObject point = array.getJSONObject(i);
            path.points.add(new Point(point.getDouble("lat"), point.getDouble("lng"), point.getDouble("speed"),
                    point.getDouble("altitude"), point.getString("d"), point.getString("t")));
        }
        return path;
    }

    public List<Point> getPoints()
    {
        return points;
    }

    public int getAllPoint()
    {
        return allPoint;
    }

    public List<GeoPoint> getGeoPoints()
    {
        List<GeoPoint> geoPoints = new ArrayList<>();
        // The altitude is carried as the GeoPoint's third value, next to latitude and longitude.
        for (Point point : points) geoPoints.add(new GeoPoint(point.lat, point.lon, point.altitude));
        return geoPoints;
    }

    /**
     * Distance, extremes and averages of the loaded points. An extreme's point is the first one
     * with that value.
     */
    public TrackInfo getInfo()
    {
        TrackInfo info = new TrackInfo();
        info.code = code;
        info.allPoint = allPoint;
        info.viewPoint = points.size();
        // For an empty track only the code and the counts are set. The figures stay 0 and the
        // point strings stay empty, as the TrackInfo defaults give.
        if (points.isEmpty()) return info;
        // All four extremes start at the first point. The strict comparisons below keep the
        // earliest point when values tie.
        Point maxSpeed = points.get(0), minSpeed = maxSpeed, maxAlt = maxSpeed, minAlt = maxSpeed;
        double speedSum = 0, altSum = 0, distance = 0;
        GeoPoint previous = null;
        for (Point point : points)
        {
            if (point.speed > maxSpeed.speed) maxSpeed = point;
            if (point.speed < minSpeed.speed) minSpeed = point;
            if (point.altitude > maxAlt.altitude) maxAlt = point;
            if (point.altitude < minAlt.altitude) minAlt = point;
            speedSum += point.speed;
            altSum += point.altitude;
            GeoPoint current = new GeoPoint(point.lat, point.lon);
            // The distance adds up the legs between consecutive points, in metres. The first point
            // has no previous point, so it adds nothing.
            if (previous != null) distance += previous.distanceToAsDouble(current);
            previous = current;
        }
        // Metres are converted to kilometres here.
        info.allDistance = distance / 1000;
        info.maxSpeed = maxSpeed.speed;
        info.minSpeed = minSpeed.speed;
        // The average is rounded to two decimals. For example, speeds 10, 20 and 25 sum to 55; 55
        // / 3 = 18.333…, times 100 is 1833.33, which rounds to 1833, giving 18.33.
        info.avgSpeed = Math.round(speedSum / points.size() * 100) / 100.0;
        info.maxAlt = maxAlt.altitude;
        info.minAlt = minAlt.altitude;
        // Altitude uses the same rounding. For example, 150, 170, 175 and 145 sum to 640, and 640
        // / 4 = 160.0.
        info.avgAlt = Math.round(altSum / points.size() * 100) / 100.0;
        info.maxSpeedPoint = maxSpeed.latLon();
        info.minSpeedPoint = minSpeed.latLon();
        info.maxAltPoint = maxAlt.latLon();
        info.minAltPoint = minAlt.latLon();
        return info;
    }

    /**
     * Figures of a loaded track; the points are "latitude,longitude" strings, empty when the track
     * has no points.
     */
    public static class TrackInfo
    {
        private String code = "";
        private double allDistance, maxSpeed, minSpeed, avgSpeed, maxAlt, minAlt, avgAlt;
        private String maxSpeedPoint = "", minSpeedPoint = "", maxAltPoint = "", minAltPoint = "";
        /**
         * viewPoint is how many points were loaded and allPoint is the server's total. The figures
         * screen shows them as "Points shown: 4 of 4".
         */
        private int viewPoint, allPoint;

        public String getCode() { return code; }

        public double getAllDistance() { return allDistance; }

        public double getMaxSpeed() { return maxSpeed; }

        public double getMinSpeed() { return minSpeed; }

        public double getAvgSpeed() { return avgSpeed; }

        public double getMaxAlt() { return maxAlt; }

        public double getMinAlt() { return minAlt; }

        public double getAvgAlt() { return avgAlt; }

        public String getMaxSpeedPoint() { return maxSpeedPoint; }

        public String getMinSpeedPoint() { return minSpeedPoint; }

        public String getMaxAltPoint() { return maxAltPoint; }

        public String getMinAltPoint() { return minAltPoint; }

        public int getViewPoint() { return viewPoint; }

        public int getAllPoint() { return allPoint; }
    }

    /**
     * What a track load asked the server for; sent to the export screen as JSON.
     */
    public static class TrackParams
    {
        /**
         * Gson writes and reads these public fields by name between the two screens. date is also
         * part of the export file name, and time_from and time_to are sent to the server as from
         * and to.
         */
        public String date;
        public String time_from;
        public String time_to;
        public int limit;

        public TrackParams(String date, String time_from, String time_to, int limit)
        {
            this.date = date;
            this.time_from = time_from;
            this.time_to = time_to;
            this.limit = limit;
        }
    }
}
