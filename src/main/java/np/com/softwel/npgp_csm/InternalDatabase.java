/*
 * Keeps a local SQLite store of lookup data (provinces, districts, municipalities, district
 * abbreviations, construction types, events, road codes and user details) and answers lookup
 * queries against it. Bulk loaders take ContentValues arrays and write each batch inside one
 * transaction. The empty methods delete every row of a table, and for some tables also reset the
 * AUTOINCREMENT counter, so a caller clears a table before reloading it; the add methods only
 * append. Each query opens the database, copies cursor rows into model objects, and closes both
 * cursor and database before returning. Several getters clear and refill a member list and return
 * that same list, so any later call that shares the list overwrites an earlier result.
 */
package np.com.softwel.npgp_csm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;

public class InternalDatabase extends SQLiteOpenHelper {
    private static final String KEY_DATABASE_NAME = "npgp_csm_internal.db";
    /**
     * Raising this number above the version stored in the database file makes SQLiteOpenHelper
     * call onUpgrade on the next open.
     */
    private static final int KEY_DATABASE_VERSION = 2;

    private static final String TABLE_PROVINCE = "province";
    private static final String TABLE_DISTRICTS = "districts";
    private static final String TABLE_MUNICIPALITY = "municipality";

    private static final String TABLE_ABBR_DISTRICT = "abbr_district";
    private static final String TABLE_CONSTRUCTION_TYPE = "construction_type";
    private static final String TABLE_EVENTS = "events";
    private static final String TABLE_ROAD_CODE = "road_code";
    private static final String TABLE_USER_DETAIL = "user_detail";

    /**
     * These lists are reused across calls rather than created per call, so a returned list stays
     * live. roadCodes is shared by getDyear and getRoadCode(), roadNameOrCodes by getRoadName and
     * getRoadCode(String, String), and roadCodesFiltered by the three filtered road getters.
     * districtAbbrs is shared by getDistrictAbbr and getAllDistrict.
     */
    private ArrayList<Construction_type_Model> constructionTypes = new ArrayList<Construction_type_Model>();
    private ArrayList<Road_code_Model> roadCodes = new ArrayList<Road_code_Model>();
    private ArrayList<Road_code_Model> roadCodesFiltered = new ArrayList<Road_code_Model>();
    private ArrayList<DistrictAbbrModel> districtAbbrs = new ArrayList<DistrictAbbrModel>();
    private ArrayList<Road_code_Model> roadNameOrCodes = new ArrayList<Road_code_Model>();
    private ArrayList<DistrictAbbrModel> districtNames = new ArrayList<DistrictAbbrModel>();
    private ArrayList<Road_code_Model> roadCodeRows = new ArrayList<Road_code_Model>();
    private ArrayList<EventsSpinnerModel> events = new ArrayList<EventsSpinnerModel>();
    private ArrayList<Road_code_Model> dyearsForDcode = new ArrayList<Road_code_Model>();
    private final Context context;

    public InternalDatabase(Context context) {
        // Only the name and version are handed to the helper; the file is opened or created lazily
        // on the first getWritableDatabase or getReadableDatabase call, which is when onCreate or
        // onUpgrade runs.
        super(context, KEY_DATABASE_NAME, null, KEY_DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            // IF NOT EXISTS lets onUpgrade call this method again after dropping only some tables,
            // without failing on the tables it kept.
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PROVINCE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, province_name VARCHAR, province_code VARCHAR) ");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DISTRICTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, district_code VARCHAR, district_name VARCHAR, province_code VARCHAR)");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MUNICIPALITY + " (id INTEGER PRIMARY KEY AUTOINCREMENT, mun_name VARCHAR, mun_code VARCHAR, province_code VARCHAR, district_code VARCHAR)");

            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_ABBR_DISTRICT+" (id INTEGER PRIMARY KEY AUTOINCREMENT, district_name VARCHAR (128), district_abbr VARCHAR (128));");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_CONSTRUCTION_TYPE+" (cons_id INTEGER, type VARCHAR (128));");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_EVENTS+" (event_id INTEGER PRIMARY KEY AUTOINCREMENT, events VARCHAR (128));");
            // latitude and longitude exist in the schema, but fastInsertRoadCode binds neither of
            // them, so rows loaded through it hold NULL there.
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_ROAD_CODE+" (id INTEGER PRIMARY KEY AUTOINCREMENT, road_code VARCHAR (256), road_name VARCHAR (128), latitude REAL (128), longitude REAL (128), dyear VARCHAR (128), dcode VARCHAR (128));");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+ TABLE_USER_DETAIL +" (id INTEGER PRIMARY KEY AUTOINCREMENT, username VARCHAR (128), password VARCHAR (256), user_type VARCHAR (128));");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ID Exception",e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldv, int newv) {
        // The switch reads the version stored in the database file rather than the oldv argument.
        // SQLiteOpenHelper writes the new version only after this method returns, so the value
        // read here is the old one.
        switch (sqLiteDatabase.getVersion()) {
            // Drops the five tables that do not hold location data, then recreates every table
            // through onCreate. Province, district and municipality rows survive, because onCreate
            // only creates those tables if they are missing.
            case 2:
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_ABBR_DISTRICT);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_CONSTRUCTION_TYPE);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_ROAD_CODE);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_DETAIL);

                onCreate(sqLiteDatabase);
                break;

            // Adds the three location tables to a version 1 database. The break stops the case
            // here, so nothing in case 2 runs for this version.
            case 1:
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PROVINCE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, province_name VARCHAR, province_code VARCHAR) ");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DISTRICTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, district_code VARCHAR, district_name VARCHAR, province_code VARCHAR)");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MUNICIPALITY + " (id INTEGER PRIMARY KEY AUTOINCREMENT, mun_name VARCHAR, mun_code VARCHAR, province_code VARCHAR, district_code VARCHAR)");
                break;

            default:
                break;
        }
    }

    /**
     * Appends one road_code row per ContentValues entry. Each entry must contain road_code,
     * road_name, dyear and dcode, because calling toString on a missing key throws
     * NullPointerException. That exception leaves the transaction unmarked, so endTransaction
     * rolls back the whole batch. An empty array commits nothing.
     */
    public void fastInsertRoadCode(ContentValues[] cvArray) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(sqLiteDatabase, TABLE_ROAD_CODE);
        try {
            // Wrapping the loop in one transaction makes the batch all-or-nothing. It also avoids
            // a separate commit for every row.
            sqLiteDatabase.beginTransaction();

            for (ContentValues cv : cvArray) {
                ih.prepareForInsert();
                ih.bind(ih.getColumnIndex("road_code"), cv.get("road_code").toString());
                ih.bind(ih.getColumnIndex("road_name"), cv.get("road_name").toString());
                ih.bind(ih.getColumnIndex("dyear"), cv.get("dyear").toString());
                ih.bind(ih.getColumnIndex("dcode"), cv.get("dcode").toString());
                ih.execute();
            }
            // Only this call marks the batch for commit. If any row throws before this point,
            // endTransaction in the finally block discards every row inserted so far.
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
            // The helper's compiled statement is released whether or not the batch committed.
            ih.close();
        }
    }

    /**
     * Appends abbreviation rows inside one transaction, following the same all-or-nothing rule as
     * fastInsertRoadCode. Both district_name and district_abbr must be present in every entry.
     */
    public void fastInsertAbbrDistrict(ContentValues[] cvArray) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(sqLiteDatabase, TABLE_ABBR_DISTRICT);
        try {
            sqLiteDatabase.beginTransaction();

            for (ContentValues cv : cvArray) {
                ih.prepareForInsert();
                ih.bind(ih.getColumnIndex("district_name"), cv.get("district_name").toString());
                ih.bind(ih.getColumnIndex("district_abbr"), cv.get("district_abbr").toString());
                ih.execute();
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
            ih.close();
        }
    }

    /**
     * Only type is written. cons_id is left NULL, and because SQLite sorts NULL before any value
     * in ascending order, these rows come first in getType.
     */
    public void addConsType(Construction_type_Model constructionTypeModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", constructionTypeModel.type);
        db.insert(TABLE_CONSTRUCTION_TYPE, null, values);
        db.close();
    }

    /**
     * event_id is not set here, so AUTOINCREMENT assigns the next id, which geteventList later
     * reads back.
     */
    public void addEvents(EventsSpinnerModel eventsSpinnerModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("events", eventsSpinnerModel.events);
        db.insert(TABLE_EVENTS, null, values);
        db.close();
    }

    /**
     * username and password are written. user_type is not put, so the column holds NULL in every
     * row inserted through this method.
     */
    public void addUserDetail(UserDetailModel model) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();

        values.put("username", model.username);
        values.put("password", model.password);

        db.insert(TABLE_USER_DETAIL, null, values);
        db.close();
    }

    /**
     * Reads every road_code row into roadCodeRows with road_code, road_name, dyear and dcode set;
     * id, latitude and longitude are not copied. No ORDER BY is given, and the returned list is
     * cleared on the next call to this method.
     */
    public ArrayList<Road_code_Model> getRoadCodeSync() {
        roadCodeRows.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ROAD_CODE, null);

        // The count check and the moveToFirst check both guard the do-while, which would otherwise
        // read a row before confirming one exists. With no rows, the cleared, empty list is
        // returned.
        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Road_code_Model road_code_model = new Road_code_Model();
                    road_code_model.road_code = cursor.getString(cursor.getColumnIndex("road_code"));
                    road_code_model.road_name = cursor.getString(cursor.getColumnIndex("road_name"));
                    road_code_model.dyear = cursor.getString(cursor.getColumnIndex("dyear"));
                    road_code_model.dcode = cursor.getString(cursor.getColumnIndex("dcode"));

                    roadCodeRows.add(road_code_model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return roadCodeRows;
    }
    /**
     * event_id receives the autoincrement id and events receives the text.
     */
    public ArrayList<EventsSpinnerModel> geteventList() {
        // Clearing first stops rows from an earlier call being returned twice, since the same
        // events list is refilled on every call.
        events.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_EVENTS, null);

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    EventsSpinnerModel eventsSpinnerModel = new EventsSpinnerModel();
                    eventsSpinnerModel.event_id = cursor.getInt(cursor.getColumnIndex("event_id"));
                    eventsSpinnerModel.events = cursor.getString(cursor.getColumnIndex("events"));

                    events.add(eventsSpinnerModel);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return events;
    }
    /**
     * Returns construction types sorted by cons_id ascending into the shared constructionTypes
     * list. Rows added through addConsType have a NULL cons_id, so they sort ahead of numbered
     * rows.
     */
    public ArrayList<Construction_type_Model> getType() {
        constructionTypes.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CONSTRUCTION_TYPE + " ORDER BY cons_id ASC", null);

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Construction_type_Model constructionTypeModel = new Construction_type_Model();
                    constructionTypeModel.cons_id = cursor.getInt(cursor.getColumnIndex("cons_id"));
                    constructionTypeModel.type = cursor.getString(cursor.getColumnIndex("type"));
                    
                    constructionTypes.add(constructionTypeModel);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return constructionTypes;
    }

    /**
     * Returns every district whose province_code equals s, with id, name, code and province code
     * filled in. The list is created fresh on each call, so, unlike the member-list getters,
     * earlier results are not overwritten.
     */
    public ArrayList<DistrictsModel> getDistrictFromProvince(String s) {
        ArrayList<DistrictsModel> districts = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s WHERE province_code=?", TABLE_DISTRICTS), new String[]{s});

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    DistrictsModel districtModel = new DistrictsModel();
                    districtModel.id = cursor.getInt(cursor.getColumnIndex("id"));
                    districtModel.district_name = cursor.getString(cursor.getColumnIndex("district_name"));
                    districtModel.district_code = cursor.getString(cursor.getColumnIndex("district_code"));
                    districtModel.province_code = cursor.getString(cursor.getColumnIndex("province_code"));

                    districts.add(districtModel);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return districts;
    }

    /**
     * Returns the province_code for an exact province_name match, or "" when nothing matches. If
     * several distinct codes share the name, the loop overwrites the value on each row, so the
     * last row returned wins. For example, two codes "1" and "3" for one name give whichever
     * SQLite yields last.
     */
    public String getCodeFromProvinceName(String s) {
        String provinceCode = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT DISTINCT province_code FROM %s WHERE province_name=?", TABLE_PROVINCE), new String[]{s});

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    provinceCode = cursor.getString(cursor.getColumnIndex("province_code"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return provinceCode;
    }

    /**
     * Municipality names are matched only within the given district and province, since one name
     * can appear under different districts. The result is "" when no row matches and the last
     * row's code when several do.
     */
    public String getMunicipalityCodeFromName(String name, String districtCode, String provinceCode) {
        String munCode = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT DISTINCT mun_code FROM %s WHERE mun_name=? AND district_code=? AND province_code=?", TABLE_MUNICIPALITY), new String[]{name,districtCode,provinceCode});

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    munCode = cursor.getString(cursor.getColumnIndex("mun_code"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return munCode;
    }

    /**
     * DISTINCT on the name and code pair collapses repeated rows from reloads without a prior
     * emptyMunicipality. Only mun_name and mun_code are set; the province and district fields stay
     * unset on each model.
     */
    public ArrayList<MunicipalityModel> getMunicipalityFromDistrictCode(String districtCode, String provinceCode) {
        ArrayList<MunicipalityModel> municipalities = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT DISTINCT mun_name, mun_code FROM %s WHERE district_code=? AND province_code=?", TABLE_MUNICIPALITY), new String[]{districtCode, provinceCode});

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    MunicipalityModel municipalityModel = new MunicipalityModel();
                    municipalityModel.mun_name = cursor.getString(cursor.getColumnIndex("mun_name"));
                    municipalityModel.mun_code = cursor.getString(cursor.getColumnIndex("mun_code"));

                    municipalities.add(municipalityModel);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return municipalities;
    }

    /**
     * The district name is matched across all provinces. If two districts share a name, the last
     * returned code wins; if none match, the result is "".
     */
    public String getCodeFromDistrictName(String districtName) {
        String districtCode = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT DISTINCT district_code FROM %s WHERE district_name=?", TABLE_DISTRICTS), new String[]{districtName});

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    districtCode = cursor.getString(cursor.getColumnIndex("district_code"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return districtCode;
    }
    /**
     * DISTINCT gives one entry per dyear value. Only dyear is set on each model.
     */
    public ArrayList<Road_code_Model> getDyear() {
        // Clears roadCodes, the list getRoadCode() also returns, so a caller holding the road code
        // list will find it replaced by years after this call.
        roadCodes.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT DISTINCT dyear FROM " + TABLE_ROAD_CODE+" ORDER BY id DESC", null);

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Road_code_Model road_code_model = new Road_code_Model();
                    road_code_model.dyear = cursor.getString(cursor.getColumnIndex("dyear"));
                    roadCodes.add(road_code_model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return roadCodes;
    }
    /**
     * DISTINCT gives one entry per road code, in ascending text order. Only road_code is set on
     * each model.
     */
    public ArrayList<Road_code_Model> getRoadCode() {
        // Shares roadCodes with getDyear, so the two results cannot be held at the same time
        // without copying one of them.
        roadCodes.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT DISTINCT road_code FROM " + TABLE_ROAD_CODE+" ORDER BY road_code ASC", null);

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Road_code_Model road_code_model = new Road_code_Model();
                    road_code_model.road_code = cursor.getString(cursor.getColumnIndex("road_code"));
                    roadCodes.add(road_code_model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return roadCodes;
    }
    /**
     * There is no DISTINCT here, so each matching row adds its own entry, and a name stored on two
     * rows appears twice. Names are sorted in descending text order.
     */
    public ArrayList<Road_code_Model> getRoadName(String roadCode, String dyear) {
        roadNameOrCodes.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null argument into the text "null". The query then matches rows
        // holding that text instead of failing on a null bind.
        Cursor cursor = db.rawQuery("SELECT road_name FROM " + TABLE_ROAD_CODE + " WHERE road_code=? and dyear=? ORDER BY road_name DESC", new String[]{String.valueOf(roadCode), String.valueOf(dyear)});

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Road_code_Model road_code_model = new Road_code_Model();
                    road_code_model.road_name = cursor.getString(cursor.getColumnIndex("road_name"));
                    roadNameOrCodes.add(road_code_model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return roadNameOrCodes;
    }
    /**
     * This overload goes from name and year back to code, the reverse of getRoadName, and fills
     * the same roadNameOrCodes list, so calling one replaces the other's result.
     */
    public ArrayList<Road_code_Model> getRoadCode(String roadName, String dyear) {
        roadNameOrCodes.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT DISTINCT road_code FROM " + TABLE_ROAD_CODE + " WHERE road_name=? and dyear=? ORDER BY road_code ASC", new String[]{String.valueOf(roadName), String.valueOf(dyear)});

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Road_code_Model road_code_model = new Road_code_Model();
                    road_code_model.road_code = cursor.getString(cursor.getColumnIndex("road_code"));
                    roadNameOrCodes.add(road_code_model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return roadNameOrCodes;
    }
    /**
     * Returns every district name stored under the given abbreviation, in ascending order. Only
     * district_name is set, and the list is districtNames, which this method alone refills.
     */
    public ArrayList<DistrictAbbrModel> getDistrictName(String districtAbbr) {
        districtNames.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ABBR_DISTRICT + " WHERE district_abbr=? ORDER BY district_name ASC", new String[]{String.valueOf(districtAbbr)});

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    DistrictAbbrModel districtAbbrModel = new DistrictAbbrModel();
                    districtAbbrModel.district_name = cursor.getString(cursor.getColumnIndex("district_name"));

                    districtNames.add(districtAbbrModel);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return districtNames;
    }
    /**
     * Only id and road_code are set on each model. The list is roadCodesFiltered, which the next
     * filtered getter clears.
     */
    public ArrayList<Road_code_Model> getRoadCodeFromDyear(String dyear, String dcode) {
        roadCodesFiltered.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ROAD_CODE + " WHERE dyear=? AND dcode=? ORDER BY road_code ASC", new String[]{String.valueOf(dyear), String.valueOf(dcode)});

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Road_code_Model road_code_model = new Road_code_Model();
                    road_code_model.id = cursor.getInt(cursor.getColumnIndex("id"));
                    road_code_model.road_code = cursor.getString(cursor.getColumnIndex("road_code"));
                    roadCodesFiltered.add(road_code_model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return roadCodesFiltered;
    }
    /**
     * Only id and road_name are set on each model. The filter is the same as getRoadCodeFromDyear;
     * only the sort column differs.
     */
    public ArrayList<Road_code_Model> getRoadNameFromDyear(String dyear, String dcode) {
        roadCodesFiltered.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ROAD_CODE + " WHERE dyear=? AND dcode=? ORDER BY road_name ASC", new String[]{String.valueOf(dyear), String.valueOf(dcode)});

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Road_code_Model road_code_model = new Road_code_Model();
                    road_code_model.id = cursor.getInt(cursor.getColumnIndex("id"));
                    road_code_model.road_name = cursor.getString(cursor.getColumnIndex("road_name"));
                    roadCodesFiltered.add(road_code_model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return roadCodesFiltered;
    }
    /**
     * Returns one entry per road_code row for the code, with id and dcode set. There is no
     * DISTINCT, so a code stored for two years with the same dcode gives that dcode twice. The
     * list is roadCodesFiltered, shared with the two filtered getters above.
     */
    public ArrayList<Road_code_Model> getDcodeFromRoadCode(String roadCode) {
        roadCodesFiltered.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ROAD_CODE + " WHERE road_code=?", new String[]{String.valueOf(roadCode)});

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Road_code_Model road_code_model = new Road_code_Model();
                    road_code_model.id = cursor.getInt(cursor.getColumnIndex("id"));
                    road_code_model.dcode = cursor.getString(cursor.getColumnIndex("dcode"));
                    roadCodesFiltered.add(road_code_model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return roadCodesFiltered;
    }

    /**
     * Only district_abbr is set. A name stored twice yields its abbreviation twice.
     */
    public ArrayList<DistrictAbbrModel> getDistrictAbbr(String districtName) {
        districtAbbrs.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT district_abbr FROM " + TABLE_ABBR_DISTRICT + " where district_name=?", new String[]{String.valueOf(districtName)});

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    DistrictAbbrModel districtAbbrModel = new DistrictAbbrModel();
                    districtAbbrModel.district_abbr = cursor.getString(cursor.getColumnIndex("district_abbr"));
                    districtAbbrs.add(districtAbbrModel);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return districtAbbrs;
    }

    /**
     * Returns every province row in a new list, with id, name and code set. No ORDER BY is given,
     * so the order is whatever SQLite returns.
     */
    public ArrayList<ProvinceModel> getProvinces() {
        ArrayList<ProvinceModel> provinces = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PROVINCE, null);

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ProvinceModel provinceModel = new ProvinceModel();
                    provinceModel.id = cursor.getInt(cursor.getColumnIndex("id"));
                    provinceModel.province_name = cursor.getString(cursor.getColumnIndex("province_name"));
                    provinceModel.province_code = cursor.getString(cursor.getColumnIndex("province_code"));

                    provinces.add(provinceModel);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return provinces;
    }

    /**
     * Only district_name is set on each model. This fills districtAbbrs, the same list
     * getDistrictAbbr returns.
     */
    public ArrayList<DistrictAbbrModel> getAllDistrict() {
        districtAbbrs.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT district_name FROM " + TABLE_ABBR_DISTRICT + " ORDER BY district_name ASC", null);

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    DistrictAbbrModel districtAbbrModel = new DistrictAbbrModel();
                    districtAbbrModel.district_name = cursor.getString(cursor.getColumnIndex("district_name"));
                    districtAbbrs.add(districtAbbrModel);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return districtAbbrs;
    }

    /**
     * One entry per distinct dyear for the given dcode. Only dyear is set on each model. No ORDER
     * BY is given, so the order is whatever SQLite returns.
     */
    public ArrayList<Road_code_Model> getDyearFromDcode(String dcode) {
        // dyearsForDcode is used only by this method, so its result survives calls to the other
        // road getters, though not a second call to this one.
        dyearsForDcode.clear();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT DISTINCT dyear FROM " + TABLE_ROAD_CODE + " WHERE dcode=?", new String[]{String.valueOf(dcode)});

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Road_code_Model model = new Road_code_Model();
                    model.dyear = cursor.getString(cursor.getColumnIndex("dyear"));
                    dyearsForDcode.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return dyearsForDcode;
    }
//
//    Empty Table Start
//
    public void emptyEventList() {
        // Only rows are deleted. The sqlite_sequence entry for events is kept, so new event ids
        // continue from the highest id issued before.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from " + TABLE_EVENTS);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears construction_type. That table has no AUTOINCREMENT column, so there is no sequence to
     * reset.
     */
    public void emptyObservationList() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from " + TABLE_CONSTRUCTION_TYPE);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void emptyRoadCode() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from " + TABLE_ROAD_CODE);
            // Deleting the sqlite_sequence entry makes the next AUTOINCREMENT id for road_code
            // start again at 1 after the reload.
            db.execSQL("delete from sqlite_sequence where name='road_code'");
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void emptyAbbrDistrict() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from " + TABLE_ABBR_DISTRICT);
            // Resets the abbr_district id counter the same way, so reloaded rows are numbered from
            // 1.
            db.execSQL("delete from sqlite_sequence where name='abbr_district'");
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Removes every stored user row without resetting the id sequence, so the next insert gets an
     * id above the previous maximum.
     */
    public void emptyAccountDetail() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from "+TABLE_USER_DETAIL);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the row count of the named table, for example to decide whether lookup data still
     * needs loading. The name is formatted into the SQL text, because a table name cannot be a
     * bound parameter, so it must be an existing table name or the compile step throws.
     */
    public long getTableCount(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteStatement statement = db.compileStatement(String.format("SELECT COUNT(*) FROM %s", name));
        // simpleQueryForLong reads the single value of the first row, which COUNT(*) always
        // produces, with 0 for an empty table.
        long count = statement.simpleQueryForLong();
        statement.close();
        db.close();
        return count;
    }

    public void emptyProvince() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from " + TABLE_PROVINCE);
            // Setting SEQ to 0 has the same effect as deleting the sequence row: the next inserted
            // province gets id 1.
            db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='"+ TABLE_PROVINCE+"'");
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends province rows inside one transaction. Both province_name and province_code must be
     * present in every entry, or the whole batch is rolled back. Duplicates are not checked, so
     * call emptyProvince first when reloading.
     */
    public void addProvinces(ContentValues[] cvArray) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(sqLiteDatabase, TABLE_PROVINCE);
        try {
            sqLiteDatabase.beginTransaction();

            for (ContentValues cv : cvArray) {
                ih.prepareForInsert();
                ih.bind(ih.getColumnIndex("province_name"), cv.get("province_name").toString());
                ih.bind(ih.getColumnIndex("province_code"), cv.get("province_code").toString());
                ih.execute();
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
            ih.close();
        }
    }

    public void emptyDistricts() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from " + TABLE_DISTRICTS);
            // Resets the districts id counter so that reloaded districts are numbered from 1.
            db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='"+TABLE_DISTRICTS+"'");
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts districts within one transaction. Each entry needs district_code, district_name and
     * province_code, and province_code is what getDistrictFromProvince later filters on.
     */
    public void addDistricts(ContentValues[] cvArray) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(sqLiteDatabase, TABLE_DISTRICTS);
        try {
            sqLiteDatabase.beginTransaction();

            for (ContentValues cv : cvArray) {
                ih.prepareForInsert();
                ih.bind(ih.getColumnIndex("district_code"), cv.get("district_code").toString());
                ih.bind(ih.getColumnIndex("district_name"), cv.get("district_name").toString());
                ih.bind(ih.getColumnIndex("province_code"), cv.get("province_code").toString());
                ih.execute();
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
            ih.close();
        }
    }

    public void emptyMunicipality() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from " + TABLE_MUNICIPALITY);
            // Resets the municipality id counter after the delete so that the next addMunicipality
            // batch starts at id 1.
            db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='"+TABLE_MUNICIPALITY+"'");
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts municipalities within one transaction. Each entry needs all four keys; a missing key
     * throws and discards the batch.
     */
    public void addMunicipality(ContentValues[] cvArray) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(sqLiteDatabase, TABLE_MUNICIPALITY);
        try {
            sqLiteDatabase.beginTransaction();

            for (ContentValues cv : cvArray) {
                ih.prepareForInsert();
                ih.bind(ih.getColumnIndex("mun_name"), cv.get("mun_name").toString());
                ih.bind(ih.getColumnIndex("mun_code"), cv.get("mun_code").toString());
                ih.bind(ih.getColumnIndex("province_code"), cv.get("province_code").toString());
                ih.bind(ih.getColumnIndex("district_code"), cv.get("district_code").toString());
                ih.execute();
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
            ih.close();
        }
    }

    /**
     * Returns a single model built from the municipality with this code. When nothing matches, the
     * model is returned with every field unset; when several distinct rows share the code, the
     * fields come from the last row read.
     */
    public MunicipalityModel getFromMunCode(String munCode) {
        MunicipalityModel municipalityModel = new MunicipalityModel();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT DISTINCT province_code, district_code, mun_code, mun_name FROM %s WHERE mun_code=?", TABLE_MUNICIPALITY), new String[]{munCode});

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    municipalityModel.mun_name = cursor.getString(cursor.getColumnIndex("mun_name"));
                    municipalityModel.mun_code = cursor.getString(cursor.getColumnIndex("mun_code"));
                    municipalityModel.province_code = cursor.getString(cursor.getColumnIndex("province_code"));
                    municipalityModel.district_code = cursor.getString(cursor.getColumnIndex("district_code"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return municipalityModel;
    }

    /**
     * Looks up one district by code into a new DistrictsModel, with the last matching row winning.
     * When nothing matches, the fields stay unset, and id is never filled here.
     */
    public DistrictsModel getDistrictNameFromDcode(String dcode) {
        DistrictsModel districtsModel = new DistrictsModel();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT DISTINCT district_name, district_code, province_code FROM %s WHERE district_code=?", TABLE_DISTRICTS), new String[]{dcode});
        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    districtsModel.district_code = cursor.getString(cursor.getColumnIndex("district_code"));
                    districtsModel.district_name = cursor.getString(cursor.getColumnIndex("district_name"));
                    districtsModel.province_code = cursor.getString(cursor.getColumnIndex("province_code"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return districtsModel;
    }

    /**
     * Returns the province name and code for a province code, using the same last-row-wins and
     * empty-model-on-no-match rules as the two lookups above; id is never filled.
     */
    public ProvinceModel getProvinceNameFromPcode(String pcode) {
        ProvinceModel provinceModel = new ProvinceModel();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT DISTINCT province_name, province_code FROM %s WHERE province_code=?", TABLE_PROVINCE), new String[]{pcode});

        if(cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    provinceModel.province_name = cursor.getString(cursor.getColumnIndex("province_name"));
                    provinceModel.province_code = cursor.getString(cursor.getColumnIndex("province_code"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return provinceModel;
    }
}
