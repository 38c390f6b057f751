/*
 * Saves an events record through Initial_details with the test-data box checked, then opens
 * Initial_details_edit on it. Only the saved dbname is passed to that screen. The tests check that
 * the screen shows the record read-only and that save forwards the record's ids to
 * Observation_List. They also cover date-picker formatting and the menu.
 */
package np.com.softwel.npgp_csm;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InitialDetailsEditTest {
    /**
     * The intent Initial_details started after its save; its dbname and date extras are the values
     * the edit screen should reproduce.
     */
    private Intent saved;
    private Initial_details_edit screen;

    /** Saves a record through the header screen as a user would, then opens it here. */
    @Before
    public void saveAndOpen() throws Exception {
        // The events button gives a form_id ending "_E_1", which the uuid check below relies on.
        Initial_details header = InitialDetailsTest.open(AppHost.launch(), R.id.btn_events);
        InitialDetailsTest.fill(header);
        ((CheckBox) header.findViewById(R.id.chk_testdata)).setChecked(true);
        header.findViewById(R.id.save).performClick();
        saved = shadowOf(header).getNextStartedActivity();

        Intent intent = new Intent(header, Initial_details_edit.class).putExtra("dbname", saved.getStringExtra("dbname"));
        screen = Robolectric.buildActivity(Initial_details_edit.class, intent).setup().get();
    }

    /**
     * Both helpers fail unless the field is disabled, so every value read through them also proves
     * the screen is read-only.
     */
    private String selected(int spinner) {
        Spinner view = screen.findViewById(spinner);
        assertFalse(view.isEnabled());
        return view.getSelectedItem().toString();
    }

    private String text(int field) {
        EditText view = screen.findViewById(field);
        assertFalse(view.isEnabled());
        return view.getText().toString();
    }

    @Test
    public void showsTheStoredRecordReadOnly() {
        assertEquals("Bagmati", selected(R.id.province));
        assertEquals("Kathmandu", selected(R.id.district));
        assertEquals("Kirtipur", selected(R.id.municipality));
        assertEquals("2082/083", selected(R.id.edit_dyear));
        assertEquals("R1", text(R.id.edit_project_code));
        assertEquals("Ring road", text(R.id.edit_project_name));
        assertEquals(saved.getStringExtra("date"), text(R.id.date));
        CheckBox testData = screen.findViewById(R.id.chk_testdata);
        assertTrue(testData.isChecked());
        assertFalse(testData.isEnabled());
    }

    @Test
    public void saveOpensObservationListWithTheRecordsIds() {
        // This reads the form_id of the only header row, the one saved in saveAndOpen.
        String formId = new SqliteController(screen).getInitialDetail().get(0).getForm_id();
        screen.findViewById(R.id.save).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Observation_List.class.getName(), next.getComponent().getClassName());
        assertEquals(saved.getStringExtra("dbname"), next.getStringExtra("dbname"));
        assertEquals(formId, next.getStringExtra("form_id"));
        assertEquals("R1", next.getStringExtra("road_code"));
        assertEquals(saved.getStringExtra("date"), next.getStringExtra("date"));
        // road code, then every "_" part of form_id ("<id>_<millis>_E_1") but the last
        assertEquals("R1_" + formId.substring(0, formId.length() - 2), next.getStringExtra("uuid"));
    }

    @Test
    public void datePickerWritesThePickedDateAsMonthDayYearAndTime() {
        // The month argument is 0-based like Calendar's: 2 gives "03", and day 5 gives "05". The
        // trailing time is matched only as two digits, a colon and two digits.
        new Initial_details_edit.DatePickerFragment().onDateSet(null, 2026, 2, 5);
        assertTrue(text(R.id.date).matches("03-05-2026 \\d\\d:\\d\\d"));
        // Month 10 becomes "11". Two-digit values get no extra padding.
        new Initial_details_edit.DatePickerFragment().onDateSet(null, 2026, 10, 25);
        assertTrue(text(R.id.date).matches("11-25-2026 \\d\\d:\\d\\d"));
    }

    @Test
    public void menuOpensHomeAndFinishes() {
        // The action_search item leaves this screen: it starts Home and finishes.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_search));
        assertEquals(Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
