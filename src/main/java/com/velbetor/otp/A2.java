/*
 * Builds a full-screen portrait password screen in code: a blue frame centred on a black root, a
 * top title strip, a password image label, an input box and an enter button. Every view comes from
 * the scaled ui helper that the base activity's onCreate sets up, so super.onCreate must run
 * before any ui call. Stored pin and key are reloaded through the shared application object, and
 * key handling is left to the base class.
 */
package com.velbetor.otp;

import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import velbetor.lib.Velbetor_UI;

public class A2 extends KeyEventActivity {
	private FrameLayout main;
	private FrameLayout fl_a1_frame, fl_title;
	private TextView tv_title ,tv_password;
	private ImageView iv_enter;

	private BitmapFactory.Options opts_tv_title;
	private BitmapFactory.Options opts_tv_password;

	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Velbetor_UI.setFullScreen(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		setContentView(R.layout.main);

		context = this;
		activity = this;
		main = ui.getFrameLayoutFromID(R.id.mainlayout, 0);
		main.setBackgroundColor(Color.BLACK);

		// The title view is sized to the top_password image's own width and height, read from the
		// returned options; the password label gets 0, 0 in those places instead.
		opts_tv_title = ui.getImageWH(R.drawable.top_password, false);
		opts_tv_password = ui.getImageWH(R.drawable.title_psw, false);
		int top_distance = 0;
		
		fl_a1_frame = ui.createFrameLayout(main, R.drawable.blue_bg, 0, 0,
											Gravity.CENTER, 0, 0, 0, 0 );
		
		fl_title = ui.createFrameLayout(fl_a1_frame, R.drawable.top_bg, 0, 0,
											Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0 );
		
		/**
		 * top title
		 */
		tv_title = ui.createTextView(fl_title, R.drawable.top_password, "", 24,
									opts_tv_title.outWidth, opts_tv_title.outHeight,
									Color.BLACK, Gravity.CENTER, 
									Gravity.CENTER, 0,
									top_distance + 10, 0, 0);
		
		
		// The label and the input box are both centred in the frame, and the offsets of -50 and
		// 50, in the same argument position, set them apart around the centre.
		tv_password = ui.createTextView(fl_a1_frame, R.drawable.title_psw, "",
				24,	0, 0, Color.BLACK, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
				Gravity.CENTER, 0, -50, 0, 0);
		
		
		et_password = ui.createEditText(fl_a1_frame, R.drawable.typebox, "", 0, "", 30, 
				0, 0, Gravity.CENTER, 0, 50, 0, 0, 30, 
				10, true, 0, null);
		
		et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return false;
			}
		});
		
		// toggle the cursor so it shows again after a tap
		et_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_password.setCursorVisible(false);
				et_password.setCursorVisible(true);
			}
		});
		
		// Refreshes pin and key on the shared object from preferences, which also drops any stored
		// password entry.
		my.readPref();
		
		iv_enter = ui.createImageView(fl_a1_frame, 0, 
									R.drawable.enter_btn2_1, R.drawable.enter_btn2_2,
									0, 0, 1, Gravity.BOTTOM | Gravity.CENTER, 0, 0, 0, 0, 
									new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
										}
									});
		
	}

	/**
	 * Back and Home go to the base class: a first Back shows a toast, and a second saves
	 * preferences and exits.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		
        return super.onKeyDown(keyCode, msg);
	}
}
