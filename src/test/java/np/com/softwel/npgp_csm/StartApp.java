/*
 * Renders the first activity on a 360 by 640 dp xhdpi screen: AppHost.launch supplies the
 * activity, its window's decor view is drawn onto a Canvas over an ARGB bitmap of the view's
 * laid-out size, and the bitmap is written as lossless PNG.
 */
package np.com.softwel.npgp_csm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: starts the app as a device's launcher does and draws its first screen into
 * target/screen.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppHost.launch();
        View screen = activity.getWindow().getDecorView();
        // The width and height are the view's laid-out size. If the view were not laid out they
        // would be zero, and createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw real pixels into the bitmap.
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and making it absolute lets
        // the message below print exactly where the file went.
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " started; screen drawn to " + png);
    }
}
