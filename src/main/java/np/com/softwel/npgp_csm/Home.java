/*
 * Seeds the province, district and municipality lookup tables on start and routes the two buttons
 * to the header screen. When InternalDatabase holds no province, the raw JSON resource is read
 * whole and its three arrays are turned into ContentValues rows. Each array is then bulk-inserted
 * in turn. Each button starts Initial_details with a "direction" extra of "cons" or "events", and
 * the header screen branches on that extra.
 */
package np.com.softwel.npgp_csm;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * The launcher. Fills the area lookup tables from res/raw/lookup.json on first start, then opens
 * Initial_details for a construction record or for events.
 */
public class Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        InternalDatabase internalDatabase = new InternalDatabase(getApplicationContext());
        // Only the province table is checked, so a start after provinces were added skips seeding
        // even if a later table is empty.
        if (internalDatabase.getProvinces().isEmpty()) {
            try {
                JSONObject lookup = readLookup();
                internalDatabase.addProvinces(toContentValues(lookup.getJSONArray("province")));
                internalDatabase.addDistricts(toContentValues(lookup.getJSONArray("districts")));
                internalDatabase.addMunicipality(toContentValues(lookup.getJSONArray("municipality")));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }

        findViewById(R.id.btn_construction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInitialDetails("cons");
            }
        });
        findViewById(R.id.btn_events).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInitialDetails("events");
            }
        });
    }

    private void openInitialDetails(String direction) {
        Intent intent = new Intent(this, Initial_details.class);
        intent.putExtra("direction", direction);
        startActivity(intent);
    }

    private JSONObject readLookup() throws IOException, JSONException {
        InputStream in = getResources().openRawResource(R.raw.lookup);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream, and each pass copies only the n bytes just read.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new JSONObject(out.toString("UTF-8"));
    }

    /**
     * Copies each JSON object into one ContentValues with every key it has. getString coerces
     * numbers, so {"province_code": 3} is stored as "3".
     */
    private static ContentValues[] toContentValues(JSONArray rows) throws JSONException {
        ContentValues[] cvArray = new ContentValues[rows.length()];
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            cvArray[i] = new ContentValues();
            for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                String key = keys.next();
                cvArray[i].put(key, row.getString(key));
            }
        }
        return cvArray;
    }
}
