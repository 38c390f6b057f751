package np.com.softwel.npgp_csm;

import android.support.v7.app.AppCompatActivity;

/**
 * Opened after a construction header is saved; the extras it is given are put by Sqliteconn.
 */
public class Observation_List extends AppCompatActivity {
}
