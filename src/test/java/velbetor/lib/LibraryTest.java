/*
 * Drives LoadUrl, MyAlertDialog and DeleteFileView on a B1 activity under Robolectric. The load
 * helper subclasses LoadUrl with a fixed result code and records each callback, then polls the
 * main looper until status 5 arrives. Tests then compare that record, and the latest alert
 * dialog's text, with string resources looked up by name. The DeleteFileView test feeds a
 * temporary image file and waits on latches for the callbacks.
 */
package velbetor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velbetor.otp.B1;
import com.velbetor.otp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** LoadUrl, MyAlertDialog and DeleteFileView, each called from a screen of the app. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/** Loads with the given result code; records callBack as "back" and each status by number. */
	private static List<String> load(B1 screen, final int result, boolean checkNetwork) throws Exception {
		final List<String> calls = new ArrayList<String>();
		// callLoading returns result directly, so the path taken depends only on that code.
		LoadUrl load = new LoadUrl(screen, "http://localhost/", checkNetwork, 0f) {
			public int callLoading() {
				return result;
			}

			public void callBack() {
				calls.add("back");
			}

			public boolean callHanderError(int code) {
				calls.add("error " + code);
				return true;
			}

			public void callStatus(int status) {
				calls.add(String.valueOf(status));
			}
		};
		// The popup message is checked before any idling, so LoadUrl must show it while it is
		// being built.
		assertEquals(string(screen, "tarnsmitting"), shadowOf(load.popupDialog).getMessage().toString());
		// This runs at most 100 rounds of 20 ms, about two seconds, and stops once "5" is recorded
		// with more than three entries. For 200 that means five entries. It never fails on
		// timeout, so callers' assertions must catch a stalled load.
		for (int i = 0; i < 100 && !(calls.contains("5") && calls.size() > 3); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return calls;
	}

	private static String warning() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * The resource id is resolved by name at runtime; an unknown name gives id 0, which makes
	 * getString throw.
	 */
	private static String string(Context context, String name) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}

	@Test
	public void loadUrlReportsEachResult() throws Exception {
		B1 screen = Robolectric.buildActivity(B1.class).setup().get();
		// On success the statuses 0, 1 and 3 come first, then callBack, then 5.
		List<String> calls = load(screen, 200, true);
		assertEquals(List.of("0", "1", "3", "back", "5"), calls);

		// A 404 gives status 4 instead of 3, skips callBack, and leaves a dialog titled with the
		// warning string.
		calls = load(screen, 404, false);
		assertEquals(string(screen, "http_not_found"), warning());
		assertEquals(List.of("0", "1", "4", "5"), calls);
		assertEquals(string(screen, "warning"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		load(screen, 401, false);
		assertEquals(string(screen, "no_account"), warning());

		// An unlisted code such as 600 reaches callHanderError and also reports status 4; only
		// membership is checked, not order.
		calls = load(screen, 600, false);
		assertTrue(calls.toString(), calls.contains("error 600") && calls.contains("4"));
	}

	@Test
	public void loadUrlWithoutANetworkSaysSo() throws Exception {
		B1 screen = Robolectric.buildActivity(B1.class).setup().get();
		// Clearing the active network makes the connectivity check of a load with checkNetwork
		// true fail.
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		List<String> calls = load(screen, 200, true);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string(screen, "no_network"), warning());
		assertFalse(calls.contains("back"));

		// Pressing the neutral button of the no-network dialog is expected to report status 6.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(calls.contains("6"));
	}

	@Test
	public void myAlertDialogShowsItsViewInTheGivenSize() {
		B1 screen = Robolectric.buildActivity(B1.class).setup().get();
		final TextView content = new TextView(screen);
		// The picture argument is 0 and the size is given as 300 by 200.
		MyAlertDialog sized = new MyAlertDialog(screen, screen.ui, 0, 300, 200, Gravity.CENTER, 0) {
			public View getView(Velbetor_UI ui) {
				return content;
			}
		};
		assertTrue(sized.dlg.isShowing());
		// The content's root being the dialog's decor view proves that getView's result was placed
		// inside the dialog.
		assertSame(sized.dlg.getWindow().getDecorView(), content.getRootView());
		assertEquals(300, sized.dlg.getWindow().getAttributes().width);
		assertEquals(200, sized.dlg.getWindow().getAttributes().height);

		// With a drawable and a zero size, the window is expected to be 240 by 100 scaled and
		// truncated; a scaleW of 1.5 gives a width of 360.
		MyAlertDialog pictured = new MyAlertDialog(screen, screen.ui, R.drawable.otp_btn1, 0, 0, Gravity.CENTER, 0) {
			public View getView(Velbetor_UI ui) {
				return new TextView(screen);
			}
		};
		assertEquals((int) (240 * screen.ui.scaleW), pictured.dlg.getWindow().getAttributes().width);
		assertEquals((int) (100 * screen.ui.scaleH), pictured.dlg.getWindow().getAttributes().height);
	}

	/** A callback whose delFile answers deleted; the latches count its two calls. */
	private static class Deleting implements DeleteFileView.callback {
		final boolean deleted;
		final CountDownLatch asked = new CountDownLatch(1), changed = new CountDownLatch(1);

		Deleting(boolean deleted) {
			this.deleted = deleted;
		}

		public boolean delFile() {
			// The count is taken before returning, so await also sees a call whose deletion is
			// refused.
			asked.countDown();
			return deleted;
		}

		public void changeUiAfterDel() {
			changed.countDown();
		}
	}

	@Test
	public void deleteFileViewAnimatesOnlyADeletedFile() throws Exception {
		B1 screen = Robolectric.buildActivity(B1.class).setup().get();
		// The temp file holds the bytes of otp_btn1, so DeleteFileView gets a real image to load.
		File picture = File.createTempFile("picture", ".png");
		try (InputStream png = screen.getResources().openRawResource(R.drawable.otp_btn1)) {
			Files.copy(png, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}

		Deleting deleted = new Deleting(true);
		DeleteFileView view = new DeleteFileView(screen, screen.ui, 200, picture, deleted);
		assertEquals((int) (200 * screen.ui.scaleW), view.getLayoutParams().width);
		// bitmap is a private static field, read by reflection, and get(null) is used because it
		// is static.
		Field bitmap = DeleteFileView.class.getDeclaredField("bitmap");
		bitmap.setAccessible(true);
		assertEquals(screen.ui.screenWidth, ((Bitmap) bitmap.get(null)).getWidth());
		// The height keeps a 240:100 ratio in integer arithmetic; a width of 1080 gives a height
		// of 450.
		assertEquals(screen.ui.screenWidth * 100 / 240, ((Bitmap) bitmap.get(null)).getHeight());
		assertTrue(deleted.changed.await(10, TimeUnit.SECONDS));

		Deleting kept = new Deleting(false);
		new DeleteFileView(screen, screen.ui, 200, picture, kept);
		// A refused delete must still be asked, but changeUiAfterDel must not follow within a
		// second.
		assertTrue(kept.asked.await(5, TimeUnit.SECONDS));
		assertFalse(kept.changed.await(1, TimeUnit.SECONDS));
		// The file is removed only if every assertion before it passed.
		picture.delete();
	}
}
