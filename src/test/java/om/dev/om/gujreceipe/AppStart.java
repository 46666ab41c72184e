/*
 * Finds the launcher activity through the package manager's launch intent, builds it with
 * Robolectric and lets queued main-thread work run. It then walks the decor view to print the
 * visible text and draws the same view into a bitmap saved as a PNG. Nothing is asserted, so the
 * run fails only by exception. That happens when there is no launch intent, when the class cannot
 * be loaded, or when target/ cannot be written.
 */
package om.dev.om.gujreceipe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, from its manifest's launcher activity, prints the text on its
 * screen and saves a screenshot to target/start.png. Run by: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class name comes from the manifest's launcher entry and is loaded by reflection, so
		// the test follows whatever activity is declared there; the cast is unchecked, hence the
		// suppression.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Idling the main looper runs posted work, such as adapter updates, before the text and
		// pixels are captured.
		shadowOf(Looper.getMainLooper()).idle();

		View window = activity.getWindow().getDecorView();
		print(window);
		// The decor view has been laid out by setup(), so its width and height give the full
		// window size for the bitmap.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	private static void print(View view) {
		// isShown is false when the view or any ancestor is not visible, so hidden text is
		// skipped; ViewGroups are walked depth-first in child order, and any other view prints
		// nothing.
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
