/*
 * Checks that a WheelView built on a Robolectric B1 activity with a MyWheelAdapter moves one item
 * at a time during an animated move, and reports that move to its listeners. Each of the three
 * listeners adds a string to told, so a single list records the order of all events. The test also
 * checks the digit image shown, and checks what a tap and a jump without animation report.
 */
package com.velbetor.otp.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velbetor.otp.B1;
import com.velbetor.otp.R;
import com.velbetor.otp.tools.MyWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	@Test
	public void turnsStepByStepToTheDigitAndReportsTaps() {
		B1 b1 = Robolectric.buildActivity(B1.class).setup().get();
		final List<String> told = new ArrayList<String>();
		WheelView wheel = new WheelView(b1);
		wheel.setViewAdapter(new MyWheelAdapter(b1, b1.ui));
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				told.add(oldValue + ">" + newValue);
			}
		});
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView w) {
				told.add("start");
			}

			public void onScrollingFinished(WheelView w) {
				told.add("end");
			}
		});
		wheel.addClickingListener(new OnWheelClickedListener() {
			public void onItemClicked(WheelView w, int itemIndex) {
				told.add("tap " + itemIndex);
			}
		});

		// An animated move does not change the current item at once, so it still reads 0 until the
		// main looper is advanced.
		wheel.setCurrentItem(10, true);
		assertEquals(0, wheel.getCurrentItem());
		// Moving the looper clock forward by two seconds lets the scroll animation run to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(10, wheel.getCurrentItem());
		// There is one start, then ten single-step changes from 0>1 through 9>10, then one end, so
		// the wheel reports every item it passes.
		assertEquals("[start, 0>1, 1>2, 2>3, 3>4, 4>5, 5>6, 6>7, 7>8, 8>9, 9>10, end]", told.toString());
		// The first child of the wheel's first child is cast to ImageView and compared pixel by
		// pixel with the otp_num_a bitmap.
		ImageView shown = (ImageView) ((ViewGroup) wheel.getChildAt(0)).getChildAt(0);
		assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap()
				.sameAs(BitmapFactory.decodeResource(b1.getResources(), R.drawable.otp_num_a)));

		told.clear();
		wheel.performClick();
		// Without animation the wheel jumps straight to item 3, giving one change event and no
		// start or end.
		wheel.setCurrentItem(3, false);
		assertEquals(3, wheel.getCurrentItem());
		assertEquals("[tap 10, 10>3]", told.toString());
	}
}
