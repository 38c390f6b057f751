/*
 * Serves Google Maps tiles from an MBTiles SQLite file. The constructor opens the file read-write,
 * falling back to read-only, then reads the zoom range and the bounds from the metadata table.
 * getTile returns the stored tile for zooms inside the range. Above the maximum zoom it crops the
 * matching piece of the deepest tile and caches the last source tile it fetched. SaveTile and
 * ClearTiles write to the tiles table. After close, getTile returns NO_TILE.
 */
package np.com.softwel.npgp_csm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;

public class MbtilesProvider implements TileProvider, Closeable {

	private SQLiteDatabase mDatabase;
	/**
	 * The extreme defaults let every zoom pass isZoomLevelAvailable until metadata supplies real
	 * limits; a missing metadata row keeps the default.
	 */
	private int mMinimumZoom = Integer.MIN_VALUE;
	private int mMaximumZoom = Integer.MAX_VALUE;
	private LatLngBounds mBounds;
	public String fullPath;
	public String filepath;


    private MbtilesProvider(String path) {
        fullPath = path;
        try {
            mDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch (Exception e) {
            mDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        }
		// Both read the metadata table, so they run only after mDatabase is open.
		calculateZoomConstraints();
		calculateBounds();
    }
	
	public MbtilesProvider(File f){
		this(f.getAbsolutePath());
		this.fullPath = f.getAbsolutePath();
		this.filepath = f.getName();
	}

	public void ClearTiles(){
		try{
            mDatabase.execSQL("DELETE FROM tiles;");
        }
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cache of the last tile fetched at mMaximumZoom, keyed by its column and row; getTile is
	 * synchronized because it reads and writes these fields.
	 */
	int cachedX = -1;
	int cachedY = -1;
	byte[] cachedTile;
	
	@Override
	public synchronized Tile getTile(int x, int y, int zoom) {
		Tile result = NO_TILE;
		// Zooms below mMinimumZoom, or a closed database, return NO_TILE.
		if (isDatabaseAvailable()) {
		    if (isZoomLevelAvailable(zoom)) {
                byte[] image = getTileFromFile(x, y, zoom);
                if (image != null) {
                    result = new Tile(256, 256, image);
                }
            }
		    else if (zoom > mMaximumZoom) {
		    	// crop the matching part of the deepest available tile and use it as this tile
		    	int overZoom = (int)Math.pow(2, zoom - mMaximumZoom);
		    	// With maximum zoom 16, a request at zoom 18 gives overZoom 4. Column 13 then maps
		    	// to sub-tile column 1 of parent column 3.
		    	int subTileX = x%overZoom;
		    	int subTileY = y%overZoom;
		    	y = (y-subTileY) / overZoom;
		    	x = (x-subTileX) / overZoom;
		    	byte[] cachedImage;
		    	if (cachedX == x && cachedY == y) {
		    		cachedImage = cachedTile;
		    	} else {
		    		cachedImage = cachedTile = getTileFromFile(x, y, mMaximumZoom);
		    		cachedX = x;
		    		cachedY = y;
		    	}
		    	if(cachedImage != null)
		    	{
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
	                Bitmap oversized = BitmapFactory.decodeByteArray(cachedImage, 0, cachedImage.length);
	                // The crop is 1/overZoom of the parent's width and height; a 256-pixel tile at
	                // overZoom 4 gives a 64-pixel tile.
	                Bitmap magnified = Bitmap.createBitmap(oversized,
							(oversized.getWidth() / overZoom) * subTileX,
							(oversized.getHeight() / overZoom) * subTileY,
							(oversized.getWidth() / overZoom),
							(oversized.getHeight() / overZoom)
					);
                	// PNG is lossless, so the quality argument has no effect.
                	magnified.compress(Bitmap.CompressFormat.PNG, 0, stream);
                	result = new Tile(magnified.getWidth(), magnified.getHeight(), stream.toByteArray());
                 }
	        }
		}
		return result;
	}

	private byte[] getTileFromFile(int col, int row, int zoom) {
		byte[] result = null;
		String[] columns = { "tile_data" };
		// MBTiles stores rows in TMS order, flipped against the map's tile rows
		int flippedRow = (int)(Math.pow(2, zoom) - row) - 1;
		String[] args = { String.valueOf(flippedRow), String.valueOf(col), String.valueOf(zoom) };
		Cursor c = mDatabase.query("tiles", columns, "tile_row = ? AND tile_column = ? AND zoom_level = ?", args, null, null, null);
		if (c != null) {
			// On an empty result moveToFirst finds no row, isAfterLast is true, and null is
			// returned.
			c.moveToFirst();
			if (!c.isAfterLast()) {
				result = c.getBlob(0);
			}
			c.close();
		}
		return result;
	}
	public void SaveTile(int col, int row, int zoom, byte[] image) {
		// Takes a map-style row and stores it flipped, the same way getTileFromFile reads it back.
		int flippedRow = (int)(Math.pow(2, zoom) - row) - 1;
		ContentValues tileSet=new ContentValues();
		tileSet.put("zoom_level",zoom);
		tileSet.put("tile_column",col);
		tileSet.put("tile_row",flippedRow);
		tileSet.put("tile_data",image);
		mDatabase.insert("tiles", null, tileSet);
	}

	private void calculateZoomConstraints() {
		try {
			if (isDatabaseAvailable()) {
				String[] columns = { "value" };
				String[] minZoomColumn = { "minzoom" };
				String[] maxZoomColumn = { "maxzoom" };
				Cursor zoomQuery = mDatabase.query("metadata", columns, "name = ?", minZoomColumn, null, null, null);
				zoomQuery.moveToFirst();
				if (!zoomQuery.isAfterLast()) {
					mMinimumZoom = zoomQuery.getInt(0);
				}
				zoomQuery.close();
				zoomQuery = mDatabase.query("metadata", columns, "name = ?", maxZoomColumn, null, null, null);
				zoomQuery.moveToFirst();
				if (!zoomQuery.isAfterLast()) {
					mMaximumZoom = zoomQuery.getInt(0);
				}
				zoomQuery.close();
			}
		}
		catch (Exception e) {
			// Any failure, such as a missing metadata table, falls back to the range 0 to 18.
			mMinimumZoom = 0;
			mMaximumZoom = 18;
		}
	}

	private void calculateBounds() {
		Cursor query = null;
		try {
			if (isDatabaseAvailable()) {
				String[] columns = { "value" };
				String[] boundsColumn = { "bounds" };
				query = mDatabase.query("metadata", columns, "name = ?", boundsColumn, null, null, null);
				query.moveToFirst();
				if (!query.isAfterLast()) {
					// The bounds value is "minLon,minLat,maxLon,maxLat", split on commas with
					// optional spaces after them.
					String[] boundsString = query.getString(0).split(",\\s*");
					double minLongitude = Double.parseDouble(boundsString[0]);
					double minLatitude = Double.parseDouble(boundsString[1]);
					double maxLongitude = Double.parseDouble(boundsString[2]);
					double maxLatitude = Double.parseDouble(boundsString[3]);
					LatLng northEast = new LatLng(maxLatitude, maxLongitude);
					LatLng southWest = new LatLng(minLatitude, minLongitude);
					mBounds = new LatLngBounds(southWest, northEast);
				}
				query.close();
			}
		}
		catch (Exception e) {
			if (query != null) query.close();
			// On any failure the bounds cover the whole world.
			LatLng northEast = new LatLng(90f, 180f);
			LatLng southWest = new LatLng(-90f, -180f);
			mBounds = new LatLngBounds(southWest, northEast);
		}
	}

	private boolean isDatabaseAvailable() {
		return mDatabase != null && mDatabase.isOpen();
	}

	@Override
	public void close() {
		if (mDatabase != null) {
			mDatabase.close();
			// Nulling the field makes isDatabaseAvailable false, so later tile requests return
			// NO_TILE.
			mDatabase = null;
		}
	}

	public boolean isZoomLevelAvailable(int zoom) {
		return zoom >= mMinimumZoom && zoom <= mMaximumZoom;
	}

}
