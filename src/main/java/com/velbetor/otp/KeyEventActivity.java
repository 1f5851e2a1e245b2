/*
 * Every screen takes its shared MyData object and a fresh ui helper from this onCreate, which then
 * corrects the helper's height and font scale with values measured earlier and can lock the views
 * for a while. Back needs two presses to quit, while Home quits at once; both save preferences
 * before quitting.
 */
package com.velbetor.otp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import velbetor.lib.Velbetor_UI;

/**
 * Base activity that wires up the shared MyData application object and the scaled Velbetor_UI for
 * every screen.
 */
public class KeyEventActivity extends Activity {
	/**
	 * Starts at 1; the first Back press sets it to 0 and nothing sets it back, so any later Back
	 * exits.
	 */
	public int isFinish = 1;//全局变量，记下单击返回键的次数
	public MyData my;
	public Velbetor_UI ui;
	public Activity activity;
	public Context context;
	
	public static final int UI_CLOSE = 0;
	public static final int UI_START = 1;//change ui handler message
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Plain onCreate locks nothing, since a time of 0 sends no message.
		onCreate(savedInstanceState, 0);
	}
	
	/**
	 * The set-up of every screen; a screen's onCreate may call this one with a time in place of
	 * super.onCreate(savedInstanceState) to lock its UI for that long.
	 */
	protected void onCreate(Bundle savedInstanceState, int time) {
		super.onCreate(savedInstanceState);
		
		activity = this;
		context = this;
		
		my = (MyData) getApplicationContext();
		ui = my.setVelbetorUI(activity, context);
		
		// realHeight stays 0 until index_Activity records its laid-out height on pause, so the
		// first screen keeps the helper's own height.
		if (my.realHeight > 0) {
			ui.screenHeight = my.realHeight;
			ui.screenWxH = ui.screenWidth * ui.screenHeight; 
			ui.scaleH = (double)ui.screenHeight / ui.SOURCE_IMAGE_HEIGHT;
		}
		
		// Fonts follow the smaller scale divided by the measured pixels per text unit: with scaleH
		// 2.0, scaleW 1.5 and font_scale 3, scaleFont becomes 0.5.
		if (my.font_scale > 0) {
			if (ui.scaleH < ui.scaleW) {
				ui.scaleFont = ui.scaleH / my.font_scale;
			}
			else {
				ui.scaleFont = ui.scaleW / my.font_scale;
			}
		}
		
		// UI_CLOSE disables every view under mainlayout right away; the thread sends UI_START
		// after time milliseconds, and the handler enables them again on the main thread.
		if (time > 0) h.sendEmptyMessage(UI_CLOSE);
		new Thread(){
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(time);
				} catch (InterruptedException e) {}
				if(time > 0) h.sendEmptyMessage(UI_START);
			}
		}.start();
	}
	
	private Handler h = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setViewEnabled(activity.findViewById(R.id.mainlayout), msg.what != UI_CLOSE);
		}
		
		private void setViewEnabled(View v, boolean enabled){
			if (v != null && v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++) {
					View child = ((ViewGroup)v).getChildAt(i);
					if(child != null){
						child.setEnabled(enabled);
						setViewEnabled(child, enabled);
					}
				}
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		if (ui != null) ui.recycleBitmap(0);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isFinish != 0) {
				isFinish = 0;
				Toast.makeText(this, getResources().getString(R.string.Press_again_to_exit), Toast.LENGTH_SHORT).show();//收到消息，弹出土司提示框
				return true;
			} else {
				// Preferences are written before System.exit, which ends the process with no
				// further lifecycle calls.
				my.restorePref(this);
				finish();
				System.exit(0);
			}
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			my.restorePref(this);
			finish();
			System.exit(0);
		}
        return super.onKeyDown(keyCode, msg);
	}
	
}
