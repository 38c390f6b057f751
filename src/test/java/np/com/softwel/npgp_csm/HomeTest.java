/*
 * Launches the app the way a device launcher does and checks Home's first-start seeding and both
 * buttons. It expects seven provinces from the bundled lookup file, then an Initial_details intent
 * carrying the matching direction for each button.
 */
package np.com.softwel.npgp_csm;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launcherOpensHomeWhoseButtonsStartTheHeaderScreenWithTheirDirection() throws Exception {
        Activity home = AppHost.launch();
        assertTrue(home instanceof Home);
        // Seven rows means the lookup seeding ran during Home's onCreate.
        assertEquals(7, new InternalDatabase(home).getProvinces().size());

        home.findViewById(R.id.btn_construction).performClick();
        // getNextStartedActivity removes the intent it returns, so the call after the events click
        // sees the second intent.
        Intent cons = shadowOf(home).getNextStartedActivity();
        assertEquals(Initial_details.class.getName(), cons.getComponent().getClassName());
        assertEquals("cons", cons.getStringExtra("direction"));

        home.findViewById(R.id.btn_events).performClick();
        Intent events = shadowOf(home).getNextStartedActivity();
        assertEquals(Initial_details.class.getName(), events.getComponent().getClassName());
        assertEquals("events", events.getStringExtra("direction"));
    }
}
