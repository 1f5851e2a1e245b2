/*
 * Tests the behaviour the screens share through KeyEventActivity and MyData: leaving with two back
 * presses, the opening UI lock, changing screens, and stored preferences. System.exit is caught by
 * a temporary SecurityManager, so the test JVM keeps running when a screen ends the process.
 * LockedScreen reads its lock time from a static field because Robolectric builds the activity
 * itself.
 */
package com.velbetor.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** KeyEventActivity's and MyData's jobs: leaving, the UI lock, screen changes, preferences. */
@RunWith(RobolectricTestRunner.class)
public class SharedJobsTest {

	/** A screen that locks its UI for lockTime ms as it opens. */
	public static class LockedScreen extends KeyEventActivity {
		/**
		 * Set before each build, because the activity is created by Robolectric and cannot take
		 * the value as an argument.
		 */
		static int lockTime;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, lockTime);
			setContentView(R.layout.main);
			ui.createFrameLayout(ui.getFrameLayoutFromID(R.id.mainlayout, 0), 0, 100, 100, 0, 0, 0, 0, 0);
		}
	}

	static class ExitCalled extends SecurityException {
	}

	/** Runs key on the screen with System.exit refused; true when the screen tried to end the process. */
	@SuppressWarnings("removal")
	private static boolean pressEndsProcess(KeyEventActivity screen, int keyCode) {
		// checkPermission allows everything, including removing this manager again, and only
		// checkExit throws.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitCalled();
			}
		});
		try {
			screen.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			return false;
		} catch (ExitCalled e) {
			return true;
		} finally {
			// The manager is removed even when the key press fails, so later code can exit
			// normally.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void backTwiceSavesAndEndsTheProcess() {
		B1 b1 = Robolectric.buildActivity(B1.class).setup().get();
		// The first back press only shows the toast and leaves the screen open.
		assertFalse(pressEndsProcess(b1, KeyEvent.KEYCODE_BACK));
		assertEquals(b1.getString(R.string.Press_again_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(b1.isFinishing());

		// Values set just before the second press, to check that leaving writes them to the
		// preferences.
		b1.my.pin = "abcd";
		b1.my.key = "12";
		b1.my.sound_set_flag = 0;
		b1.my.labar_la = 3;
		assertTrue(pressEndsProcess(b1, KeyEvent.KEYCODE_BACK));
		assertTrue(b1.isFinishing());
		SharedPreferences sps = b1.getSharedPreferences("com.velbetor.otp", 0);
		assertEquals("abcd", sps.getString("pin", null));
		assertEquals("12", sps.getString("key", null));
		assertEquals(0, sps.getInt("sound_set_flag", -1));
		assertEquals(3, sps.getInt("labar_la", -1));

		IndexActivity test = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// A volume key does not end the process, while a back press on IndexActivity does.
		assertFalse(pressEndsProcess(test, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(pressEndsProcess(test, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void openingWithATimeLocksTheUiForThatLong() throws Exception {
		LockedScreen.lockTime = 300;
		ViewGroup main = (ViewGroup) Robolectric.buildActivity(LockedScreen.class).setup().get().findViewById(R.id.mainlayout);
		assertFalse(main.getChildAt(0).isEnabled());
		// The wait outlasts the 300 ms lock, and idling the main looper then runs whatever is
		// pending.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getChildAt(0).isEnabled());

		// A lock time of 0 leaves the UI enabled from the start.
		LockedScreen.lockTime = 0;
		main = (ViewGroup) Robolectric.buildActivity(LockedScreen.class).setup().get().findViewById(R.id.mainlayout);
		assertTrue(main.getChildAt(0).isEnabled());
	}

	@Test
	public void changeUiOpensTheTargetWithItsEffect() {
		// Rows are indexed by each effect's ordinal, so their order must follow the declaration
		// order of MyData.EFFECTS.
		int[][] anims = {
				{R.anim.slide_left_in, R.anim.slide_right_out},
				{R.anim.slide_right_in, R.anim.slide_left_out},
				{R.anim.rotate_in, R.anim.rotate_out},
				{R.anim.zoomin, R.anim.zoomout},
				{R.anim.alpha_in, R.anim.alpha_out}};
		for (MyData.EFFECTS type : MyData.EFFECTS.values()) {
			A2 from = Robolectric.buildActivity(A2.class).setup().get();
			// The same screen is passed both as the activity that starts B1 and as its context.
			MyData.changeUi(from, from, B1.class, type);
			ShadowActivity shadow = shadowOf(from);
			assertEquals(B1.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
			assertTrue(from.isFinishing());
			assertEquals(type.name(), anims[type.ordinal()][0], shadow.getPendingTransitionEnterAnimationResourceId());
			assertEquals(type.name(), anims[type.ordinal()][1], shadow.getPendingTransitionExitAnimationResourceId());
		}
	}

	@Test
	public void savedPreferencesComeBackAtTheNextStart() {
		MyData my = (MyData) RuntimeEnvironment.getApplication();
		my.pin = "0a";
		my.key = "b1";
		my.sound_set_flag = 0;
		my.labar_la = 2;
		// The values are saved with restorePref. The fields are then overwritten and onCreate
		// reloads them, and the sentinel 7 shows that the reload replaced both ints.
		my.restorePref(my);

		my.pin = my.key = null;
		my.sound_set_flag = my.labar_la = 7;
		my.onCreate();
		assertEquals("0a", my.pin);
		assertEquals("b1", my.key);
		assertEquals(0, my.sound_set_flag);
		assertEquals(2, my.labar_la);
	}
}
