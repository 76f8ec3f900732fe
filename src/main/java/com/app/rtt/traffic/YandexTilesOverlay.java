/*
 * Draws map tiles with a fixed pixel size in place of the base overlay's drawing. The north-west
 * and south-east corners of the visible box are turned into tile indices at the current zoom by a
 * chain of helper conversions. The rectangle between them is walked row by row, placing each tile
 * in pixels from the projected corner of the first tile.
 */
package com.app.rtt.traffic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.MapTileIndex;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.TilesOverlay;

public class YandexTilesOverlay extends TilesOverlay
{
    private final Rect mTileRect = new Rect();
    private final Point mTilePos = new Point();
    /**
     * Tile edge in pixels; the constructor replaces the default of 256.
     */
    private int tile_size=256;

    public YandexTilesOverlay(final MapTileProviderBase aTileProvider, final Context pContext, int size)
    {
        super(aTileProvider,pContext);
        tile_size=size;
    }

    @Override
    public void draw(Canvas c, MapView osmv, boolean shadow)
    {
        //получаем Zoom
        int zoom=osmv.getZoomLevel();
        Projection projection = osmv.getProjection();
        BoundingBox boundingBox = osmv.getBoundingBox();
        //получаем координаты точки NW
        double[] merc1=YandexUtils.geoToMercator(new double[]{boundingBox.getLonWest(),boundingBox.getLatNorth()});
        double[] t=YandexUtils.mercatorToTiles(merc1);
        long[] tile_nw=YandexUtils.getTile(t,zoom);
        //получаем координаты SE
        merc1=YandexUtils.geoToMercator(new double[]{boundingBox.getLonEast(),boundingBox.getLatSouth()});
        t=YandexUtils.mercatorToTiles(merc1);
        long[] tile_se=YandexUtils.getTile(t,zoom);

        final int tileSizePx = this.tile_size;
        // Reserves cache room for every tile in the rectangle, e.g. corners (10,20) and (12,21)
        // give 3 columns times 2 rows, which is 6.
        mTileProvider.ensureCapacity((int)((tile_se[1]-tile_nw[1]+1)*(tile_se[0]-tile_nw[0] +1)));
        double[] t1=YandexUtils.getTileCorner(new long[]{tile_nw[0],tile_nw[1]},zoom);
        t1=YandexUtils.tileToMercator(new long[]{(long)t1[0],(long)t1[1]});
        t1=YandexUtils.mercatorToGeo(t1);
        // The helper arrays hold longitude first, so the values are swapped to fit GeoPoint's
        // latitude-then-longitude order.
        GeoPoint g=new GeoPoint(t1[1],t1[0]);
        // Projects the first tile's corner to screen pixels; mTilePos then serves as a cursor that
        // is advanced tile by tile.
        projection.toPixels(g,mTilePos);
        for (int y = (int)tile_nw[1]; y <= tile_se[1];y++)
        {
            int count=0;
            for (int x = (int)tile_nw[0]; x <= tile_se[0];x++)
            {
                final Drawable currentMapTile = mTileProvider.getMapTile(MapTileIndex.getTileIndex(zoom, x, y));
                // A tile the provider does not have yet is skipped, but the cursor still advances
                // so later tiles keep their places.
                if (currentMapTile != null)
                {
                    mTileRect.set(mTilePos.x, mTilePos.y, mTilePos.x+tileSizePx, mTilePos.y+tileSizePx);
                    currentMapTile.setBounds(mTileRect);
                    currentMapTile.draw(c);
                }
                count++;
                mTilePos.x += tileSizePx;
            }
            // Moves the cursor back to the first column, e.g. 3 tiles of 256 px move it back 768
            // px, and then down one row.
            mTilePos.x -= tileSizePx * count;
            mTilePos.y += tileSizePx;
        }
    }

}
