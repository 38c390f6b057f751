// Stand-in for the Google Maps SDK (play-services-maps), which no registry here serves: only the
// members that MbtilesProvider uses.
package com.google.android.gms.maps.model;

/**
 * Supplies the image of one map tile.
 */
public interface TileProvider {
    /** Returned when the provider has no tile for the asked place. */
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
