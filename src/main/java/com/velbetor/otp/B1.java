/*
 * Builds the OTP screen: two hex-only text fields for pin and key, six wheels in a row, and an
 * image button at the bottom. A tap on the button reads both fields and stores them in my. It then
 * computes a six-character OTP with MyOptTool over a 30-second interval and turns each wheel to
 * the hex value of one character. An empty pin or key only shows a toast, and the wheels and
 * stored values stay as they were.
 */
package com.velbetor.otp;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.velbetor.otp.tools.MyWheelAdapter;
import com.velbetor.otp.wheel.WheelView;

import velbetor.lib.MyOptTool;
import velbetor.lib.Velbetor_UI;

/**
 * Main screen: pin and key in, and the OTP of the current 30 second step out on six hex wheels.
 */
public class B1 extends KeyEventActivity {
	private FrameLayout main;
	private EditText et_pin, et_key;
	private ImageView iv_otp;
	private WheelView wheels[] = new WheelView[6];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setFullScreen requests a window feature, so it has to run before setContentView on the
		// next line.
		Velbetor_UI.setFullScreen(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		setContentView(R.layout.main);

		main = ui.getFrameLayoutFromID(R.id.mainlayout, 0);
		main.setBackgroundColor(Color.BLACK);

		// Pin up to 20 and key up to 4 characters, each 0-9 or a-f, as on the OTP test screen.
		et_pin = ui.createEditText(main, 0, my.pin, Color.BLACK, "[pin] 0-9 a-f max:20", 30,
				ViewGroup.LayoutParams.MATCH_PARENT, 70, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 40, 120, 40, 0,
				20, 10, false, 0, null);
		// Typed characters are limited to lowercase hex, and createEditText's length filter caps
		// the pin at 20 characters.
		et_pin.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdef"));
		et_pin.setBackgroundColor(Color.WHITE);

		et_key = ui.createEditText(main, 0, my.key, Color.BLACK, "[key] 0-9 a-f max:4", 30,
				ViewGroup.LayoutParams.MATCH_PARENT, 70, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 40, 220, 40, 0,
				4, 10, false, 0, null);
		et_key.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdef"));
		et_key.setBackgroundColor(Color.WHITE);

		// Wheel i sits at x = 20 + i * 100 design pixels, so the six 100-wide wheels span 20 to
		// 620 of the 640-wide design, all at y 350.
		for (int i = 0; i < wheels.length; i++) {
			wheels[i] = new WheelView(this);
			wheels[i].setViewAdapter(new MyWheelAdapter(this, ui));
			ui.ViewAddToFrameLayout(main, wheels[i], 0, 0, 100, 215, Gravity.TOP | Gravity.LEFT,
					20 + i * 100, 350, 0, 0, Velbetor_UI.defaultWH.DEFAULT_WCW_WCH);
		}

		// A width and height of 0 take otp_btn1's own size scaled to the screen, and scaleType 1
		// (FIT_XY) fills that size; the button stands 150 design pixels above the bottom.
		iv_otp = ui.createImageView(main, 0, R.drawable.otp_btn1, R.drawable.otp_btn2,
				0, 0, 1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 150,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String pin = et_pin.getText().toString();
						String key = et_key.getText().toString();
						// Both fields must be non-empty; otherwise nothing is stored and the
						// wheels keep their items.
						if (pin.length() == 0 || key.length() == 0) {
							Toast.makeText(context, R.string.input_pin_key, Toast.LENGTH_SHORT).show();
							return;
						}
						// Kept in MyData, so that leaving saves them and the next start fills the boxes.
						my.pin = pin;
						my.key = key;
						// The digit count 6 must match wheels.length, because the loop below reads
						// one character of otp per wheel.
						String otp = new MyOptTool().getKey(30, 6, my.pin, my.key);
						for (int i = 0; i < wheels.length; i++) {
							// Character.digit with radix 16 turns each lowercase hex character
							// into 0 to 15, e.g. 'a' into 10. The animated turn steps through
							// every item in between.
							wheels[i].setCurrentItem(Character.digit(otp.charAt(i), 16), true);
						}
					}
				});
	}
}
