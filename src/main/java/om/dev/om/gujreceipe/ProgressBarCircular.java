/*
 * Draws an animated circular loading indicator in two overlapping phases, driven by an
 * invalidate() at the end of every onDraw. First a translucent disc grows outward, then a hole
 * grows inside it to leave a ring. Once the ring has formed, a rotating arc of the solid colour
 * runs with it. After 50 frames of the spin, the hole widens until the ring vanishes and only the
 * arc remains. All of this animation state lives in the instance fields and advances by one step
 * per frame.
 */
package om.dev.om.gujreceipe;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ProgressBarCircular extends RelativeLayout {

	/**
	 * Foreground colour for the arc and, at half alpha, the fill ring; setBackgroundColor replaces
	 * it.
	 */
	int color = Color.parseColor("#1E88E5");
	/**
	 * Grows 1 px per frame until it reaches half the width.
	 */
	float fillRadius = 0;
	float innerRadius = 0;
	/**
	 * Counts frames since the ring reached full thickness; any value above 0 turns on the spin
	 * phase, and 50 starts the ring's fade-out.
	 */
	int rounds = 0;
	boolean fillDone = false;
	int sweepAngle = 1;
	int startAngle = 0;
	float rotation = 0;
	int arcOffset = 0;

	public ProgressBarCircular(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttributes(attrs);
	}

	/**
	 * Converts density-independent pixels to whole pixels by truncation; for example 32 dp at
	 * density 1.5 gives 48.
	 */
	public int dpToPx(float dp, Resources resources) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				resources.getDisplayMetrics());
		return (int) px;
	}

	/**
	 * The second setMinimumHeight call overrides the first, leaving a minimum of 32 dp wide and 3
	 * dp high.
	 */
	protected void setAttributes(AttributeSet attrs) {
		setMinimumHeight(dpToPx(32, getResources()));
		setMinimumWidth(dpToPx(32, getResources()));

		// A background given as a resource reference is read through its id. Otherwise a literal
		// string such as "#RRGGBB" is parsed, and without either the default blue is used. Each
		// path goes through the overridden setBackgroundColor.
		int colorId = attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "background", -1);
		if (colorId != -1) {
			setBackgroundColor(getResources().getColor(colorId));
		} else {
			String bgColor = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android", "background");
			if (bgColor != null) {
				setBackgroundColor(Color.parseColor(bgColor));
			} else {
				setBackgroundColor(Color.parseColor("#1E88E5"));
			}
		}
		setMinimumHeight(dpToPx(3, getResources()));
	}

	protected int translucentColor() {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		// Keeps the colour's RGB at alpha 128, about 50 % opacity.
		return Color.argb(128, red, green, blue);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!fillDone) {
			drawFillPhase(canvas);
		}
		if (rounds > 0) {
			drawSpinPhase(canvas);
		}
		invalidate();
	}

	private void drawFillPhase(Canvas canvas) {
		Paint p;
		// Uses width only, so on a 100 px wide view the disc reaches radius 50 after 50 frames
		// before the ring step starts.
		if (fillRadius < getWidth() / 2) {

			p = new Paint();
			p.setAntiAlias(true);
			p.setColor(translucentColor());
			fillRadius = (fillRadius >= getWidth() / 2) ? getWidth() / 2.0F
					: fillRadius + 1;

			canvas.drawCircle(getWidth() / 2, getHeight() / 2, fillRadius, p);

		} else {

			Bitmap output = Bitmap.createBitmap(canvas.getWidth(),
					canvas.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(output);

			p = new Paint();
			p.setAntiAlias(true);
			p.setColor(translucentColor());
			c.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2, p);

			p = new Paint();
			p.setAntiAlias(true);
			p.setColor(getResources().getColor(android.R.color.transparent));
			// CLEAR mode erases pixels instead of painting them, so this circle punches a hole in
			// the offscreen disc.
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

			// Before 50 rounds the hole stops 4 dp short of the edge. With 100 px width at density
			// 2, it stops at 42 px, leaving an 8 px ring, and after 50 rounds it grows on to 50
			// px, which erases the ring.
			if (rounds >= 50) {
				innerRadius = (innerRadius >= getWidth() / 2) ? getWidth() / 2.0F
						: innerRadius + 1;
			} else {
				innerRadius = (innerRadius >= getWidth() / 2 - dpToPx(4,
						getResources())) ? getWidth() / 2.0F
						- dpToPx(4, getResources()) : innerRadius + 1;
			}

			c.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, p);

			canvas.drawBitmap(output, 0, 0, new Paint());

			if (innerRadius >= getWidth() / 2 - dpToPx(4, getResources())) {
				rounds++;
			}

			if (innerRadius >= getWidth() / 2) {
				fillDone = true;
			}

		}
	}

	private void drawSpinPhase(Canvas canvas) {

		// The arc's head grows 6° per frame from sweep 1. On the frame sweep passes 290 (at 295),
		// the tail starts advancing 6° while sweep shrinks 6°. At startAngle 294 and sweep 1 the
		// cycle restarts from there.
		if (startAngle == arcOffset) {
			sweepAngle += 6;
		}
		if (sweepAngle >= 290 || (startAngle > arcOffset)) {
			startAngle += 6;
			sweepAngle -= 6;
		}

		if (startAngle > (arcOffset + 290)) {
			arcOffset = startAngle;
			startAngle = arcOffset;
			sweepAngle = 1;
		}

		// The cumulative rotation spins the whole drawing 4° more each frame, on top of the arc's
		// own growth.
		rotation += 4;
		canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);

		Bitmap output = Bitmap.createBitmap(canvas.getWidth(),
				canvas.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(output);

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(color);
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		// useCenter true draws a pie wedge; clearing the inner circle below leaves only a 4 dp
		// band of it.
		c.drawArc(rect, startAngle, sweepAngle, true, p);

		p = new Paint();
		p.setAntiAlias(true);
		p.setColor(getResources().getColor(android.R.color.transparent));
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		c.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2
				- dpToPx(4, getResources()), p);

		canvas.drawBitmap(output, 0, 0, new Paint());
	}

	/**
	 * Keeps the view's real background transparent and stores the requested colour for the arc and
	 * ring instead.
	 */
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		this.color = color;
	}

}
