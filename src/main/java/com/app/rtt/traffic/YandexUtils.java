package com.app.rtt.traffic;

/**
 * Yandex's projection: Mercator on the WGS84 ellipsoid. Tile pixels are counted from the top-left
 * corner of the world at zoom 23, where the world is 2^31 pixels wide; a tile is 256 pixels.
 * Geographic points are {longitude, latitude} in degrees, Mercator points {x, y} in metres.
 */
public class YandexUtils
{
    private static final double RADIUS = 6378137.0;
    private static final double ECCENTRICITY = 0.0818191908426;
    private static final double EQUATOR = 2 * Math.PI * RADIUS;
    private static final double WORLD_PIXELS = Math.pow(2, 31);

    public static double[] geoToMercator(double[] geo)
    {
        double lat = Math.toRadians(geo[1]);
        double esin = ECCENTRICITY * Math.sin(lat);
        double y = RADIUS * Math.log(Math.tan(Math.PI / 4 + lat / 2) * Math.pow((1 - esin) / (1 + esin), ECCENTRICITY / 2));
        return new double[]{RADIUS * Math.toRadians(geo[0]), y};
    }

    public static double[] mercatorToGeo(double[] mercator)
    {
        double t = Math.exp(-mercator[1] / RADIUS);
        double lat = Math.PI / 2 - 2 * Math.atan(t);
        // The latitude converges in a few steps of the inverse series.
        for (int i = 0; i < 10; i++)
        {
            double esin = ECCENTRICITY * Math.sin(lat);
            lat = Math.PI / 2 - 2 * Math.atan(t * Math.pow((1 - esin) / (1 + esin), ECCENTRICITY / 2));
        }
        return new double[]{Math.toDegrees(mercator[0] / RADIUS), Math.toDegrees(lat)};
    }

    /** Mercator metres to pixels at zoom 23. */
    public static double[] mercatorToTiles(double[] mercator)
    {
        return new double[]{(0.5 + mercator[0] / EQUATOR) * WORLD_PIXELS, (0.5 - mercator[1] / EQUATOR) * WORLD_PIXELS};
    }

    /** Pixels at zoom 23 to Mercator metres. */
    public static double[] tileToMercator(long[] pixels)
    {
        return new double[]{(pixels[0] / WORLD_PIXELS - 0.5) * EQUATOR, (0.5 - pixels[1] / WORLD_PIXELS) * EQUATOR};
    }

    /** The x, y of the tile at the zoom that holds the zoom-23 pixel. */
    public static long[] getTile(double[] pixels, int zoom)
    {
        double tilePixels = 256 * Math.pow(2, 23 - zoom);
        return new long[]{(long) Math.floor(pixels[0] / tilePixels), (long) Math.floor(pixels[1] / tilePixels)};
    }

    /** The zoom-23 pixel of the tile's NW corner. */
    public static double[] getTileCorner(long[] tile, int zoom)
    {
        double tilePixels = 256 * Math.pow(2, 23 - zoom);
        return new double[]{tile[0] * tilePixels, tile[1] * tilePixels};
    }
}
