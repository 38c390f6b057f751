/*
 * Tests MbtilesProvider on small MBTiles SQLite files that mbtiles builds in a temporary folder,
 * each holding two zoom-1 tiles. Each test opens a provider on the file, asks getTile with x, y
 * and zoom, and closes the provider. The stored rows count tile_row from the bottom, so the tests
 * check the row flip and the cropping of the deepest tile past maxzoom. They also check saving and
 * clearing tiles, serving after close, and the zoom range read from metadata.
 */
package np.com.softwel.npgp_csm;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MbtilesProviderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 256 x 256 PNG whose quarters are red, green (top) and blue, black (bottom). */
    private static byte[] quarteredPng() {
        Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.BLACK};
        for (int y = 0; y < 256; y++) {
            for (int x = 0; x < 256; x++) {
                // The index is (y / 128) * 2 + x / 128; for example, pixel (200, 50) gives 0 * 2 +
                // 1 = 1, green, and pixel (50, 200) gives 2, blue.
                bitmap.setPixel(x, y, colours[(y / 128) * 2 + x / 128]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the decoded crops keep these exact colours, which the colour
        // assertions rely on.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Writes an MBTiles file with the given metadata rows (null: no metadata table) and zoom-1 tiles. */
    private File mbtiles(String[][] metadata, byte[] tile10, byte[] tile01) {
        File file = new File(folder.getRoot(), "map.mbtiles");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        // At zoom 1 the flipped row is 2^1 - 1 - tile_row, so column 1, row 0 is served as
        // getTile(1, 1, 1) and column 0, row 1 as getTile(0, 0, 1).
        db.execSQL("INSERT INTO tiles VALUES (1, 1, 0, ?)", new Object[]{tile10});
        db.execSQL("INSERT INTO tiles VALUES (1, 0, 1, ?)", new Object[]{tile01});
        if (metadata != null) {
            db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)");
            for (String[] row : metadata) {
                db.execSQL("INSERT INTO metadata VALUES (?, ?)", row);
            }
        }
        db.close();
        return file;
    }

    /**
     * minzoom and maxzoom are both 1, so requests at zoom 2 and 3 go past the deepest stored
     * level.
     */
    private static final String[][] ZOOM_ONE = {{"minzoom", "1"}, {"maxzoom", "1"}, {"bounds", "80.0, 26.3, 88.2, 30.5"}};

    @Test
    public void aStoredTileIsFoundByItsFlippedRowAndOthersGiveNoTile() {
        byte[] png = quarteredPng();
        byte[] other = {1, 2, 3};
        MbtilesProvider provider = new MbtilesProvider(mbtiles(ZOOM_ONE, png, other));
        Tile tile = provider.getTile(1, 1, 1);
        assertArrayEquals(png, tile.data);
        assertEquals(256, tile.width);
        assertEquals(256, tile.height);
        assertArrayEquals(other, provider.getTile(0, 0, 1).data);
        // (1, 0, 1) flips to row 1, column 1, which has no row, and zoom 0 has no tiles at all.
        assertSame(TileProvider.NO_TILE, provider.getTile(1, 0, 1));
        assertSame(TileProvider.NO_TILE, provider.getTile(0, 0, 0));
        provider.close();
    }

    @Test
    public void aZoomPastTheMaximumCropsThePartOfTheDeepestTile() {
        MbtilesProvider provider = new MbtilesProvider(mbtiles(ZOOM_ONE, quarteredPng(), quarteredPng()));
        // zoom 2, x 1, y 1 lies in the bottom right quarter of tile x 0, y 0 of zoom 1
        Tile quarter = provider.getTile(1, 1, 2);
        // 128 is 256 / 2^(2 - 1): one zoom step past the maximum halves each side.
        assertEquals(128, quarter.width);
        assertEquals(128, quarter.height);
        Bitmap bitmap = BitmapFactory.decodeByteArray(quarter.data, 0, quarter.data.length);
        assertEquals(Color.BLACK, bitmap.getPixel(0, 0));
        assertEquals(Color.BLACK, bitmap.getPixel(127, 127));
        // zoom 2, x 3, y 2 lies in the top right quarter of tile x 1, y 1 of zoom 1
        quarter = provider.getTile(3, 2, 2);
        bitmap = BitmapFactory.decodeByteArray(quarter.data, 0, quarter.data.length);
        assertEquals(Color.GREEN, bitmap.getPixel(64, 64));
        // zoom 3, x 4, y 7: the sixteenth at the bottom left
        Tile sixteenth = provider.getTile(4, 7, 3);
        // Two steps past the maximum give 256 / 4 = 64. Shifting x 4 and y 7 right by 2 gives tile
        // (1, 1) at zoom 1, and the remainders 0 and 3 pick the left column and the bottom row,
        // which is blue.
        assertEquals(64, sixteenth.width);
        bitmap = BitmapFactory.decodeByteArray(sixteenth.data, 0, sixteenth.data.length);
        assertEquals(Color.BLUE, bitmap.getPixel(63, 63));
        // Zoom 2 (0, 3) maps to zoom 1 (0, 1), which flips to row 0, column 0, and that row was
        // never stored.
        assertSame(TileProvider.NO_TILE, provider.getTile(0, 3, 2));
        provider.close();
    }

    @Test
    public void savedTilesAreServedClearedTilesAreNotAndCloseEndsServing() {
        MbtilesProvider provider = new MbtilesProvider(mbtiles(ZOOM_ONE, new byte[]{1}, new byte[]{2}));
        byte[] saved = {7, 7, 7};
        // This fills the slot that was empty in the first test, so getTile serves saved tiles
        // alongside the ones stored in the file.
        provider.SaveTile(1, 0, 1, saved);
        assertArrayEquals(saved, provider.getTile(1, 0, 1).data);
        provider.ClearTiles();
        assertSame(TileProvider.NO_TILE, provider.getTile(1, 0, 1));
        // The tile from the file is gone as well, so ClearTiles empties the whole table, not just
        // the tiles saved through SaveTile.
        assertSame(TileProvider.NO_TILE, provider.getTile(1, 1, 1));

        provider.SaveTile(1, 0, 1, saved);
        provider.close();
        // After close, getTile still answers, with NO_TILE rather than an exception.
        assertSame(TileProvider.NO_TILE, provider.getTile(1, 0, 1));
    }

    @Test
    public void theZoomRangeComesFromTheMetadata() {
        MbtilesProvider open = new MbtilesProvider(mbtiles(new String[][]{{"name", "Kathmandu"}}, new byte[]{1}, new byte[]{2}));
        // The metadata has no minzoom or maxzoom rows, and both 0 and 25 are accepted.
        assertTrue(open.isZoomLevelAvailable(0));
        assertTrue(open.isZoomLevelAvailable(25));
        open.close();
        // Deleting the file makes the next mbtiles call start from an empty database; otherwise
        // its CREATE TABLE tiles would fail on the existing table.
        new File(folder.getRoot(), "map.mbtiles").delete();

        MbtilesProvider fallback = new MbtilesProvider(mbtiles(null, new byte[]{1}, new byte[]{2}));
        assertTrue(fallback.isZoomLevelAvailable(0));
        assertTrue(fallback.isZoomLevelAvailable(18));
        // With no metadata table at all, the range accepted runs up to 18 and stops before 19.
        assertFalse(fallback.isZoomLevelAvailable(19));
        fallback.close();
    }
}
