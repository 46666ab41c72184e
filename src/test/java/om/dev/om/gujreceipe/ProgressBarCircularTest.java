/*
 * Checks ProgressBarCircular from outside, through its fields color, rounds, fillDone and rotation
 * and through the pixels it draws into a 96 by 96 bitmap. The first test checks where the colour
 * comes from. The second steps one draw call per frame through three phases: a half-transparent
 * disc, a ring with a clear centre, and a spin of 4 degrees per frame.
 */
package om.dev.om.gujreceipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;

@RunWith(RobolectricTestRunner.class)
public class ProgressBarCircularTest {

	@Test
	public void colourComesFromBackgroundWhichStaysTransparent() {
		HindiFragment_2 list = Robolectric.buildActivity(HindiFragment_2.class).setup().get();
		ProgressBarCircular progress = (ProgressBarCircular) list.getListView().getEmptyView();
		// The list's empty view takes its colour from the background given in the layout, yet its
		// own background is left transparent.
		assertEquals(list.getColor(android.R.color.holo_green_dark), progress.color);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) progress.getBackground()).getColor());
		assertEquals(Color.MAGENTA, build("#FF00FF").color);
		// With no background attribute, the colour falls back to #1E88E5.
		assertEquals(Color.parseColor("#1E88E5"), build(null).color);
	}

	@Test
	public void framesFillThenRingThenSpin() {
		ProgressBarCircular progress = build("#FF00FF");
		// An EXACTLY spec fixes the view at 96 by 96, so (48,48) is the centre and (1,48) lies
		// near the left edge.
		int exactly = MeasureSpec.makeMeasureSpec(96, MeasureSpec.EXACTLY);
		progress.measure(exactly, exactly);
		progress.layout(0, 0, 96, 96);
		Bitmap frame = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(frame);

		draw(progress, canvas, frame, 5);
		// After 5 frames the centre has alpha 128, half transparent, so the view is still in its
		// filled-disc phase.
		assertEquals(128, Color.alpha(frame.getPixel(48, 48)));
		// Frames are drawn until rounds leaves 0; the cap of 500 ends the loop if it never does.
		for (int i = 0; i < 500 && progress.rounds == 0; i++) {
			draw(progress, canvas, frame, 1);
		}
		// The centre is now clear while the edge keeps alpha 128, which makes a ring, and
		// somewhere it draws the full colour.
		assertEquals(Color.TRANSPARENT, frame.getPixel(48, 48));
		assertEquals(128, Color.alpha(frame.getPixel(1, 48)));
		assertTrue(hasPixel(frame, Color.MAGENTA));

		for (int i = 0; i < 500 && !progress.fillDone; i++) {
			draw(progress, canvas, frame, 1);
		}
		assertTrue(progress.fillDone);
		float rotation = progress.rotation;
		draw(progress, canvas, frame, 1);
		// Once fillDone is set, each frame adds exactly 4 to rotation; a delta of 0 demands an
		// exact match.
		assertEquals(rotation + 4, progress.rotation, 0);
		assertTrue(hasPixel(frame, Color.MAGENTA));
		assertEquals(Color.TRANSPARENT, frame.getPixel(48, 48));
	}

	private static void draw(ProgressBarCircular progress, Canvas canvas, Bitmap frame, int frames) {
		for (int i = 0; i < frames; i++) {
			// Each frame is erased first, so the pixels checked come from the last draw alone.
			frame.eraseColor(Color.TRANSPARENT);
			progress.draw(canvas);
		}
	}

	private static ProgressBarCircular build(String background) {
		AttributeSetBuilder attrs = Robolectric.buildAttributeSet();
		if (background != null) {
			// The background attribute is given as a colour string, for example "#FF00FF", which
			// becomes Color.MAGENTA in the view's color field.
			attrs.addAttribute(android.R.attr.background, background);
		}
		return new ProgressBarCircular(RuntimeEnvironment.getApplication(), attrs.build());
	}

	private static boolean hasPixel(Bitmap frame, int color) {
		for (int x = 0; x < frame.getWidth(); x++) {
			for (int y = 0; y < frame.getHeight(); y++) {
				if (frame.getPixel(x, y) == color) {
					return true;
				}
			}
		}
		return false;
	}
}
