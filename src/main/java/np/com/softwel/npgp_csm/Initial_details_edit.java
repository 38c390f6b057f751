/*
 * Shows one saved set of initial survey details in a form whose inputs are all disabled, then
 * passes the record on to the observation list. onCreate fills the province spinner and reads the
 * records from SqliteController. For each record it resolves the municipality code through
 * InternalDatabase into province and district codes and names, reloads the district and
 * municipality spinners from those codes, and then selects the names. The Save button runs
 * checkValidation and then Sqliteconn, which derives a uuid and starts Observation_List. The
 * nested date picker writes its text into the static dateField.
 */
package np.com.softwel.npgp_csm;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;

public class Initial_details_edit extends AppCompatActivity {
    /**
     * Spinner label lists; each load method clears its list and puts the string_select placeholder
     * at index 0, followed by the names in database order.
     */
    public ArrayList<String> provinceModel = new ArrayList<>();
    public ArrayList<String> districtsModel = new ArrayList<>();
    public ArrayList<String> municipalityModel = new ArrayList<>();
    CheckBox testDataCheckBox;
    SqliteController controller;
    InternalDatabase internalDatabase;
    /**
     * 0 means the next back press only warns; 1 means the next back press sends the task to the
     * background.
     */
    int backPressCount = 0;
    Spinner yearSpinner;
    /**
     * roadCode, district and date, like id and formId, are overwritten on every pass of onCreate's
     * record loop, so they end with the last record's values, and Sqliteconn sends those.
     */
    String roadCode = "";
    String district = "";
    String date = "";
    /**
     * Built by Sqliteconn from roadCode and formId.
     */
    String uuid = "";
    Button save;
    String dbname;
    int id;
    /**
     * These codes are resolved from the record's municipality code; loadDistrict and
     * loadMunicipality query by provinceCode and districtCode, so both must be assigned before
     * those methods run.
     */
    String provinceCode = "";
    String districtCode = "";
    String muniCode = "";
    String rcode = "";
    String munName = "";
    String districtName = "";
    String provinceName = "";
    int total = 0;
    int flag = 0;
    int spinnerFlag = 0;
    String tempCode = "";
    Spinner districtSpinner;
    String formId;
    Spinner municipalitySpinner;
    Spinner provinceSpinner;
    EditText projectCodeField;
    EditText projectNameField;
    /**
     * Static so the static DatePickerFragment can write to it; it refers to the field of the most
     * recently created instance of this activity.
     */
    static EditText dateField;
    /**
     * Scratch values used while onDateSet builds the date text.
     */
    private static String dayText;
    private static String monthText;
    private static int hourValue;
    private static int minuteValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_edit);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent i = getIntent();
        dbname = i.getStringExtra("dbname");
        testDataCheckBox = findViewById(R.id.chk_testdata);
        dateField = findViewById(R.id.date);
        // Every input from here on is disabled, so the record can only be viewed; the code sets
        // the values itself.
        dateField.setEnabled(false);
        internalDatabase = new InternalDatabase(getApplicationContext());

        provinceSpinner = findViewById(R.id.province);
        provinceSpinner.setEnabled(false);
        municipalitySpinner = findViewById(R.id.municipality);
        municipalitySpinner.setEnabled(false);
        districtSpinner = findViewById(R.id.district);
        districtSpinner.setEnabled(false);
        yearSpinner = findViewById(R.id.edit_dyear);
        yearSpinner.setEnabled(false);
        projectCodeField = findViewById(R.id.edit_project_code);
        projectCodeField.setEnabled(false);
        projectNameField = findViewById(R.id.edit_project_name);
        projectNameField.setEnabled(false);

        // Needs the internalDatabase created above, and must run before setSpinnerValue tries to
        // select a province name.
        loadProvince();

        controller = new SqliteController(getApplicationContext());
        internalDatabase = new InternalDatabase(getApplicationContext());

        // Each record updates the shared fields and spinners in turn, so with several records the
        // last one decides what is shown.
        ArrayList<Initial_details_Model> arrayList = controller.getInitialDetail();

        for (int i1 = 0; i1 < arrayList.size(); i1++) {
            id = arrayList.get(i1).getId();
            formId = arrayList.get(i1).getForm_id();

            district = arrayList.get(i1).getDistrict();

            muniCode = arrayList.get(i1).getMuni_code();
            // Without a municipality code the district and municipality spinners get no list, and
            // the province spinner stays on its first entry.
            if (muniCode != null) {
                MunicipalityModel muns = internalDatabase.getFromMunCode(muniCode);
                // Order matters here: provinceCode and districtCode must be set before
                // loadDistrict and loadMunicipality query by them. If no municipality row matches,
                // the names keep their earlier values, which are empty for the first record.
                if(muns!=null) {
                    munName = muns.getMun_name();
                    provinceCode = muns.getProvince_code();
                    districtCode = muns.getDistrict_code();
                    loadDistrict();
                    DistrictsModel districts = internalDatabase.getDistrictNameFromDcode(districtCode);
                    if(districts!=null) {
                        districtName = districts.getDistrict_name();
                    }
                    loadMunicipality();
                    ProvinceModel provinces = internalDatabase.getProvinceNameFromPcode(provinceCode);
                    if(provinces!=null) {
                        provinceName = provinces.getProvince_name();
                    }
                }
                // These calls run only after the lists are loaded. Names that match no entry leave
                // the selection unchanged.
                setSpinnerValue(provinceName, provinceSpinner);
                setSpinnerValue(districtName, districtSpinner);
                setSpinnerValue(munName, municipalitySpinner);

            }

            String str_year = arrayList.get(i1).getDyear();
            roadCode =  arrayList.get(i1).getRoad_code();
            String road_name =  arrayList.get(i1).getRoad_name();

            date =arrayList.get(i1).getDate();

            Boolean istestdata = arrayList.get(i1).getIstestdata();

            arrayList.get(i1).getObserver_name();

            arrayList.get(i1).getDesignation();

            projectCodeField.setText(roadCode);
            projectNameField.setText(road_name);

            // The checkbox mirrors the stored test flag and is disabled in both branches.
            if (istestdata== true) {
                testDataCheckBox.setChecked(true);
                testDataCheckBox.setEnabled(false);
                }else
            {
                testDataCheckBox.setChecked(false);
                testDataCheckBox.setEnabled(false);
            }

            // The loop has no break, so the last matching entry is selected; with no match the
            // selection stays as it was.
            for (int j = 0; j < yearSpinner.getCount(); j++) {
                if (yearSpinner.getItemAtPosition(j).toString().equals(str_year)) {
                    yearSpinner.setSelection(j);
                }
            }

            dateField.setText(date);

            // Matches the record's own district text, which can override the selection made from
            // districtName above.
            for (int j = 0; j < districtSpinner.getCount(); j++) {
                if (districtSpinner.getItemAtPosition(j).toString().equals(district)) {
                    districtSpinner.setSelection(j);
                }
            }
        }

        save = findViewById(R.id.save);
        // A failed check shows a toast, except an empty date, which returns without one.
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(checkValidation()){
                    Sqliteconn();
                }
            }
        });

    }
    /**
     * Selects the first entry whose item equals val. A val of "0" then forces position 0, the
     * placeholder in the lists built here. A null or unmatched val leaves the selection unchanged.
     */
    public void setSpinnerValue(String val, Spinner spinner) {
        for (int j1 = 0; j1 < spinner.getCount(); j1++) {
            if (spinner.getItemAtPosition(j1).equals(val)) {
                spinner.setSelection(j1);
                break;
            }
        }
        if(val!=null) {
            if (val.equals("0")) {
                spinner.setSelection(0);
            }
        }
    }
    /**
     * Rebuilds provinceModel from all provinces, placeholder first, and attaches a new adapter.
     * Clearing first keeps repeated calls from stacking entries.
     */
    private void loadProvince() {
        provinceModel.clear();
        ArrayList<ProvinceModel> provinces = internalDatabase.getProvinces();
        provinceModel.add(getResources().getString(R.string.string_select));
        if (provinces.size() > 0) {
            for (int j = 0; j < provinces.size(); j++) {

                String name = provinces.get(j).getProvince_name();

                provinceModel.add(name);
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, provinceModel);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        provinceSpinner.setAdapter(adapter);
    }
    /**
     * Lists only the districts of provinceCode; an empty result leaves just the placeholder.
     */
    private void loadDistrict() {
        districtsModel.clear();
        ArrayList<DistrictsModel> districts = internalDatabase.getDistrictFromProvince(provinceCode);
        districtsModel.add(getResources().getString(R.string.string_select));
        if (districts.size() > 0) {
            for (int j = 0; j < districts.size(); j++) {

                String name = districts.get(j).getDistrict_name();

                districtsModel.add(name);
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, districtsModel);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        districtSpinner.setAdapter(adapter);
    }

    /**
     * Filters municipalities by both districtCode and provinceCode, so both codes must already be
     * set.
     */
    private void loadMunicipality() {
        municipalityModel.clear();
        ArrayList<MunicipalityModel> municipalities = internalDatabase.getMunicipalityFromDistrictCode(districtCode,provinceCode);
        municipalityModel.add(getResources().getString(R.string.string_select));
        if (municipalities.size() > 0) {
            for (int j = 0; j < municipalities.size(); j++) {

                String name = municipalities.get(j).getMun_name();

                municipalityModel.add(name);
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, municipalityModel);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        municipalitySpinner.setAdapter(adapter);
    }

    private void old_loadDistrict() {
        internalDatabase= new InternalDatabase(getApplicationContext());

        ArrayList<DistrictAbbrModel> districts = internalDatabase.getAllDistrict();
        if (districts.size() > 0) {
            for (int j = 0; j < districts.size(); j++) {

                String name = districts.get(j).getDistrict_name();

                districtNames.add(name);
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, districtNames);
        // Drop down layout style - list view with radio button
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        districtSpinner.setAdapter(adapter);
    }
    ArrayList<String> provinceNames = new ArrayList<>();
    ArrayList<String> districtNames = new ArrayList<>();
    ArrayList<String> municipalityNames = new ArrayList<>();


    /**
     * Checks the spinners in screen order and stops at the first failure, so each tap shows at
     * most one toast. Each spinner is tested against the placeholder text that heads its list.
     */
    private boolean checkValidation() {
        if (!Validation.checkValidSelectedItem(provinceSpinner, getResources().getString(R.string.string_select))) {
            Toast.makeText(this, "Please select Province", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Validation.checkValidSelectedItem(districtSpinner, getResources().getString(R.string.string_select))) {
            Toast.makeText(this, "Please select District", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Validation.checkValidSelectedItem(municipalitySpinner, getResources().getString(R.string.string_select))) {
            Toast.makeText(this, "Please select Municipality", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Validation.checkValidSelectedItem(yearSpinner, getResources().getString(R.string.string_select))) {
            Toast.makeText(this, "Please select D-Year", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Validation.hasText(dateField)) {
            return false;
        }
        return true;
    }
    /**
     * uuid is roadCode plus every underscore-separated part of formId except the last. For
     * example, formId "A_B_7" with roadCode "R1" splits into [A, B, 7] and gives "R1_A_B". A
     * formId with no underscore gives a uuid equal to roadCode. The method then shows a toast and
     * passes dbname, formId, uuid, roadCode and date to Observation_List.
     */
    public void Sqliteconn() {
        //// Code for click next button
        String[] components;

        uuid = roadCode;
        components = formId.split("_");
        for (int ii = 0; ii < components.length-1; ii++) {
            uuid = uuid.concat("_"+components[ii]);
        }

        Toast.makeText(this, "Data Saved Successfully!!!", Toast.LENGTH_LONG).show();

        Intent observationIntend = new Intent(this, Observation_List.class);
        observationIntend.putExtra("dbname", dbname);
        observationIntend.putExtra("form_id", formId);
        observationIntend.putExtra("uuid", uuid);
        observationIntend.putExtra("road_code", roadCode);
        observationIntend.putExtra("date", date);
        startActivity(observationIntend);
    }

    /**
     * Zero-pads to two digits: 7 gives "07", while 12 stays "12".
     */
    private static String pad(int c) {

        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    private void exportDB(){
        File sd = new File(Environment.getExternalStorageDirectory(),"NPGP_CSM/" + dbname);
        sd.mkdirs();
        File data = Environment.getDataDirectory();
        FileChannel source=null;
        FileChannel destination=null;
        String currentDBPath = "/data/" + "np.com.softwel.npgp_csm" + "/databases/" + "npgp_csm_db.db";
        String backupDBPath = dbname+".db";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd+"/"+backupDBPath);

        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Inflates the home menu into the action bar.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        getActionBar();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Event Handling for Individual menu item selected Identify single menu item
     * by it's id
     * */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // action_search opens Home and finishes this activity, so pressing back from Home does not
        // return here.
        switch (item.getItemId()) {
            case R.id.action_search:
                Intent browse = new Intent(getApplicationContext(), Home.class);
                startActivity(browse);
                finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }

    }
    @Override
    public void onBackPressed() {
        // Only the second press resets the counter, so a second press at any later time counts.
        // That press moves the task to the background without finishing the activity.
        if(backPressCount==0) {
            Toast.makeText(this, "Press Again to Exit", Toast.LENGTH_LONG).show();
            backPressCount = 1;
        }else if(backPressCount==1) {
            moveTaskToBack(true);
            backPressCount = 0;
        }

    }
    /**
     * Public and static so the framework can recreate the fragment without an activity instance;
     * it reaches the form only through the static dateField.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // The dialog opens on today's date.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // Only the date comes from the picker; the time is the device's current hour and
            // minute.
            final Calendar c = Calendar.getInstance();
            hourValue = c.get(Calendar.HOUR_OF_DAY);
            minuteValue = c.get(Calendar.MINUTE);
            // DatePicker months are zero-based, so index 0 becomes 1.
            month = month + 1;
            // The four branches zero-pad month and day when they are below 10. Month index 2 and
            // day 5 become "03-05-", followed by the year, a space and the time, such as "09:30".
            if ((month <= 9) && (day <= 9)) {
                monthText = "0" + month;
                dayText = "0" + day;

                dateField.setText(monthText + "-" + dayText + "-" + year + " " + (pad(hourValue) + ":" + pad(minuteValue)));
            }

            else if ((month > 9) && (day <= 9)) {

                dayText = "0" + day;
                dateField.setText(month + "-" + dayText + "-" + year + " " + (pad(hourValue) + ":" + pad(minuteValue)));
            }
            else if ((month <= 9) && (day > 9)) {

                monthText = "0" + month;
                dateField.setText(monthText + "-" + day + "-" + year+ " " + (pad(hourValue) + ":" + pad(minuteValue)));
            }
            else {
                dateField.setText(month + "-" + day + "-" + year+ " " + (pad(hourValue) + ":" + pad(minuteValue)));
            }


        }
    }

}
