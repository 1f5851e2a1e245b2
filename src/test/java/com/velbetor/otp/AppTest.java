/*
 * Robolectric tests of the B1, IndexActivity and A2 screens and of the Velbetor_UI scaling they
 * use. Expected OTPs are worked out independently by otp(). A click may fall on either side of a
 * 30-second step boundary, so isCurrentOtp accepts the value for the second before or after it.
 * Views are reached by child index in mainlayout, so these tests depend on the order in which each
 * screen adds its views. In B1 that order is pin, key, six wheels, button.
 */
package com.velbetor.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetor.otp.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;

/** The screens: B1, IndexActivity and A2, and the scaling they are built with. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/** The Mobile-OTP rule, worked out here on its own: MD5 hex of step + pin + key, cut to digits. */
	static String otp(long seconds, int interval, int digits, String pin, String key) throws Exception {
		// The long step is concatenated in decimal: at 59 seconds with interval 30 the step is 1,
		// so "1" + pin + key is hashed.
		byte[] md5 = MessageDigest.getInstance("MD5").digest((seconds / interval + pin + key).getBytes("UTF-8"));
		// %032x keeps the digest's leading zeros, so the cut takes the same first characters as
		// MyOptTool.
		return String.format("%032x", new BigInteger(1, md5)).substring(0, digits);
	}

	/** The OTP of the step before and after a call, which straddles a step boundary at most once. */
	static boolean isCurrentOtp(String shown, long before, int digits, String pin, String key) throws Exception {
		// before is read ahead of the click and after here, so the window covers a single step
		// change of 30 seconds.
		long after = System.currentTimeMillis() / 1000;
		return shown.equals(otp(before, 30, digits, pin, key)) || shown.equals(otp(after, 30, digits, pin, key));
	}

	private static ViewGroup mainlayout(KeyEventActivity activity) {
		return (ViewGroup) activity.findViewById(R.id.mainlayout);
	}

	@Test
	public void b1ShowsTheOtpOnItsWheelsAndKeepsPinAndKey() throws Exception {
		B1 b1 = Robolectric.buildActivity(B1.class).setup().get();
		ViewGroup main = mainlayout(b1);
		((EditText) main.getChildAt(0)).setText("0123456789abcdef");
		((EditText) main.getChildAt(1)).setText("1a2b");
		long now = System.currentTimeMillis() / 1000;
		// Child 8 is the image button; children 2 to 7 are the wheels.
		main.getChildAt(8).performClick();
		// Two seconds covers the longest turn, 15 steps of 50 ms, so every wheel stands on its
		// target.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		StringBuilder shown = new StringBuilder();
		for (int i = 2; i < 8; i++) {
			// Each wheel's item, written back in hex, rebuilds one character of the OTP shown.
			shown.append(Integer.toHexString(((WheelView) main.getChildAt(i)).getCurrentItem()));
		}
		assertTrue(shown.toString(), isCurrentOtp(shown.toString(), now, 6, "0123456789abcdef", "1a2b"));
		assertEquals("0123456789abcdef", b1.my.pin);
		assertEquals("1a2b", b1.my.key);
	}

	@Test
	public void b1WithoutAKeyOnlyAsksForIt() {
		B1 b1 = Robolectric.buildActivity(B1.class).setup().get();
		ViewGroup main = mainlayout(b1);
		((EditText) main.getChildAt(0)).setText("0123");
		main.getChildAt(8).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals(b1.getString(R.string.input_pin_key), ShadowToast.getTextOfLatestToast());
		for (int i = 2; i < 8; i++) {
			// The wheels were never told to turn, so they still stand on item 0.
			assertEquals(0, ((WheelView) main.getChildAt(i)).getCurrentItem());
		}
		// The empty key stops the click before pin is stored.
		assertNull(b1.my.pin);
	}

	@Test
	public void b1FillsPinAndKeyStoredBeforeTheStart() {
		MyData app = (MyData) RuntimeEnvironment.getApplication();
		// The preferences are written and MyData's onCreate is run again, so the stored values are
		// loaded before B1 fills its fields.
		app.getSharedPreferences("com.velbetor.otp", 0).edit().putString("pin", "abc123").putString("key", "9f").commit();
		app.onCreate();

		ViewGroup main = mainlayout(Robolectric.buildActivity(B1.class).setup().get());
		assertEquals("abc123", ((EditText) main.getChildAt(0)).getText().toString());
		assertEquals("9f", ((EditText) main.getChildAt(1)).getText().toString());
	}

	@Test
	public void indexActivityShowsTheOtpOfItsFields() throws Exception {
		IndexActivity screen = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ViewGroup main = mainlayout(screen);
		// IndexActivity's children are, in order: interval, digits, pin, key, result and button.
		EditText digits = (EditText) main.getChildAt(1);
		EditText key = (EditText) main.getChildAt(3);
		TextView result = (TextView) main.getChildAt(4);
		Button click = (Button) main.getChildAt(5);
		((EditText) main.getChildAt(2)).setText("0123456789abcdef");
		key.setText("1a2b");

		long now = System.currentTimeMillis() / 1000;
		click.performClick();
		String six = result.getText().toString();
		assertTrue(six, isCurrentOtp(six, now, 6, "0123456789abcdef", "1a2b"));

		digits.setText("8");
		click.performClick();
		assertTrue(isCurrentOtp(result.getText().toString(), now, 8, "0123456789abcdef", "1a2b"));
		// With the digits field set to 8, the result is the first 8 characters of the same hash.
		assertEquals(8, result.getText().length());

		key.setText("ffff");
		click.performClick();
		// Another key gives another hash, so the first six characters differ from the earlier
		// result.
		assertNotEquals(result.getText().toString().substring(0, 6), six);

		// emptied interval and digits fields take the defaults that their hints name: 30 and 6
		((EditText) main.getChildAt(0)).setText("");
		digits.setText("");
		click.performClick();
		assertTrue(isCurrentOtp(result.getText().toString(), now, 6, "0123456789abcdef", "ffff"));

		// interval, digits, pin, key, result and button stand one under the other, 20 (scaled) apart
		int gap = (int) Math.round(20 * screen.ui.scaleH);
		for (int i = 1; i < 6; i++) {
			View above = main.getChildAt(i - 1), view = main.getChildAt(i);
			assertEquals(above.getY() + above.getHeight() + gap, view.getY(), 1);
		}
	}

	@Test
	public void a2BuildsItsPasswordFormAndDropsAStoredPassword() {
		RuntimeEnvironment.getApplication().getSharedPreferences("com.velbetor.otp", 0)
				.edit().putString("password", "1234").commit();
		A2 a2 = Robolectric.buildActivity(A2.class).setup().get();

		FrameLayout frame = (FrameLayout) mainlayout(a2).getChildAt(0);
		// Expected sizes are design pixels times the scale, truncated to int as Velbetor_UI does.
		assertEquals((int) (560 * a2.ui.scaleW), frame.getLayoutParams().width);
		assertEquals((int) (700 * a2.ui.scaleH), frame.getLayoutParams().height);
		assertEquals(4, frame.getChildCount());// title bar, password label, password box, enter button
		EditText password = (EditText) frame.getChildAt(2);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
		assertEquals((int) (440 * a2.ui.scaleW), password.getLayoutParams().width);
		ImageView enter = (ImageView) frame.getChildAt(3);
		assertEquals((int) (90 * a2.ui.scaleH), enter.getLayoutParams().height);
		assertTrue(enter.isClickable());

		SharedPreferences sps = a2.getSharedPreferences("com.velbetor.otp", 0);
		assertFalse(sps.contains("password"));
	}

	@Test
	public void sizesAndTextScaleFromTheDesign() {
		MyData app = (MyData) RuntimeEnvironment.getApplication();
		// The assertions expect a realHeight of 480 to give scaleH 0.5, half of the 960 design
		// height, and a font_scale of 2 to halve scaleFont.
		app.realHeight = 480;
		app.font_scale = 2;
		A2 a2 = Robolectric.buildActivity(A2.class).setup().get();
		assertEquals(0.5, a2.ui.scaleH, 1e-9);
		assertEquals(Math.min(a2.ui.scaleW, 0.5) / 2, a2.ui.scaleFont, 1e-9);

		FrameLayout main = (FrameLayout) mainlayout(a2);
		// -1 and -2 pass through as MATCH_PARENT and WRAP_CONTENT, while the top margin scales: 20
		// * 0.5 = 10.
		FrameLayout matchWrap = a2.ui.createFrameLayout(main, 0, -1, -2, 0, 10, 20, 0, 0);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, matchWrap.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, matchWrap.getLayoutParams().height);
		FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams) matchWrap.getLayoutParams();
		assertEquals((int) (10 * a2.ui.scaleW), margins.leftMargin);
		assertEquals(10, margins.topMargin);

		TextView scaled = a2.ui.createTextView(main, 0, "x", 40, 100, 60, 0, 0, 0, 0, 0, 0, 0);
		assertEquals((int) (100 * a2.ui.scaleW), scaled.getLayoutParams().width);
		// A height of 60 design pixels becomes 60 * 0.5 = 30.
		assertEquals(30, scaled.getLayoutParams().height);
		float sp = a2.getResources().getDisplayMetrics().scaledDensity;
		// setTextSize takes sp, so getTextSize returns the scaled size times scaledDensity in
		// pixels.
		assertEquals(40 * a2.ui.scaleFont * sp, scaled.getTextSize(), 0.01);

		// A width and height of 0 take otp_btn1's own size, scaled by scaleW and scaleH.
		ImageView picture = a2.ui.createImageView(main, 0, R.drawable.otp_btn1, 0, 0, 0, 1, 0, 0, 0, 0, 0, null);
		assertEquals((int) (240 * a2.ui.scaleW), picture.getLayoutParams().width);
		assertEquals(50, picture.getLayoutParams().height);
		FrameLayout noPicture = a2.ui.createFrameLayout(main, 0, 0, 0, 0, 0, 0, 0, 0);
		// With no picture and no background, sizeId is 0, so a width of 0 falls back to
		// WRAP_CONTENT.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, noPicture.getLayoutParams().width);
	}
}
