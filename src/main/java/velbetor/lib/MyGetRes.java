package velbetor.lib;

import android.content.Context;

/**
 * Reads the app's resources by name, for library code that has no R class of the app.
 */
public class MyGetRes {

	public static String GetResStringByName(Context context, String name) {
		// getIdentifier gives 0 for an unknown name, and getString(0) then throws
		// Resources.NotFoundException.
		return context.getResources().getString(
				context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
