/*
 * Drives the Initial_details header screen the way a user would: opened from Home's buttons,
 * filled through its spinners and fields, then saved. Before Home starts, phone-state permission
 * is granted and a fixed device id is set, and form_id values begin with that id. The tests cover
 * construction and events saves, including the database copy and the next screen's extras. They
 * also cover validation refusals, the chained area spinners, the default d-year, and back and menu
 * handling. The static helpers open, select, items and fill are reused by InitialDetailsEditTest.
 */
package np.com.softwel.npgp_csm;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InitialDetailsTest {
    /**
     * Every form_id saved in these tests starts with this value followed by "_".
     */
    private static final String DEVICE_ID = "356938035643809";

    private Activity home;

    @Before
    public void startHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before Home launches so that the screen can read the device id set on the next
        // line.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
        home = AppHost.launch();
    }

    /** Opens the header screen as Home's button for the given direction opens it. */
    static Initial_details open(Activity home, int button) {
        home.findViewById(button).performClick();
        // The screen is built from the intent Home queued, so its "direction" extra reaches
        // Initial_details exactly as on a device.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(Initial_details.class, intent).setup().get();
    }

    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                // Idling the main looper lets the spinner's selection listener run, so a dependent
                // spinner is refilled before the next select looks for its item.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails loudly instead of leaving the previous selection in place.
        throw new AssertionError(item + " is not in the spinner");
    }

    static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i).toString());
        }
        return items;
    }

    /** Fills the screen as a user would: Bagmati, Kathmandu, Kirtipur, 2082/083, R1 and its name. */
    static void fill(Initial_details screen) {
        select((Spinner) screen.findViewById(R.id.province), "Bagmati");
        select((Spinner) screen.findViewById(R.id.district), "Kathmandu");
        select((Spinner) screen.findViewById(R.id.municipality), "Kirtipur");
        select((Spinner) screen.findViewById(R.id.d_year), "2082/083");
        ((EditText) screen.findViewById(R.id.project_code)).setText("R1");
        ((EditText) screen.findViewById(R.id.project_name)).setText("Ring road");
    }

    /**
     * Counts header rows in the app database; a refused save must leave it at 0.
     */
    private static int rowCount(Activity screen) {
        return new SqliteController(screen).getInitialDetail().size();
    }

    @Test
    public void constructionSaveWritesTheRowCopiesTheDatabaseAndOpensObservationList() {
        Initial_details screen = open(home, R.id.btn_construction);
        fill(screen);
        screen.findViewById(R.id.save).performClick();

        List<Initial_details_Model> rows = new SqliteController(screen).getInitialDetail();
        assertEquals(1, rows.size());
        Initial_details_Model row = rows.get(0);
        // The stored codes come from the seeded lookup: Bagmati gives "3", Kathmandu gives "28"
        // and Kirtipur gives "2802".
        assertEquals("3", row.getProvince_code());
        assertEquals("28", row.getDistrict_code());
        assertEquals("2802", row.getMuni_code());
        assertEquals("2082/083", row.getDyear());
        assertEquals("R1", row.getRoad_code());
        assertEquals("Ring road", row.getRoad_name());
        // A construction form_id is the device id, a run of digits, then "_1".
        assertTrue(row.getForm_id(), row.getForm_id().matches(DEVICE_ID + "_\\d+_1"));
        assertEquals("Data Saved Successfully!!!", ShadowToast.getTextOfLatestToast());

        // Dropping the last two characters removes the "_1". The copy then sits under NPGP_CSM in
        // a folder named road code plus "_" plus that id, with a .db file of the same name.
        String id = row.getForm_id().substring(0, row.getForm_id().length() - 2);
        File copy = new File(Environment.getExternalStorageDirectory(), "NPGP_CSM/R1_" + id + "/R1_" + id + ".db");
        assertTrue(copy.getPath(), copy.isFile());
        // The copy holds the saved row, so the file was copied after the insert and not before.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT form_id, muni_code FROM initial_details", null);
        assertTrue(cursor.moveToFirst());
        assertEquals(row.getForm_id(), cursor.getString(0));
        assertEquals("2802", cursor.getString(1));
        assertEquals(1, cursor.getCount());
        cursor.close();
        db.close();

        // Observation_List gets the same "R1_" plus id string as both dbname and uuid, the row's
        // date, and status "new".
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Observation_List.class.getName(), next.getComponent().getClassName());
        assertEquals("R1", next.getStringExtra("road_code"));
        assertEquals("R1_" + id, next.getStringExtra("dbname"));
        assertEquals("R1_" + id, next.getStringExtra("uuid"));
        assertEquals(row.getDate(), next.getStringExtra("date"));
        assertEquals("new", next.getStringExtra("status"));

        // Back on this screen, a second save with another code carries only that code's prefix.
        ((EditText) screen.findViewById(R.id.project_code)).setText("R2");
        // A second save from the same screen writes a second row.
        screen.findViewById(R.id.save).performClick();
        // Row 1 carries the first row's form_id, so form_id is not regenerated between saves.
        assertEquals(row.getForm_id(), new SqliteController(screen).getInitialDetail().get(1).getForm_id());
        assertEquals("R2_" + id, shadowOf(screen).getNextStartedActivity().getStringExtra("dbname"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "NPGP_CSM/R2_" + id + "/R2_" + id + ".db").isFile());
    }

    @Test
    public void eventsSaveOpensEventsRecordingWithTheDistrictAndAnEventsFormId() {
        Initial_details screen = open(home, R.id.btn_events);
        fill(screen);
        screen.findViewById(R.id.save).performClick();

        String formId = new SqliteController(screen).getInitialDetail().get(0).getForm_id();
        // The events form_id has "_E_1" where a construction one has "_1".
        assertTrue(formId, formId.matches(DEVICE_ID + "_\\d+_E_1"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EventsRecording.class.getName(), next.getComponent().getClassName());
        assertEquals("Kathmandu", next.getStringExtra("district"));
        // An events save creates a folder named by dbname under NPGP_CSM.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "NPGP_CSM/" + next.getStringExtra("dbname")).isDirectory());
    }

    @Test
    public void saveRefusesAPlaceholderSpinnerOrAnEmptyFieldAndWritesNothing() {
        Initial_details screen = open(home, R.id.btn_construction);
        fill(screen);
        // Selecting the placeholder is refused with a toast naming the field. No row is written
        // and no screen opens.
        select((Spinner) screen.findViewById(R.id.province), screen.getString(R.string.string_select));
        screen.findViewById(R.id.save).performClick();
        assertEquals("Please select Province", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rowCount(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // fill restores every selection before the blank code is tried, so only the code field can
        // fail.
        fill(screen);
        EditText code = screen.findViewById(R.id.project_code);
        // Spaces only count as empty because the text is trimmed before the check.
        code.setText("  ");
        screen.findViewById(R.id.save).performClick();
        assertNotNull(code.getError());
        assertEquals(0, rowCount(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void provinceListsOnlyItsDistrictsAndDistrictOnlyItsMunicipalities() {
        Initial_details screen = open(home, R.id.btn_construction);
        Spinner district = screen.findViewById(R.id.district);
        Spinner municipality = screen.findViewById(R.id.municipality);
        String select = screen.getString(R.string.string_select);

        // Choosing a province lists the placeholder first, then only that province's districts.
        // Choosing a district does the same for municipalities.
        select((Spinner) screen.findViewById(R.id.province), "Karnali");
        assertEquals(List.of(select, "Jumla", "Surkhet"), items(district));
        select(district, "Surkhet");
        assertEquals(List.of(select, "Birendranagar", "Gurbhakot"), items(municipality));
        // Changing the district replaces the municipality list instead of appending to it.
        select(district, "Jumla");
        assertEquals(List.of(select, "Chandannath", "Tila"), items(municipality));
    }

    @Test
    public void dyearStartsOnTodaysBikramSambatYear() {
        DateConversion conversion = new DateConversion();
        // Fixed AD-to-BS pairs pin DateConversion: 24 July 2024 converts to BS 2081-04-09.
        assertEquals("2081-04-09", conversion.toBS(2024, 7, 24));
        assertEquals("2073-12-15", conversion.toBS(2017, 3, 28));

        Calendar today = Calendar.getInstance();
        String bs = conversion.toBS(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        int year = Integer.parseInt(bs.substring(0, 4));
        // Months 1 to 4 of a BS year still belong to the d-year that began the year before.
        int start = Integer.parseInt(bs.substring(5, 7)) <= 4 ? year - 1 : year;
        // For example, a BS date of 2082-03-10 gives start 2082, and "2083".substring(1) is "083",
        // so the expected item is "2082/083". A BS date of 2082-04-10 gives "2081/082".
        String expected = start + "/" + String.valueOf(start + 1).substring(1);

        Initial_details screen = open(home, R.id.btn_construction);
        assertEquals(expected, ((Spinner) screen.findViewById(R.id.d_year)).getSelectedItem().toString());
    }

    @Test
    public void menuOpensHomeAndTwoBackPressesMoveTheTaskBack() {
        Initial_details screen = open(home, R.id.btn_construction);
        // The first back press only warns. The second one, which comes straight after, moves the
        // task to the back.
        screen.onBackPressed();
        assertEquals("Press Again to Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(screen).isTaskMovedToBack());
        screen.onBackPressed();
        assertTrue(shadowOf(screen).isTaskMovedToBack());

        // The menu item leaves the screen the same way as in the edit screen: Home starts and this
        // activity finishes.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_search));
        assertEquals(Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
