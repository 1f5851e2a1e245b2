package velbetor.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the views of a screen drawn for a source design (640 x 960 in this app) and scales their
 * sizes, margins and text to the real screen. Sizes and margins in design pixels are multiplied by
 * scaleW along x and scaleH along y, text sizes by scaleFont. A width or height of -1 or -2 passes
 * as MATCH_PARENT or WRAP_CONTENT, 0 takes the scaled size of the view's own picture (or wraps
 * when it has none), and any other value is scaled.
 */
public class Velbetor_UI {

	/** How ViewAddToFrameLayout treats a width or height of 0: DEFAULT_WCW_WCH wraps the content. */
	public enum defaultWH { DEFAULT_WCW_WCH }

	public int screenWidth, screenHeight, screenWxH;
	public int SOURCE_IMAGE_HEIGHT;
	public double scaleW, scaleH, scaleFont;

	private Activity activity;
	private Context context;
	/** bitmaps read by readBitmapForWR, recycled by recycleBitmap */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	public Velbetor_UI(Activity activity, Context context, int sourceWidth, int sourceHeight) {
		this.activity = activity;
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Pixel count of the real screen, in int.
		screenWxH = screenWidth * screenHeight;
		SOURCE_IMAGE_HEIGHT = sourceHeight;
		// For example, 1080 / 640 = 1.6875 along x, and 1920 / 960 = 2.0 along y.
		scaleW = (double)screenWidth / sourceWidth;
		scaleH = (double)screenHeight / sourceHeight;
		// The smaller factor, so text scaled this way outgrows neither axis. Here that is 1.6875.
		scaleFont = Math.min(scaleW, scaleH);
	}

	/** No title bar, full screen, and the given orientation; call it before setContentView. */
	public static void setFullScreen(Activity activity, int orientation) {
		// requestWindowFeature must come before setContentView, or Android throws
		// AndroidRuntimeException.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.setRequestedOrientation(orientation);
	}

	public FrameLayout getFrameLayoutFromID(int id, int bgId) {
		FrameLayout fl = (FrameLayout) activity.findViewById(id);
		// bgId 0 or less leaves the layout's background as it is.
		if (bgId > 0) fl.setBackgroundResource(bgId);
		return fl;
	}

	/** The picture's width and height in outWidth and outHeight, as drawn (false) or scaled (true). */
	public BitmapFactory.Options getImageWH(int drawableId, boolean scaled) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Reads only the size into opts and allocates no pixels; decodeResource itself returns
		// null here.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), drawableId, opts);
		if (scaled) {
			// Truncates. For example, 240 wide at scaleW 1.6875 gives 405.
			opts.outWidth = (int)(opts.outWidth * scaleW);
			opts.outHeight = (int)(opts.outHeight * scaleH);
		}
		return opts;
	}

	public FrameLayout createFrameLayout(FrameLayout parent, int bgId, int width, int height,
			int gravity, int left, int top, int right, int bottom) {
		// bgId doubles as sizeId, so a 0 width or height takes the background picture's scaled
		// size.
		return add(parent, new FrameLayout(context), bgId, 0, width, height, gravity, left, top, right, bottom, bgId);
	}

	public TextView createTextView(FrameLayout parent, int bgId, String text, float textSize, int width, int height,
			int textColor, int textGravity, int gravity, int left, int top, int right, int bottom) {
		TextView tv = text(new TextView(context), text, textSize, textColor);
		tv.setGravity(textGravity);
		return add(parent, tv, bgId, 0, width, height, gravity, left, top, right, bottom, bgId);
	}

	public EditText createEditText(FrameLayout parent, int bgId, String text, int textColor, String hint, float textSize,
			int width, int height, int gravity, int left, int top, int right, int bottom,
			int maxLength, int padding, boolean isPassword, int inputType, TextWatcher watcher) {
		EditText et = text(new EditText(context), text, textSize, textColor);
		et.setHint(hint);
		// Replaces any earlier filters. maxLength caps both typed and set text.
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		et.setPadding((int)(padding * scaleW), (int)(padding * scaleH), (int)(padding * scaleW), (int)(padding * scaleH));
		if (inputType != 0) et.setInputType(inputType);
		// Applied after inputType, so isPassword wins over it.
		if (isPassword) et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		if (watcher != null) et.addTextChangedListener(watcher);
		return add(parent, et, bgId, 0, width, height, gravity, left, top, right, bottom, bgId);
	}

	/**
	 * An image that shows pressedImageId while pressed; scaleType is the ordinal of
	 * ImageView.ScaleType (1, FIT_XY, fills the view's size).
	 */
	public ImageView createImageView(FrameLayout parent, int bgId, int imageId, int pressedImageId, int width, int height,
			int scaleType, int gravity, int left, int top, int right, int bottom, View.OnClickListener listener) {
		ImageView iv = new ImageView(context);
		if (imageId > 0) iv.setImageDrawable(states(imageId, pressedImageId));
		// scaleType must be a valid ordinal, or values()[…] throws ArrayIndexOutOfBoundsException.
		iv.setScaleType(ImageView.ScaleType.values()[scaleType]);
		iv.setOnClickListener(listener);
		// A 0 size follows the image when there is one, otherwise the background.
		return add(parent, iv, bgId, 0, width, height, gravity, left, top, right, bottom, imageId > 0 ? imageId : bgId);
	}

	public Button createButton(FrameLayout parent, int bgId, int pressedBgId, int textColor, int width, int height,
			String text, float textSize, int gravity, int left, int top, int right, int bottom, View.OnClickListener listener) {
		Button bt = text(new Button(context), text, textSize, textColor);
		bt.setOnClickListener(listener);
		return add(parent, bt, bgId, pressedBgId, width, height, gravity, left, top, right, bottom, bgId);
	}

	/** Adds a view made elsewhere; with DEFAULT_WCW_WCH a width or height of 0 wraps its content. */
	public void ViewAddToFrameLayout(FrameLayout parent, View view, int bgId, int pressedBgId, int width, int height,
			int gravity, int left, int top, int right, int bottom, defaultWH wh) {
		// sizeId 0, so a width or height of 0 always becomes WRAP_CONTENT here.
		add(parent, view, bgId, pressedBgId, width, height, gravity, left, top, right, bottom, 0);
	}

	/**
	 * Keeps view that far (scaled) beyond the given edge of anchor, after every layout pass; a 0
	 * distance leaves that edge alone. Calls made in order chain views one after another.
	 */
	public void relativeView(final View anchor, final View view, final int left, final int top, final int right, final int bottom) {
		// Runs after every layout pass and is never removed. setX/setY move the drawn view, not
		// its layout params. With both left and right, right wins; with both top and bottom,
		// bottom wins.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Puts view's right edge left * scaleW before anchor's left edge. For example,
				// anchor x 100, view width 50, left 10 at scale 1 gives x 40.
				if (left != 0) view.setX(anchor.getX() - view.getWidth() - (float)(left * scaleW));
				if (right != 0) view.setX(anchor.getX() + anchor.getWidth() + (float)(right * scaleW));
				if (top != 0) view.setY(anchor.getY() - view.getHeight() - (float)(top * scaleH));
				if (bottom != 0) view.setY(anchor.getY() + anchor.getHeight() + (float)(bottom * scaleH));
			}
		});
	}

	/** Decodes the picture and keeps it, so that recycleBitmap can free it later. */
	public Bitmap readBitmapForWR(int drawableId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
		bitmaps.add(bitmap);
		return bitmap;
	}

	/** Recycles the kept bitmaps from index first on (0: all of them) and forgets them. */
	public void recycleBitmap(int first) {
		// Takes from the end, so the kept entries stay at 0..first-1. A first at or above the size
		// does nothing. A recycled bitmap must not be drawn again.
		while (bitmaps.size() > first) {
			Bitmap bitmap = bitmaps.remove(bitmaps.size() - 1);
			if (bitmap != null) bitmap.recycle();
		}
	}

	private <T extends TextView> T text(T tv, String text, float textSize, int textColor) {
		tv.setText(text);
		// setTextSize(float) is in sp, so the pixel size also multiplies by scaledDensity.
		tv.setTextSize((float)(textSize * scaleFont));
		// 0 keeps the default colour, so a fully transparent black cannot be set through here.
		if (textColor != 0) tv.setTextColor(textColor);
		return tv;
	}

	private Drawable states(int id, int pressedId) {
		Drawable normal = context.getDrawable(id);
		// Without a pressed picture the plain drawable is used, with no pressed state.
		if (pressedId <= 0) return normal;
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[]{android.R.attr.state_pressed}, context.getDrawable(pressedId));
		// StateListDrawable takes the first matching state, and the empty set matches every state,
		// so it must be added last.
		sld.addState(new int[]{}, normal);
		return sld;
	}

	/** Sets the background, scales the size and margins and adds view to parent; sizeId sizes a 0. */
	private <T extends View> T add(FrameLayout parent, T view, int bgId, int pressedBgId, int width, int height,
			int gravity, int left, int top, int right, int bottom, int sizeId) {
		if (bgId > 0) view.setBackground(states(bgId, pressedBgId));
		// The picture is decoded only when a size of 0 needs it. Without a sizeId a 0 wraps.
		BitmapFactory.Options opts = sizeId > 0 && (width == 0 || height == 0) ? getImageWH(sizeId, true) : null;
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
				size(width, scaleW, opts == null ? FrameLayout.LayoutParams.WRAP_CONTENT : opts.outWidth),
				size(height, scaleH, opts == null ? FrameLayout.LayoutParams.WRAP_CONTENT : opts.outHeight),
				gravity);
		// Margins truncate like sizes. For example, 40 * 1.6875 = 67.5 gives 67.
		p.setMargins((int)(left * scaleW), (int)(top * scaleH), (int)(right * scaleW), (int)(bottom * scaleH));
		parent.addView(view, p);
		return view;
	}

	private static int size(int designSize, double scale, int pictureSize) {
		if (designSize < 0) return designSize;// MATCH_PARENT or WRAP_CONTENT
		// pictureSize is already scaled by getImageWH.
		if (designSize == 0) return pictureSize;
		// For example, 100 * 1.6875 = 168.75 gives 168.
		return (int)(designSize * scale);
	}
}
