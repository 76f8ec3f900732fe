/*
 * Checks that the tile overlay asks the tile provider for exactly the tiles covering a 600 by 500
 * map view and draws each one at its pixel place, and that the coordinate helpers convert between
 * longitude/latitude, metres, world pixels and tile indices consistently. The fake provider
 * records every tile it hands out, keyed "x,y", so the test can compare what was requested and
 * where each tile drew against a grid it computes itself from the view's corners. The second test
 * checks round trips and the ellipsoid correction at one latitude.
 */
package com.app.rtt.traffic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.tileprovider.modules.IFilesystemCache;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.MapTileIndex;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class YandexTilesOverlayTest
{
    /** Remembers where it was drawn. */
    private static class Tile extends Drawable
    {
        /**
         * Stays null until the overlay draws this tile, which lets a test tell a drawn tile from
         * one only requested.
         */
        Rect drawnAt;

        @Override
        public void draw(Canvas canvas) { drawnAt = new Rect(getBounds()); }

        @Override
        public void setAlpha(int alpha) { }

        @Override
        public void setColorFilter(ColorFilter colorFilter) { }

        @Override
        public int getOpacity() { return 0; }
    }

    /** Hands out a distinct tile for each index asked for, none for the missing one. */
    private static class Provider extends MapTileProviderBase
    {
        final Map<String, Tile> asked = new LinkedHashMap<>();
        String missing;

        Provider() { super(TileSourceFactory.MAPNIK); }

        @Override
        public Drawable getMapTile(long index)
        {
            // The key holds only x and y because the test asks for a single zoom.
            String key = MapTileIndex.getX(index) + "," + MapTileIndex.getY(index);
            Tile tile = new Tile();
            // The tile is recorded even when null is returned, so the test can later assert that
            // the withheld tile was never drawn.
            asked.put(key, tile);
            return key.equals(missing) ? null : tile;
        }

        @Override
        public int getMinimumZoomLevel() { return 0; }

        @Override
        public int getMaximumZoomLevel() { return 19; }

        @Override
        public IFilesystemCache getTileWriter() { return null; }

        @Override
        public long getQueueSize() { return 0; }
    }

    /**
     * Chains the helpers from longitude/latitude to metres to world pixels to tile index;
     * arguments are in longitude, latitude order.
     */
    private static long[] tileOf(double lon, double lat, int zoom)
    {
        return YandexUtils.getTile(YandexUtils.mercatorToTiles(YandexUtils.geoToMercator(new double[]{lon, lat})), zoom);
    }

    @Test
    public void drawsTheTilesCoveringTheMapAtTheirPlaces()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The user agent is set before the MapView is built.
        Configuration.getInstance().setUserAgentValue("test");
        MapView map = new MapView(activity);
        // Keeps the map from fetching anything over the network.
        map.setUseDataConnection(false);
        activity.setContentView(map);
        // Measuring and laying out at 600 by 500 gives the view a size, so its bounding box and
        // projection are defined and match the bitmap drawn into below.
        map.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 600, 500);
        map.getController().setZoom(12.0);
        // GeoPoint takes latitude first, while tileOf below takes longitude first.
        map.getController().setCenter(new GeoPoint(55.75, 37.62));

        Provider provider = new Provider();
        int zoom = 12;
        long[] centre = tileOf(37.62, 55.75, zoom);
        // Withholds the tile under the map centre to check that a missing tile is skipped rather
        // than drawn.
        provider.missing = centre[0] + "," + centre[1];
        YandexTilesOverlay overlay = new YandexTilesOverlay(provider, activity, 256);
        map.getOverlays().add(overlay);
        // Draws straight into an offscreen canvas the size of the view, with the shadow flag
        // false.
        overlay.draw(new Canvas(Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888)), map, false);

        // exactly the tiles between the ones that hold the NW and SE corners of the view
        long[] nw = tileOf(map.getBoundingBox().getLonWest(), map.getBoundingBox().getLatNorth(), zoom);
        // Latitude grows northward but tile y grows southward, so the north-west tile has the
        // smallest x and y and the south-east tile the largest.
        long[] se = tileOf(map.getBoundingBox().getLonEast(), map.getBoundingBox().getLatSouth(), zoom);
        // The rectangle of tiles has (columns) times (rows) cells, for example x from 10 to 12 and
        // y from 5 to 6 gives 3 * 2 = 6 requested tiles.
        assertEquals((se[0] - nw[0] + 1) * (se[1] - nw[1] + 1), provider.asked.size());
        double[] corner = cornerOf(nw, zoom);
        // cornerOf returns longitude then latitude, hence the swap into GeoPoint's latitude-first
        // order.
        Point origin = map.getProjection().toPixels(new GeoPoint(corner[1], corner[0]), null);
        for (long y = nw[1]; y <= se[1]; y++)
            for (long x = nw[0]; x <= se[0]; x++)
            {
                Tile tile = provider.asked.get(x + "," + y);
                if (provider.missing.equals(x + "," + y))
                {
                    assertNull(tile.drawnAt);
                    continue;
                }
                // The cast applies to the index difference before multiplying, so the third column
                // (difference 2) starts 512 pixels right of the origin.
                int left = origin.x + (int) (x - nw[0]) * 256, top = origin.y + (int) (y - nw[1]) * 256;
                assertEquals(new Rect(left, top, left + 256, top + 256), tile.drawnAt);
            }
        // the grid covers the view, and the centre lies in the tile that holds the map centre
        assertTrue(origin.x <= 0 && origin.y <= 0);
        // The tile right of the centre tile begins where the centre tile ends, so the view centre
        // at (300, 250) lies inside the centre tile when after.left - 256 <= 300 < after.left and
        // the row bounds hold.
        Rect after = provider.asked.get((centre[0] + 1) + "," + centre[1]).drawnAt;
        assertTrue(after.left - 256 <= 300 && 300 < after.left && after.top <= 250 && 250 < after.bottom);
    }

    private static double[] cornerOf(long[] tile, int zoom)
    {
        double[] pixels = YandexUtils.getTileCorner(tile, zoom);
        // Pixel corners are truncated to whole world pixels before being converted back to metres
        // and then to longitude/latitude.
        return YandexUtils.mercatorToGeo(YandexUtils.tileToMercator(new long[]{(long) pixels[0], (long) pixels[1]}));
    }

    @Test
    public void geoToTileCornerAndBackGivesTheTilesNorthWestCorner()
    {
        // The places cover both hemispheres in longitude and latitude, a far-north latitude and
        // the origin.
        double[][] places = {{37.62, 55.75}, {-122.42, 37.77}, {25.0, 80.0}, {-58.4, -34.6}, {0.0, 0.0}};
        for (double[] place : places)
        {
            double[] mercator = YandexUtils.geoToMercator(place);
            double[] back = YandexUtils.mercatorToGeo(mercator);
            // A tolerance of 1e-9 degrees is enough to catch any loss in the metres round trip.
            assertEquals(place[0], back[0], 1e-9);
            assertEquals(place[1], back[1], 1e-9);
            for (int zoom : new int[]{3, 10, 17})
            {
                long[] tile = YandexUtils.getTile(YandexUtils.mercatorToTiles(mercator), zoom);
                double[] cornerPixels = YandexUtils.getTileCorner(tile, zoom);
                double[] corner = cornerOf(tile, zoom);
                double[] next = cornerOf(new long[]{tile[0] + 1, tile[1] + 1}, zoom);
                // the corner is the NW one of the tile that holds the point
                assertTrue(corner[0] <= place[0] + 1e-9 && place[0] < next[0]);
                // Latitude falls toward the south, so the tile's north edge is at or above the
                // point and the next tile's north edge is below it.
                assertTrue(corner[1] >= place[1] - 1e-9 && place[1] > next[1]);
                double[] again = YandexUtils.mercatorToTiles(YandexUtils.geoToMercator(corner));
                // Converting the corner back to pixels must land within a thousandth of a pixel of
                // the pixel corner.
                assertEquals(cornerPixels[0], again[0], 1e-3);
                assertEquals(cornerPixels[1], again[1], 1e-3);
            }
        }
        // the ellipsoid: 60 degrees north is y = 8362698.55 m (EPSG:3395), 37039.34 m south of the sphere's 8399737.89 m
        double[] pixels = YandexUtils.mercatorToTiles(YandexUtils.geoToMercator(new double[]{0, 60}));
        // This is the spherical Mercator y of 60 degrees north, scaled to a world 2^31 pixels tall
        // with y growing southward.
        double spherical = (1 - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(60) / 2)) / Math.PI) / 2 * Math.pow(2, 31);
        // Longitude 0 sits at half the world width, 2^30 of 2^31 pixels.
        assertEquals(Math.pow(2, 30), pixels[0], 1e-6);
        // Metres convert to pixels by multiplying by 2^31 over the equator length 2 * pi *
        // 6378137; a smaller northing gives a larger pixel y, so the difference is positive,
        // checked within 100 pixels.
        assertEquals(37039.34 * Math.pow(2, 31) / (2 * Math.PI * 6378137), pixels[1] - spherical, 100);
    }
}
