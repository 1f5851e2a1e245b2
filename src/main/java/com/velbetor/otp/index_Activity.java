/*
 * The start-up screen measures how many pixels one text unit takes, stores that as font_scale and,
 * after 200 ms, moves to B1 with the next-slide transition. On pause it stores its root layout's
 * height in realHeight, which later screens' base onCreate uses in place of the helper's screen
 * height.
 */
package com.velbetor.otp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import velbetor.lib.Velbetor_UI;

public class index_Activity extends KeyEventActivity {

	private FrameLayout main;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Velbetor_UI.setFullScreen(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		setContentView(R.layout.main);
		main = ui.getFrameLayoutFromID(R.id.mainlayout, 0);
		
		// measure the real text size to derive the font scale
		TextView fontProbe = ui.createTextView(main, 0, "", 30, 
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				Color.WHITE, Gravity.LEFT | Gravity.CENTER_VERTICAL,
				Gravity.LEFT | Gravity.TOP, 0, 105, 0, 0);
		
		fontProbe.setTextSize(10.0F);
		
		// getTextSize returns pixels for the 10 set in scaled units, so a result of 30 gives a
		// font_scale of 3.
		my.font_scale = fontProbe.getTextSize() / 10;
		
		Timer t = new Timer();
		t.schedule(new TimerTask() {

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(index_Activity.this, B1.class);
				index_Activity.this.startActivity(intent);
				index_Activity.this.finish();
				t.cancel();// the task runs once, so its Timer thread ends after it
				
				MyData.setChangeEffects(index_Activity.this, MyData.EFFECTS.ACTIVITY_EFFECTS_NEXT);
			}
		}, 200);
		
	}

	@Override
	public void onPause() {
		// Runs when the timer finishes this screen, after layout, and before B1's onCreate reads
		// the value.
		my.realHeight = main.getHeight();
		super.onPause();
	}
}
