/*
 * The application object is shared by all screens. At start-up it opens a private preferences file
 * named after the package and loads pin, key and two int flags into public fields, and restorePref
 * writes them back. It also holds the current ui helper and the layout and font measurements
 * passed between activities. Its static helpers start a screen with one of five transition
 * animations.
 */
package com.velbetor.otp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import velbetor.lib.Velbetor_UI;

public class MyData extends Application {

	public final int ACTION_SHOW = 0;
	public final int ACTION_MODIFY = 1;
	public final int ACTION_SET_PIN_KEY_PASSWORD = 2;

	private Velbetor_UI ui;
	private Context myContext;
	public SharedPreferences sps = null;
	/**
	 * Set in onCreate before any preference access.
	 */
	private static String CONF_NAME;

	/**
	 * Null until a stored value is read, since readPref passes the current value as the default.
	 */
	public String pin;// pin default
	public String key;// key default
	public int sound_set_flag = 1;
	public int labar_la = 0;
	public int realHeight  = 0;
	public int verify_flag = 0;
	public int action_flag = 0;
	
	/**
	 * Static finals are set before instance fields, so these start at 145 and 110 even though the
	 * constants are declared below.
	 */
	public int smallWidth  = previewWidth;
	public int smallHeight = previewHeight;
	
	public float font_scale = 0;
	
	public static final int previewHeight = 110;
	public static final int previewWidth = 145;
	public enum EFFECTS
	{//->defined in activity change ui effects
		ACTIVITY_EFFECTS_BACK, ACTIVITY_EFFECTS_NEXT, 
		ACTIVITY_EFFECTS_ROTATE, ACTIVITY_EFFECTS_ZOOM, ACTIVITY_EFFECTS_ALPHA
	}
	
	/**
	 * when create initial parameters
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		CONF_NAME = getApplicationInfo().packageName;//preferences file name
		/**
		 * set context, then read parameters
		 */
		myContext = super.getApplicationContext();
		// Must come before readPref, which reads through sps with no null check.
		initSharedPref(myContext, Context.MODE_PRIVATE);
		
		readPref();
	}

	/**
	 * init all shared parameters(SharedPreferences) first time
	 */
	private void initSharedPref(Context _context, int _mode) {
		sps = _context.getSharedPreferences(CONF_NAME, _mode);
	}

	/**************** Get or Set ****************/

	public Velbetor_UI setVelbetorUI(Activity activity, Context context) {
		// 640 and 960 are the source width and height that Velbetor_UI scales against; each call
		// replaces the stored ui.
		ui = new Velbetor_UI(activity, context, 640, 960);
		return ui;
	}

	public Velbetor_UI getVelbetorUI() {
		return ui;
	}
	
	public void restorePref(Context _context) {
		// Fetched again from the given context on each call; commit writes before it returns,
		// which matters because the callers in KeyEventActivity end the process right after.
		sps = _context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
		if (sps != null) {
			SharedPreferences.Editor edit = sps.edit();
			edit.putString("pin", this.pin);
			edit.putString("key", this.key);
			
			edit.putInt("sound_set_flag", this.sound_set_flag);
			edit.putInt("labar_la", this.labar_la);
			
			edit.commit();
		}
	}
	
	public void readPref() {
		// Each stored value replaces the field only if it is present; otherwise the field keeps
		// what it had.
		this.pin = this.sps.getString("pin", this.pin);
		this.key = this.sps.getString("key", this.key);
		
		if (this.sps.getString("password", "") != "") {
			this.sps.edit().remove("password").commit();//drop any stored password
		}
		
		this.sound_set_flag = this.sps.getInt("sound_set_flag", this.sound_set_flag);
		this.labar_la = this.sps.getInt("labar_la", this.labar_la);
	}
	
	/**
	 * @param activity
	 * @param context
	 * @param toActivity
	 * @param type (move page effect)
	 * ACTIVITY_EFFECTS_BACK, 	ACTIVITY_EFFECTS_NEXT, 
	 * ACTIVITY_EFFECTS_ROTATE, ACTIVITY_EFFECTS_ZOOM
	 * and other default effect: 
	 * ACTIVITY_EFFECTS_ALPHA
	 */
	public static void changeUi(Activity activity, Context context, Class<?> toActivity, EFFECTS type) {
		Intent intent = new Intent();
		// Starts the new screen, finishes the current one and then sets the transition;
		// overridePendingTransition takes effect when it is called right after startActivity or
		// finish.
		intent.setClass(context, toActivity);
		activity.startActivity(intent);
		activity.finish();
		
		setChangeEffects(activity, type);
	}
	
	public static void setChangeEffects(Activity activity, EFFECTS type) {
		// ACTIVITY_EFFECTS_ALPHA and any value not matched, null included, take the alpha fade.
		if (type == EFFECTS.ACTIVITY_EFFECTS_BACK) activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		else if (type == EFFECTS.ACTIVITY_EFFECTS_NEXT) activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		else if (type == EFFECTS.ACTIVITY_EFFECTS_ROTATE) activity.overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
		else if (type == EFFECTS.ACTIVITY_EFFECTS_ZOOM) activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		else activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
