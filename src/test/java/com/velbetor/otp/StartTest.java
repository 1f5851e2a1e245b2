/*
 * Drives the real launch: index_Activity is built from the package's launcher intent, its timer is
 * let run, and the test checks that it started B1 and finished. Pausing the start screen stores
 * its main layout's height in my.realHeight, and the B1 built next reports that height as
 * ui.screenHeight. Finally the test prints each of B1's children with its text or wheel item,
 * position and size.
 */
package com.velbetor.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbetor.otp.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start as Android does it: index_Activity from the launcher intent, then B1 once its timer
 * fires. Prints what B1 shows (README's start command runs this test alone).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensB1After200ms() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.velbetor.otp");
		ActivityController<index_Activity> controller = Robolectric.buildActivity(index_Activity.class, launch).setup();
		index_Activity start = controller.get();
		// font_scale is already positive once the start screen has been set up.
		assertTrue(start.my.font_scale > 0);

		// 400 ms outlasts the 200 ms timer, and idling then runs the start of B1.
		Thread.sleep(400);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(B1.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
		int height = start.findViewById(R.id.mainlayout).getHeight();
		// Pausing the start screen stores the main layout's height in my.realHeight.
		controller.pause();
		assertEquals(height, start.my.realHeight);

		B1 b1 = Robolectric.buildActivity(B1.class, next).setup().get();
		ViewGroup main = (ViewGroup) b1.findViewById(R.id.mainlayout);
		assertEquals(height, b1.ui.screenHeight);
		// Nine children: the pin and key fields, six wheels and the button.
		assertEquals(9, main.getChildCount());
		System.out.println("B1 shows, on a " + main.getWidth() + " x " + main.getHeight() + " screen:");
		for (int i = 0; i < main.getChildCount(); i++) {
			View v = main.getChildAt(i);
			// The TextView case also covers the EditText fields, so their hints are printed as
			// well.
			String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\" hint \"" + ((TextView) v).getHint() + "\""
					: v instanceof WheelView ? " showing " + Integer.toHexString(((WheelView) v).getCurrentItem()) : "";
			System.out.println("  " + v.getClass().getSimpleName() + text + " at " + v.getLeft() + "," + v.getTop()
					+ " size " + v.getWidth() + " x " + v.getHeight());
		}
	}
}
