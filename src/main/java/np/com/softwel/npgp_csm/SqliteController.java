/*
 * Creates the four app tables on first open and reads and writes initial_details rows.
 * addInitialDetails inserts one header row, and getInitialDetail reads every row back into models.
 * The empty methods delete all rows of one table. Every method opens the database itself and
 * closes it before returning, so callers hold no connection between calls.
 */
package np.com.softwel.npgp_csm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Owns the app database npgp_csm_db.db, which holds the record header (initial_details) and the
 * tables of the screens that follow it. Initial_details copies the whole file after a save.
 */
public class SqliteController extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "npgp_csm_db.db";
    /**
     * onUpgrade is empty, so raising this version leaves existing tables exactly as they were.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_INITIAL_DETAILS = "initial_details";
    private static final String TABLE_CONS_OBR_DETAILS = "cons_obr_details";
    private static final String TABLE_FILES = "files";
    private static final String TABLE_EVENTS = "events";

    public SqliteController(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names must match the keys used in addInitialDetails and getInitialDetail.
        // istestdata is an INTEGER flag.
        db.execSQL("CREATE TABLE " + TABLE_INITIAL_DETAILS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, form_id VARCHAR, road_code VARCHAR, road_name VARCHAR, date VARCHAR, observer_name VARCHAR, designation VARCHAR, username VARCHAR, district VARCHAR, dyear VARCHAR, istestdata INTEGER, province_code VARCHAR, district_code VARCHAR, muni_code VARCHAR)");
        // cons_obr_details and events are created here with only id and form_id.
        db.execSQL("CREATE TABLE " + TABLE_CONS_OBR_DETAILS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, form_id VARCHAR)");
        db.execSQL("CREATE TABLE " + TABLE_FILES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, form_id VARCHAR, file_name VARCHAR)");
        db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, form_id VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts one row holding every field of the model; true when the row went in.
     */
    public boolean addInitialDetails(Initial_details_Model model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("form_id", model.getForm_id());
        values.put("road_code", model.getRoad_code());
        values.put("road_name", model.getRoad_name());
        values.put("date", model.getDate());
        values.put("observer_name", model.getObserver_name());
        values.put("designation", model.getDesignation());
        values.put("username", model.getUsername());
        values.put("district", model.getDistrict());
        values.put("dyear", model.getDyear());
        // The flag is stored as an integer. getInitialDetail turns only 1 back into true, so any
        // other stored value reads as false.
        values.put("istestdata", model.getIstestdata());
        values.put("province_code", model.getProvince_code());
        values.put("district_code", model.getDistrict_code());
        values.put("muni_code", model.getMuni_code());
        // insert returns -1 when the row could not be written, and the method turns that into
        // false instead of throwing.
        long rowId = db.insert(TABLE_INITIAL_DETAILS, null, values);
        db.close();
        return rowId != -1;
    }

    public ArrayList<Initial_details_Model> getInitialDetail() {
        ArrayList<Initial_details_Model> details = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // There is no ORDER BY, so callers get rows in whatever order SQLite returns them.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_INITIAL_DETAILS, null);
        // moveToFirst is false on an empty table, so the method then returns an empty list, never
        // null.
        if (cursor.moveToFirst()) {
            do {
                Initial_details_Model model = new Initial_details_Model();
                // Columns are looked up by name, so the order of columns in the CREATE statement
                // does not matter here.
                model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                model.setForm_id(cursor.getString(cursor.getColumnIndex("form_id")));
                model.setRoad_code(cursor.getString(cursor.getColumnIndex("road_code")));
                model.setRoad_name(cursor.getString(cursor.getColumnIndex("road_name")));
                model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                model.setObserver_name(cursor.getString(cursor.getColumnIndex("observer_name")));
                model.setDesignation(cursor.getString(cursor.getColumnIndex("designation")));
                model.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                model.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
                model.setDyear(cursor.getString(cursor.getColumnIndex("dyear")));
                model.setIstestdata(cursor.getInt(cursor.getColumnIndex("istestdata")) == 1);
                model.setProvince_code(cursor.getString(cursor.getColumnIndex("province_code")));
                model.setDistrict_code(cursor.getString(cursor.getColumnIndex("district_code")));
                model.setMuni_code(cursor.getString(cursor.getColumnIndex("muni_code")));
                details.add(model);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database it reads from.
        cursor.close();
        db.close();
        return details;
    }

    public void emptyInitialDetail() {
        emptyTable(TABLE_INITIAL_DETAILS);
    }

    public void emptyConsObrDe() {
        emptyTable(TABLE_CONS_OBR_DETAILS);
    }

    public void emptyFile() {
        emptyTable(TABLE_FILES);
    }

    public void emptyEvent() {
        emptyTable(TABLE_EVENTS);
    }

    /**
     * The delete has no WHERE clause, so every row goes. AUTOINCREMENT keeps its counter in
     * sqlite_sequence, so new ids continue after the highest id ever used.
     */
    private void emptyTable(String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + table);
        db.close();
    }
}
