package np.com.softwel.npgp_csm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The host set-up that the tests and StartApp make, as a device would have it, before a screen
 * starts. Not a test.
 */
final class AppHost {
    private AppHost() {
    }

    /**
     * Links $ANDROID_DATA/data/<package>/databases to the folder that holds the app's databases
     * here, so that code that builds the device path of a database finds the real file.
     */
    static void linkDatabases() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File databases = context.getDatabasePath("npgp_csm_db.db").getParentFile();
        databases.mkdirs();
        Path link = new File(Environment.getDataDirectory(), "data/" + context.getPackageName() + "/databases").toPath();
        Files.createDirectories(link.getParent());
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, databases.toPath());
    }

    /** Starts the activity that the launcher starts, as a device's launcher does. */
    static Activity launch() throws Exception {
        linkDatabases();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }
}
