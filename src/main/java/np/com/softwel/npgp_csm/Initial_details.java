/*
 * Collects the header details for a new record and saves them before moving to the next screen.
 * onCreate reads the stored login and the direction extra, clears the working SQLite tables, fills
 * the province spinner and builds a record id from the device id and the current time. The
 * province, district and municipality spinners cascade: each selection turns a name into a code
 * through InternalDatabase and reloads the next list with it. The save button validates the form,
 * writes one Initial_details_Model row, copies the database file to external storage and opens
 * Observation_List or EventsRecording, depending on direction.
 */
package np.com.softwel.npgp_csm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Initial_details extends AppCompatActivity {
	Spinner districtSpinner, provinceSpinner, municipalitySpinner, roadCodeSpinner, dyearSpinner, roadNameSpinner;
	/**
	 * roadCode holds the trimmed project code text, not a spinner value. The spinner listeners
	 * fill provinceCode, districtCode and municipalityCode, and Sqliteconn reads them when saving.
	 */
	String roadCode = "", districtCode = "", projectName = "", districtAbbr, districtName, dyearName, provinceCode = "",
			municipalityCode = "";
	/**
	 * Set from the launching intent's direction extra. "cons" selects the Observation_List path
	 * and an empty suffix; any other value selects the EventsRecording path and the _E suffix.
	 */
	String direction = "";
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	ArrayList<String> roadCodeList = new ArrayList<String>();
	public ArrayList<String> provinceModel = new ArrayList<>();
	public ArrayList<String> districtsModel = new ArrayList<>();
	public ArrayList<String> municipalityModel = new ArrayList<>();
	ArrayList<String> allDistrictList = new ArrayList<String>();
	EditText projectCodeInput, projectNameInput;
	CheckBox testDataCheck;
	ArrayList<String> roadCodeItems = new ArrayList<String>();
	ArrayList<String> roadNameItems = new ArrayList<String>();
	ArrayList<String> dyearItems = new ArrayList<String>();
	ArrayList<String> unusedList = new ArrayList<String>();
	Button saveButton;
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // 1 Meters
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // 1 second
	ProgressDialog progressDialog;
	double longitude = 0;
	double latitude = 0;
	SqliteController sqliteController;
	InternalDatabase internalDatabase;
	Initial_details_Model detailsModel;
	double accuracy;
	long locationTime;
	Long timestamp;
	ArrayList<String> keyList = new ArrayList<String>();
	ArrayList<Double> latitudeList = new ArrayList<Double>();
	ArrayList<Double> longitudeList = new ArrayList<Double>();
	ArrayList<String> nameList = new ArrayList<String>();
	ArrayList<String> codeList = new ArrayList<String>();
	private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
	MyLocationListener locationListener = new MyLocationListener();
	ArrayList<String> extraList = new ArrayList<String>();
	/**
	 * recordSuffix is rewritten in steps: first "" or "_E", then buildRecordId puts the timestamp
	 * and device id in front, and each save puts the code in front of that. recordId keeps the
	 * value from buildRecordId, so every save starts from the same base.
	 */
	String recordSuffix, recordId;
	String pendingCode = "", pendingName = "", pendingValue = "", pendingText = "", deviceId, username;
	String password;
	Boolean isTestData = false;
	/**
	 * 0 before the first back press and 1 after it; see onBackPressed.
	 */
	int backPressCount = 0;
	final Context context = this;
	private static String _month, _day;
	private static int hour, minute;
	static EditText dateInput;
	/**
	 * Set to 1 in onCreate and appended to form_id on save.
	 */
	int formVersion = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		formVersion = 1;


		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefsEditor = prefs.edit();
		username = prefs.getString("username", "");
		password = prefs.getString("password", "");


		Intent intent = getIntent();
		direction = intent.getStringExtra("direction");

		// The direction extra must be present in the intent. The suffix chosen here ends up at the
		// tail of recordId, for example _E for a non-cons form.
		if (direction.equals("cons")) {
			recordSuffix = "";
		} else {
			recordSuffix = "_E";
		}

		sqliteController = new SqliteController(getApplicationContext());
		internalDatabase = new InternalDatabase(getApplicationContext());
		// These four empty* calls run each time this screen is created, before the user has
		// entered anything.
		sqliteController.emptyConsObrDe();
		sqliteController.emptyFile();
		sqliteController.emptyInitialDetail();
		sqliteController.emptyEvent();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// keeps the soft input hidden when this window receives focus.

		progressDialog = new ProgressDialog(this);
		testDataCheck = findViewById(R.id.chk_testdata);
		dateInput = findViewById(R.id.date);

		// A tab character separates the date from the time in the prefilled text, and Sqliteconn
		// saves that text exactly as it stands.
		Format formatter = new SimpleDateFormat("yyyy-MM-dd\tHH:mm");
		String todaysDate = formatter.format(new Date());
		dateInput.setText(todaysDate);

		provinceSpinner = findViewById(R.id.province);
		districtSpinner = findViewById(R.id.district);
		municipalitySpinner = findViewById(R.id.municipality);
		dyearSpinner = findViewById(R.id.d_year);
		// No adapter has been set on dyearSpinner at this point, so its item count is 0 and this
		// call selects nothing.
		convertDateToBsAndCompare();
		projectCodeInput = findViewById(R.id.project_code);
		projectNameInput = findViewById(R.id.project_name);

		roadCodeSpinner = findViewById(R.id.road_code);
		// The road code and road name spinners stay hidden. The project code and project name text
		// fields supply those values when saving.
		roadCodeSpinner.setVisibility(View.GONE);

		roadNameSpinner = findViewById(R.id.road_name);
		roadNameSpinner.setVisibility(View.GONE);

		// Only the province list is filled here. The selection listeners below fill the district
		// and municipality lists.
		loadProvince();

		provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// The visible name is turned into a code by lookup, and loadDistrict then rebuilds
				// the district list for that code.
				provinceCode = internalDatabase.getCodeFromProvinceName(provinceSpinner.getSelectedItem().toString());
				loadDistrict();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// The district name is trimmed before lookup, unlike the province name, and the
				// result drives loadMunicipality.
				districtCode = internalDatabase.getCodeFromDistrictName(districtSpinner.getSelectedItem().toString().trim());
				loadMunicipality();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		municipalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// This lookup uses districtCode and provinceCode from the earlier listeners, so
				// the municipality code only matches once both parents have been chosen.
				municipalityCode = internalDatabase.getMunicipalityCodeFromName(municipalitySpinner.getSelectedItem().
						toString().trim(), districtCode, provinceCode);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		dyearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// dyearName keeps the choice, but Sqliteconn reads the spinner's current item
				// directly.
				dyearName = dyearSpinner.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		saveButton = findViewById(R.id.save);

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is written unless every check passes. After a failed check the form
				// stays as it is, ready for correction.
				if (checkValidation()) {
					Sqliteconn();
				}
			}
		});

		dateInput
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Runs after every edit of the date field, so Validation.hasText checks it
						// again as the user types.
						Validation.hasText(dateInput);
					}
				});

		// buildRecordId reads deviceId, so loadIMEI has to run first. If the permission request is
		// still pending, deviceId has not been assigned when buildRecordId runs.
		loadIMEI();
		buildRecordId();



	}

	/**
	 * Rebuilds provinceModel from InternalDatabase with the placeholder string at position 0.
	 * checkValidation compares against that same string to tell when no province has been chosen.
	 */
	private void loadProvince() {
		provinceModel.clear();
		ArrayList<ProvinceModel> province = internalDatabase.getProvinces();
		provinceModel.add(getResources().getString(R.string.string_select));
		if (province.size() > 0) {
			String province_name = "";
			for (int i = 0; i < province.size(); i++) {
				province_name = province.get(i).getProvince_name();
				provinceModel.add(province_name);
			}
		}
		ArrayAdapter<String> dataAdapter;
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, provinceModel);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(dataAdapter);
	}

	/**
	 * Follows the same pattern as loadProvince, filtered by the current provinceCode. Clearing the
	 * list first means districts from a previously chosen province do not remain.
	 */
	private void loadDistrict() {
		districtsModel.clear();
		ArrayList<DistrictsModel> district = internalDatabase.getDistrictFromProvince(provinceCode);
		districtsModel.add(getResources().getString(R.string.string_select));

		if (district.size() > 0) {
			String district_name = "";
			for (int i = 0; i < district.size(); i++) {
				district_name = district.get(i).getDistrict_name();
				districtsModel.add(district_name);
			}
		}
		ArrayAdapter<String> dataAdapter;
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, districtsModel);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		districtSpinner.setAdapter(dataAdapter);
	}

	/**
	 * Filters by both districtCode and provinceCode and puts the placeholder first, as the other
	 * cascade lists do.
	 */
	private void loadMunicipality() {
		municipalityModel.clear();
		ArrayList<MunicipalityModel> municipality = internalDatabase.getMunicipalityFromDistrictCode(districtCode, provinceCode);
		municipalityModel.add(getResources().getString(R.string.string_select));
		if (municipality.size() > 0) {
			String muni_name = "";
			for (int i = 0; i < municipality.size(); i++) {
				muni_name = municipality.get(i).getMun_name();
				municipalityModel.add(muni_name);
			}
		}
		ArrayAdapter<String> dataAdapter;
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, municipalityModel);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		municipalitySpinner.setAdapter(dataAdapter);
	}

	/**
	 * Either requests READ_PHONE_STATE or, when it is already granted, reads the device id at
	 * once. Only the second path sets deviceId before onCreate moves on to buildRecordId.
	 */
	public void loadIMEI() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
				!= PackageManager.PERMISSION_GRANTED) {
			requestReadPhoneStatePermission();

		} else {
			//Permission already granted
			doPermissionGrantedStuffs();
		}
	}

	/**
	 * Both branches make the same request. The user's answer arrives later, after this call has
	 * returned.
	 */
	private void requestReadPhoneStatePermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.READ_PHONE_STATE)) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_PHONE_STATE},
					MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
		} else {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
		}
	}

	/**
	 * Checks the permission again before using TelephonyManager. When getDeviceId gives null,
	 * Build.SERIAL is used in its place.
	 */
	public void doPermissionGrantedStuffs() {
		TelephonyManager mngr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		deviceId = mngr.getDeviceId();
		if (deviceId == null) {
			deviceId = Build.SERIAL;
		}
	}


	/**
	 * Fills allDistrictList with every district in InternalDatabase, with no placeholder and
	 * without clearing the list first, so each call appends the full list again.
	 */
	private void old_loadDistrict() {
		internalDatabase = new InternalDatabase(getApplicationContext());
		ArrayList<DistrictAbbrModel> district = internalDatabase
				.getAllDistrict();

		if (district.size() > 0) {
			String district_name = "";

			for (int i = 0; i < district.size(); i++) {
				district_name = district.get(i).getDistrict_name();
				allDistrictList.add(district_name);
			}
		}
		ArrayAdapter<String> dataAdapter;
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, allDistrictList);
		dataAdapter
				.setDropDownViewResource(R.layout.spinner_bg);
		districtSpinner.setAdapter(dataAdapter);
	}

	/**
	 * Fills roadCodeItems with every road code from a fresh InternalDatabase, with no placeholder
	 * entry. Its drop-down rows use the spinner_bg layout.
	 */
	private void loadRoadCode() {
		roadCodeItems.clear();
		internalDatabase = new InternalDatabase(getApplicationContext());
		ArrayList<Road_code_Model> roadCode = internalDatabase
				.getRoadCode();

		if (roadCode.size() > 0) {
			String code = "";

			for (int i = 0; i < roadCode.size(); i++) {
				code = roadCode.get(i).getRoad_code();
				roadCodeItems.add(code);
			}
		}
		ArrayAdapter<String> dataAdapter;
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, roadCodeItems);
		dataAdapter
				.setDropDownViewResource(R.layout.spinner_bg);
		roadCodeSpinner.setAdapter(dataAdapter);
	}

	/**
	 * Loads every year entry and then calls convertDateToBsAndCompare, so the entry for the
	 * current period is preselected once items exist.
	 */
	private void loadDyear() {
		dyearItems.clear();
		internalDatabase = new InternalDatabase(getApplicationContext());
		ArrayList<Road_code_Model> dyear = internalDatabase
				.getDyear();
		if (dyear.size() > 0) {
			String dyearName = "";

			for (int i = 0; i < dyear.size(); i++) {
				dyearName = dyear.get(i).getDyear();
				dyearItems.add(dyearName);
			}
		}
		ArrayAdapter<String> dataAdapter;
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, dyearItems);
		dataAdapter
				.setDropDownViewResource(R.layout.spinner_bg);
		dyearSpinner.setAdapter(dataAdapter);
		convertDateToBsAndCompare();
	}

	public void convertDateToBsAndCompare() {
		Format formatter1 = new SimpleDateFormat("yyyy-MM-dd");
		String engDate = formatter1.format(new Date());

		// These fixed offsets rely on the yyyy-MM-dd pattern above: year at positions 0-3, month
		// at 5-6, day at 8-9.
		int engYear = Integer.parseInt(engDate.substring(0, 4));
		int engMonth = Integer.parseInt(engDate.substring(5, 7));
		int engDay = Integer.parseInt(engDate.substring(8, 10));
		DateConversion dateConversion = new DateConversion();
		// The substrings below expect toBS to return text in the same layout, with the year at
		// positions 0-3 and the month at 5-6.
		String bsDate = dateConversion.toBS(engYear, engMonth, engDay);
		String nepyear = bsDate.substring(0, 4);
		String nepmonth = bsDate.substring(5, 7);
		// yearCode drops the first digit of the year; for example, year 1234 gives 234.
		String yearCode = nepyear.substring(1);

		// Every item is tested and a later match overrides an earlier one, so the last matching
		// position ends up selected. When nothing matches, the selection is left unchanged.
		for (int i = 0; i < dyearSpinner.getCount(); i++) {

			// For months up to 4 the match is on the text after the fifth character, so an item
			// 1233/234 matches yearCode 234 for year 1234. For later months the match is on the
			// first four characters, so an item 1234/235 matches year 1234.
			if (Integer.parseInt(nepmonth) <= 4) {
				String s = dyearSpinner.getItemAtPosition(i).toString();
				if (s.substring(5).equals(yearCode)) {
					dyearSpinner.setSelection(i);
				}
			} else if (Integer.parseInt(nepmonth) > 4) {
				String s = dyearSpinner.getItemAtPosition(i).toString();
				if (s.substring(0, 4).equals(nepyear)) {
					dyearSpinner.setSelection(i);
				}
			}
		}

	}

	/**
	 * Takes the district abbreviation from the first row returned for districtSelected, stores it
	 * in districtAbbr and loads only the years for that abbreviation.
	 */
	public void loadDYearFromDistrict(String districtSelected) {
		dyearItems.clear();
		internalDatabase = new InternalDatabase(getApplicationContext());
		ArrayList<DistrictAbbrModel> districtAbb = internalDatabase
				.getDistrictAbbr(districtSelected);
		districtAbbr = districtAbb.get(0).getDistrict_abbr();
		ArrayList<Road_code_Model> dyear = internalDatabase
				.getDyearFromDcode(districtAbbr);

		if (dyear.size() > 0) {
			String code = "";

			for (int i = 0; i < dyear.size(); i++) {
				code = dyear.get(i).getDyear();
				dyearItems.add(code);
			}
		}
		// When the district has no years, the road code list and spinner are emptied as well, so
		// codes from an earlier district are not left on show.
		if (dyearItems.size() == 0) {
			roadCodeItems.clear();
			roadCodeSpinner.setAdapter(null);
		}
		ArrayAdapter<String> dataAdapter;
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, dyearItems);
		dataAdapter
				.setDropDownViewResource(R.layout.spinner_bg);
		dyearSpinner.setAdapter(dataAdapter);
		// Selects the current period again from the new list.
		convertDateToBsAndCompare();
	}

	/**
	 * Lists road codes for the given year and district code. The list is cleared first and has no
	 * placeholder.
	 */
	private void loadRoadCodeFromDyear(String dyear, String districtCode) {
		roadCodeItems.clear();

		internalDatabase = new InternalDatabase(getApplicationContext());
		ArrayList<Road_code_Model> roadCode = internalDatabase
				.getRoadCodeFromDyear(dyear, districtCode);

		if (roadCode.size() > 0) {
			String code = "";

			for (int i = 0; i < roadCode.size(); i++) {
				code = roadCode.get(i).getRoad_code();
				roadCodeItems.add(code);
			}
		}

		ArrayAdapter<String> dataAdapter;
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, roadCodeItems);
		dataAdapter
				.setDropDownViewResource(R.layout.spinner_bg);
		roadCodeSpinner.setAdapter(dataAdapter);
	}

	/**
	 * Uses the same query shape as loadRoadCodeFromDyear but for road names, and fills
	 * roadNameItems for the hidden roadNameSpinner.
	 */
	private void loadRoadNameFromDyear(String dyear, String districtCode) {
		roadNameItems.clear();
		internalDatabase = new InternalDatabase(getApplicationContext());
		ArrayList<Road_code_Model> roadName = internalDatabase
				.getRoadNameFromDyear(dyear, districtCode);

		if (roadName.size() > 0) {
			String code = "";

			for (int i = 0; i < roadName.size(); i++) {
				code = roadName.get(i).getRoad_name();
				roadNameItems.add(code);
			}
		}
		ArrayAdapter<String> dataAdapater;
		dataAdapater = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, roadNameItems);
		dataAdapater
				.setDropDownViewResource(R.layout.spinner_bg);
		roadNameSpinner.setAdapter(dataAdapater);
	}

	/**
	 * Runs the checks in a fixed order, from province down to date, and stops at the first
	 * failure. Each of the four spinner checks shows a toast naming its field; the three text
	 * checks return false without a toast from this method.
	 */
	private boolean checkValidation() {
		if (!Validation.checkValidSelectedItem(provinceSpinner, getResources().getString(R.string.string_select))) {
			Toast.makeText(context, "Please select Province", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!Validation.checkValidSelectedItem(districtSpinner, getResources().getString(R.string.string_select))) {
			Toast.makeText(context, "Please select District", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!Validation.checkValidSelectedItem(municipalitySpinner, getResources().getString(R.string.string_select))) {
			Toast.makeText(context, "Please select Municipality", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!Validation.checkValidSelectedItem(dyearSpinner, getResources().getString(R.string.string_select))) {
			Toast.makeText(context, "Please select D-Year", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!Validation.hasText(projectCodeInput)) return false;
		if (!Validation.hasText(projectNameInput)) return false;
		if (!Validation.hasText(dateInput)) return false;





		return true;
	}

	/**
	 * Puts the current time in milliseconds, then the device id, in front of the suffix set in
	 * onCreate. For example, device id abc, time 12345 and a non-cons direction give abc_12345_E.
	 * It edits recordSuffix in place, so a second call would add them again, and a null deviceId
	 * becomes the text null.
	 */
	public void buildRecordId() {
		timestamp = Calendar.getInstance().getTimeInMillis();
		recordSuffix = Long.toString(timestamp) + recordSuffix;
		recordSuffix = deviceId + "_" + recordSuffix;
		recordId = recordSuffix;
	}

	public void Sqliteconn() {
		// isTestData takes the checkbox state at the moment of saving.
		if (testDataCheck.isChecked()) {
			isTestData = true;
		} else {
			isTestData = false;
		}

		// The project code field supplies roadCode, and the project name field supplies road_name
		// below.
		roadCode = projectCodeInput.getText().toString().trim();
		projectName = projectNameInput.getText().toString().trim();
		String dyear = dyearSpinner.getSelectedItem().toString();
		String date = dateInput.getText().toString();
		districtName = districtSpinner.getSelectedItem().toString();


		sqliteController = new SqliteController(getApplicationContext());
		detailsModel = new Initial_details_Model();

		detailsModel.setDyear(dyear);
		detailsModel.setProvince_code(provinceCode);
		detailsModel.setDistrict_code(districtCode);
		detailsModel.setMuni_code(municipalityCode);
		detailsModel.setRoad_code(roadCode);
		detailsModel.setDate(date);
		// form_id is the record id without the road code, for example "abc_12345_E_1".
		detailsModel.setForm_id(recordId + "_" + formVersion);
		detailsModel.setRoad_name(projectName);
		detailsModel.setUsername(username);
		detailsModel.setDistrict(districtName);
		detailsModel.setIstestdata(isTestData);

		// addInitialDetails reports success as a boolean. Export and navigation happen only when
		// it returns true.
		boolean insert = sqliteController.addInitialDetails(detailsModel);

		// Each call puts its own code before the record id, whether or not the insert succeeded.
		// dbname, uuid and the export folder carry it, but form_id does not. Example: "R1_abc_12345_E".
		recordSuffix = roadCode + "_" + recordId;

		if (insert) {

			// exportDB names its folder and file from recordSuffix, so the assignment above has to
			// come first.
			exportDB();
			Toast.makeText(this, "Data Saved Successfully!!!",
					Toast.LENGTH_SHORT).show();

			if (direction.equals("cons")) {

				Intent intent = new Intent(Initial_details.this,
						Observation_List.class);
				intent.putExtra("road_code", roadCode);
				// dbname and uuid carry the same text, sent along with road_code, date and status
				// "new". The EventsRecording intent below adds district as well.
				intent.putExtra("dbname", recordSuffix);
				intent.putExtra("date", date);
				intent.putExtra("status", "new");
				intent.putExtra("uuid", recordSuffix);
				startActivity(intent);


			} else {
				Intent intent = new Intent(Initial_details.this,
						EventsRecording.class);
				intent.putExtra("road_code", roadCode);
				intent.putExtra("dbname", recordSuffix);
				intent.putExtra("date", date);
				intent.putExtra("district", districtName);
				intent.putExtra("status", "new");
				intent.putExtra("uuid", recordSuffix);
				startActivity(intent);
			}
		} else {
			// On failure the screen stays open with its inputs and recordId is unchanged, so
			// pressing save again reuses the same id.
			Toast.makeText(this,
					"Not saved!!!", Toast.LENGTH_LONG).show();
		}
	}




	/**
	 * Keeps the latest fix in the activity's latitude, longitude, accuracy and locationTime
	 * fields. The strings built in this callback stay local to it.
	 */
	private class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			// called when the listener is notified with a location update

			latitude = location.getLatitude();
			String latitudeText = Double.toString(latitude);
			longitude = location.getLongitude();
			String longitudeText = Double.toString(longitude);

			accuracy = location.getAccuracy();
			locationTime = location.getTime();
			parseDate(new Date(locationTime));

			String locationAccuracy = Double
					.toString(location.getAccuracy())
					+ " m";
			double aNumber = location.getAltitude();
			// The pattern keeps at most two decimals; for example, 1234.567 becomes 1234.57, which
			// is then parsed back to a double.
			DecimalFormat aFormat = new DecimalFormat("##.##");
			String anumberwithFormatter = aFormat.format(aNumber);
			double d = Double.parseDouble(anumberwithFormatter);
			String altitude = Double.toString(d);

			// If either coordinate is zero, the dialog stays up until a later fix has both
			// coordinates nonzero.
			if (latitude != 0 && longitude != 0) {
				progressDialog.dismiss();
			}
		}


		@Override
		public void onStatusChanged(String s, int i, Bundle b) {
		}

		@Override
		public void onProviderDisabled(String s) {
			// Sends the user to the system location settings each time a provider is turned off.
			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(intent);
		}

		@Override
		public void onProviderEnabled(String s) {
		}

	}

	/**
	 * Copies the app's database file byte for byte into a folder and a .db file, both named after
	 * recordSuffix on external storage. The folder is created first so that the output stream can
	 * open inside it.
	 */
	private void exportDB() {

		File folder = new File(Environment.getExternalStorageDirectory(),
				"NPGP_CSM/" + recordSuffix);
		folder.mkdirs();

		File sd = Environment.getExternalStorageDirectory();
		File data = Environment.getDataDirectory();
		String currentDBPath = "/data/np.com.softwel.npgp_csm/databases/"
				+ "npgp_csm_db.db";
		String backupDBPath = recordSuffix + ".db";
		File currentDB = new File(data, currentDBPath);
		File backupDB = new File(sd + "/NPGP_CSM/" + recordSuffix
				+ "/", backupDBPath);
		try {
			FileChannel src = new FileInputStream(currentDB).getChannel();
			FileChannel dst = new FileOutputStream(backupDB).getChannel();
			dst.transferFrom(src, 0, src.size());
			src.close();
			dst.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Formats with Locale.US so the digits and layout do not depend on the device locale. This
	 * pattern has a space where the date text in onCreate has a tab.
	 */
	public String parseDate(Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.US);
		return dateFormat.format(date);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);

		getActionBar();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

			// This item opens Home and finishes this screen, so pressing back from Home does not
			// return here.
			case R.id.action_search:
				Intent intent = new Intent(getApplicationContext(), Home.class);
				startActivity(intent);
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		// Only the second press resets the count, so any press after the first, however much
		// later, sends the task to the back instead of showing the toast.
		if (backPressCount == 0) {
			Toast.makeText(this, "Press Again to Exit", Toast.LENGTH_LONG).show();
			backPressCount = 1;
		} else if (backPressCount == 1) {
			// moveTaskToBack keeps the activity alive in the background instead of finishing it.
			moveTaskToBack(true);
			backPressCount = 0;
		}
	}
}
