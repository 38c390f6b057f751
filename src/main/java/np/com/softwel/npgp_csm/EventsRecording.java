package np.com.softwel.npgp_csm;

import android.support.v7.app.AppCompatActivity;

/**
 * Opened after an events header is saved; the extras it is given are put by Sqliteconn.
 */
public class EventsRecording extends AppCompatActivity {
}
