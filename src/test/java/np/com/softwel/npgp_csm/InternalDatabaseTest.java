/*
 * Exercises InternalDatabase directly on the test application's database. The tests cover the area
 * lookups and their empty results, and show that a bulk insert is all-or-nothing. They also check
 * the road-code and district-abbreviation queries, single adds, clears and per-table counts, and
 * the opening of an older version-one file.
 */
package np.com.softwel.npgp_csm;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class InternalDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * SQLiteOpenHelper opens its file only on first use, so a test can create the file itself
     * before calling any method.
     */
    private final InternalDatabase db = new InternalDatabase(context);

    /**
     * Takes alternating key and value arguments. An odd count throws when the last key has no
     * value.
     */
    private static ContentValues cv(String... keysAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return values;
    }

    /**
     * Maps each model to one string, keeping list order, so assertions can compare plain lists.
     */
    private static <T> List<String> names(List<T> models, Function<T, String> name) {
        List<String> names = new ArrayList<>();
        for (T model : models) {
            names.add(name.apply(model));
        }
        return names;
    }

    /**
     * The data has two provinces, three districts and three municipalities. Bagmati ("3") holds
     * Kathmandu ("28") with Kirtipur and Lalitpur ("30") with Godawari.
     */
    private void addAreas() {
        db.addProvinces(new ContentValues[]{cv("province_name", "Koshi", "province_code", "1"),
                cv("province_name", "Bagmati", "province_code", "3")});
        db.addDistricts(new ContentValues[]{cv("district_code", "4", "district_name", "Jhapa", "province_code", "1"),
                cv("district_code", "28", "district_name", "Kathmandu", "province_code", "3"),
                cv("district_code", "30", "district_name", "Lalitpur", "province_code", "3")});
        db.addMunicipality(new ContentValues[]{cv("mun_name", "Kirtipur", "mun_code", "2802", "province_code", "3", "district_code", "28"),
                cv("mun_name", "Godawari", "mun_code", "3002", "province_code", "3", "district_code", "30"),
                cv("mun_name", "Mechinagar", "mun_code", "0401", "province_code", "1", "district_code", "4")});
    }

    @Test
    public void areaLookupsFindTheirRowsAndNoMatchGivesEmpty() {
        addAreas();
        assertEquals("3", db.getCodeFromProvinceName("Bagmati"));
        assertEquals(List.of("Kathmandu", "Lalitpur"), names(db.getDistrictFromProvince("3"), DistrictsModel::getDistrict_name));
        assertEquals("30", db.getCodeFromDistrictName("Lalitpur"));
        assertEquals(List.of("Godawari"), names(db.getMunicipalityFromDistrictCode("30", "3"), MunicipalityModel::getMun_name));
        // A municipality code needs the name, district code and province code together. The same
        // name under district "30" finds nothing.
        assertEquals("2802", db.getMunicipalityCodeFromName("Kirtipur", "28", "3"));
        MunicipalityModel mun = db.getFromMunCode("0401");
        assertEquals("Mechinagar", mun.getMun_name());
        assertEquals("1", mun.getProvince_code());
        assertEquals("4", mun.getDistrict_code());
        assertEquals("Jhapa", db.getDistrictNameFromDcode("4").getDistrict_name());
        assertEquals("Koshi", db.getProvinceNameFromPcode("1").getProvince_name());

        // A name lookup with no match returns "" rather than null, and a list lookup returns an
        // empty list.
        assertEquals("", db.getCodeFromProvinceName("Nowhere"));
        assertEquals("", db.getCodeFromDistrictName("Nowhere"));
        assertEquals("", db.getMunicipalityCodeFromName("Kirtipur", "30", "3"));
        assertTrue(db.getDistrictFromProvince("9").isEmpty());
        assertTrue(db.getMunicipalityFromDistrictCode("28", "1").isEmpty());
    }

    @Test
    public void aBulkInsertWithAnIncompleteEntryThrowsAndWritesNothing() {
        addAreas();
        try {
            // The second entry has no province_code, which makes the call throw a
            // NullPointerException.
            db.addDistricts(new ContentValues[]{cv("district_code", "5", "district_name", "Morang", "province_code", "1"),
                    cv("district_code", "6", "district_name", "Sunsari")});
            fail("an entry without province_code was accepted");
        } catch (NullPointerException expected) {
        }
        // Still three districts, and Morang is missing under province 1, so the first entry of the
        // failed batch was rolled back too.
        assertEquals(3, db.getTableCount("districts"));
        assertEquals(List.of("Jhapa"), names(db.getDistrictFromProvince("1"), DistrictsModel::getDistrict_name));
    }

    @Test
    public void roadCodesAndDistrictAbbreviationsReadBack() {
        // R1 appears in two years so that the year filters below have something to tell apart.
        db.fastInsertRoadCode(new ContentValues[]{
                cv("road_code", "R1", "road_name", "Ring road", "dyear", "2081/082", "dcode", "KTM"),
                cv("road_code", "R2", "road_name", "Arniko", "dyear", "2081/082", "dcode", "KTM"),
                cv("road_code", "R1", "road_name", "Ring road", "dyear", "2082/083", "dcode", "KTM"),
                cv("road_code", "L1", "road_name", "Lagankhel", "dyear", "2082/083", "dcode", "LTP")});
        // getDyear gives each year once, newest first, while getDyearFromDcode gives them oldest
        // first.
        assertEquals(List.of("2082/083", "2081/082"), names(db.getDyear(), Road_code_Model::getDyear));
        assertEquals(List.of("R1", "R2"), names(db.getRoadCodeFromDyear("2081/082", "KTM"), Road_code_Model::getRoad_code));
        assertEquals(List.of("2081/082", "2082/083"), names(db.getDyearFromDcode("KTM"), Road_code_Model::getDyear));
        assertEquals(List.of("Lagankhel"), names(db.getRoadName("L1", "2082/083"), Road_code_Model::getRoad_name));
        // A road name is found only for the matching code and year pair.
        assertTrue(db.getRoadName("L1", "2081/082").isEmpty());

        db.fastInsertAbbrDistrict(new ContentValues[]{cv("district_name", "Kathmandu", "district_abbr", "KTM"),
                cv("district_name", "Lalitpur", "district_abbr", "LTP")});
        assertEquals("LTP", db.getDistrictAbbr("Lalitpur").get(0).getDistrict_abbr());
        assertEquals(List.of("Kathmandu"), names(db.getDistrictName("KTM"), DistrictAbbrModel::getDistrict_name));
    }

    @Test
    public void singleAddsReadBackEmptyCallsClearAndEachTableHasItsOwnCount() {
        Construction_type_Model type = new Construction_type_Model();
        type.type = "Culvert";
        // Only type is set; the id comes from the table.
        db.addConsType(type);
        assertEquals("Culvert", db.getType().get(0).type);
        EventsSpinnerModel event = new EventsSpinnerModel();
        event.events = "Landslide";
        db.addEvents(event);
        db.addEvents(event);
        // The second insert of the same model gets event_id 2, so duplicate names are allowed.
        assertEquals(2, db.geteventList().get(1).event_id);
        UserDetailModel user = new UserDetailModel();
        user.username = "surveyor";
        user.password = "secret";
        db.addUserDetail(user);
        db.fastInsertRoadCode(new ContentValues[]{cv("road_code", "R1", "road_name", "Ring road", "dyear", "2081/082", "dcode", "KTM")});

        assertEquals(1, db.getTableCount("construction_type"));
        assertEquals(2, db.getTableCount("events"));
        assertEquals(1, db.getTableCount("user_detail"));
        // abbr_district stays at 0 because inserting road codes writes only road_code.
        assertEquals(0, db.getTableCount("abbr_district"));

        // The sum below shows that emptyObservationList clears construction_type.
        db.emptyObservationList();
        db.emptyEventList();
        db.emptyAccountDetail();
        db.emptyRoadCode();
        assertEquals(0, db.getTableCount("construction_type") + db.getTableCount("events") + db.getTableCount("user_detail") + db.getTableCount("road_code"));
        db.fastInsertRoadCode(new ContentValues[]{cv("road_code", "R2", "road_name", "Arniko", "dyear", "2082/083", "dcode", "KTM")});
        // After emptyRoadCode the next row gets id 1, so clearing road_code also resets its id
        // counter.
        assertEquals(1, db.getRoadCodeFromDyear("2082/083", "KTM").get(0).id);

        addAreas();
        db.emptyProvince();
        db.emptyDistricts();
        db.emptyMunicipality();
        assertEquals(0, db.getTableCount("province") + db.getTableCount("districts") + db.getTableCount("municipality"));
    }

    @Test
    public void aVersionOneFileGainsTheAreaTablesAndKeepsItsRows() {
        // The file is written directly with only an events table at version 1 before
        // InternalDatabase first opens it. Opening it through the helper then has to keep the
        // Flood row and still provide the province, district and municipality tables.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("npgp_csm_internal.db"), null);
        old.execSQL("CREATE TABLE events (event_id INTEGER PRIMARY KEY AUTOINCREMENT, events VARCHAR (128))");
        old.execSQL("INSERT INTO events (events) VALUES ('Flood')");
        old.setVersion(1);
        old.close();

        assertEquals("Flood", db.geteventList().get(0).events);
        addAreas();
        assertEquals(2, db.getProvinces().size());
        assertEquals("Kirtipur", db.getFromMunCode("2802").getMun_name());
    }
}
