/*
 * Creates and shows an AlertDialog at once in its constructor, then makes its window fullscreen,
 * sizes it, sets gravity and animation, and fills it with the view from getView.
 */
package velbetor.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class MyAlertDialog {
	
	public AlertDialog dlg;
	
	public MyAlertDialog(Context context, Velbetor_UI ui, int bitmapId, int width, int height, int gravity, int animation) {
		dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		
		Window window = dlg.getWindow();
		
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Flags of -1 set every flag in the mask, FULLSCREEN and KEEP_SCREEN_ON; the other window
		// flags stay as they are.
		window.setFlags(-1, WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				);
		if (bitmapId > 0) {
			// A positive bitmapId sizes the window to that image's dimensions; otherwise width and
			// height must both be nonzero, or the window wraps its content.
			BitmapFactory.Options opts = ui.getImageWH(bitmapId, true);
			window.setLayout(opts.outWidth, opts.outHeight);
		}
		else {
			if (width != 0 && height != 0) {
				window.setLayout(width, height);
			} else {
				window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			}
		}
		WindowManager.LayoutParams wl = window.getAttributes();  
		wl.gravity = gravity;
		if (animation > 0) {
			wl.windowAnimations = animation;  
		}
		window.setAttributes(wl);  
		// getView runs inside this superclass constructor, before subclass field initializers and
		// constructor bodies, so it cannot rely on them.
		window.setContentView(getView(ui));
		
	}
	
	/**得到要顯示的View*/
	public abstract View getView(Velbetor_UI ui);
	
}
