package velbetor.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * The app's own file helpers (not a game engine).
 */
public class Unity {

	/** Decodes the picture file, every sampleSize-th pixel each way; the system may reclaim it. */
	public static SoftReference<Bitmap> getBitmapFromFile(File file, int sampleSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// For example, 2 decodes half the width and half the height, a quarter of the pixels.
		opts.inSampleSize = sampleSize;
		// decodeFile gives null for a file it cannot decode, so get() can be null even before the
		// system reclaims it.
		return new SoftReference<Bitmap>(BitmapFactory.decodeFile(file.getPath(), opts));
	}
}
