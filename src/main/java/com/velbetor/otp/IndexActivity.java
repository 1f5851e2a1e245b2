/*
 * A test screen for the one-time code generator stacks fields for interval, digit count, pin and
 * key, a result text and a button in one column on a black root. A click reads the fields, fills
 * in a default for an empty number and passes all four values to MyOptTool.getKey, then shows its
 * result in the text view. Only the fields' input types, listeners and length filters limit what
 * can be typed.
 */
package com.velbetor.otp;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import velbetor.lib.MyOptTool;

public class IndexActivity extends KeyEventActivity {

	private FrameLayout main;
	/**
	 * One generator instance serves every click; it is made in onCreate before any view can
	 * trigger it.
	 */
	private MyOptTool optTool;
	private EditText interval, digits, pin, key;
	private Button bt;
	private TextView tv;
	
	/**
	 * Copies of the last values sent to the generator, set again on each click.
	 */
	private int mInterval, mDigits;
	private String sPin, sKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		optTool = new MyOptTool();
		
		context = this;
		activity = this;
		main = ui.getFrameLayoutFromID(R.id.mainlayout, 0);
		main.setBackgroundColor(Color.BLACK);
		
		// The interval field starts with the text 30 and the digits field with 6, so a click
		// without edits sends the same values that the click handler falls back to for an empty
		// field.
		interval = ui.createEditText(main, 0, "30", 0,
									"interval default 30", 30, 
									ViewGroup.LayoutParams.MATCH_PARENT, 70, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0,
									10, 10,
									false, 0, null);
		// Both the input type and the key listener limit entry to unsigned integers; an empty field
		// takes the default that its hint names.
		interval.setInputType(InputType.TYPE_CLASS_NUMBER);// only number
		interval.setKeyListener(new DigitsKeyListener(false, false));//only number
		interval.setBackgroundColor(Color.WHITE);
		
		digits = ui.createEditText(main, 0, "6", 0,
									"digits default 6", 30, 
									ViewGroup.LayoutParams.MATCH_PARENT, 70, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0,
									10, 10,
									false, 0, null);
		digits.setInputType(InputType.TYPE_CLASS_NUMBER);// only number
		digits.setKeyListener(new DigitsKeyListener(false, false));//only number
		digits.setBackgroundColor(Color.WHITE);
		
		pin = ui.createEditText(main, 0, "", 0,
									"[pin] 0-9 a-f max:20", 30,
									ViewGroup.LayoutParams.MATCH_PARENT, 70, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0,
									10, 10,
									false, 0, null);
		// Pin takes at most 20 characters, each a digit or a lowercase letter from a to f; the key
		// listener refuses any other character, uppercase included.
		pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		pin.setKeyListener(new NumberKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				// A new array of the sixteen lowercase hex characters is built on each call.
				char pinchar[] = new char[16];
				pinchar[0] = '0';
				pinchar[1] = '1';
				pinchar[2] = '2';
				pinchar[3] = '3';
				pinchar[4] = '4';
				pinchar[5] = '5';
				pinchar[6] = '6';
				pinchar[7] = '7';
				pinchar[8] = '8';
				pinchar[9] = '9';
				pinchar[10] = 'a';
				pinchar[11] = 'b';
				pinchar[12] = 'c';
				pinchar[13] = 'd';
				pinchar[14] = 'e';
				pinchar[15] = 'f';
				return pinchar;
			}
			
			// Reporting TYPE_CLASS_TEXT makes the soft keyboard offer letters, which a number
			// keyboard would not show for a to f.
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_TEXT;
			}
		});
		pin.setBackgroundColor(Color.WHITE);
		
		key = ui.createEditText(main, 0, "", 0,
				"[key] 0-9 a-f max:4", 30,
								ViewGroup.LayoutParams.MATCH_PARENT, 70, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0,
								10, 10,
								false, 0, null);
		// Key takes the same hex characters as pin, but at most 4 of them; the two listeners are
		// separate copies, so changing one leaves the other as it is.
		key.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
		key.setKeyListener(new NumberKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				char pinchar[] = new char[16];
				pinchar[0] = '0';
				pinchar[1] = '1';
				pinchar[2] = '2';
				pinchar[3] = '3';
				pinchar[4] = '4';
				pinchar[5] = '5';
				pinchar[6] = '6';
				pinchar[7] = '7';
				pinchar[8] = '8';
				pinchar[9] = '9';
				pinchar[10] = 'a';
				pinchar[11] = 'b';
				pinchar[12] = 'c';
				pinchar[13] = 'd';
				pinchar[14] = 'e';
				pinchar[15] = 'f';
				return pinchar;
			}
			
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_TEXT;
			}
		});
		key.setBackgroundColor(Color.WHITE);
		
		// Result line, empty until the first click.
		tv = ui.createTextView(main, 0, "", 50, ViewGroup.LayoutParams.WRAP_CONTENT, 70, Color.WHITE, Gravity.CENTER, 
								Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
		
		bt = ui.createButton(main, 0, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 70, "click", 30.0F, 
							Gravity.CENTER, 0, 0, 0, 0, 
							new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// An emptied interval or digits field takes its default, 30 or 6.
									mInterval = interval.length() > 0 ? Integer.valueOf(interval.getText().toString()) : 30;
									mDigits = digits.length() > 0 ? Integer.valueOf(digits.getText().toString()) : 6;
									// Pin and key are passed on exactly as typed and may be empty
									// strings.
									sPin = pin.getText().toString();
									sKey = key.getText().toString();
									// Each click recomputes from the current field values; nothing
									// is kept from one click to the next.
									tv.setText(optTool.getKey(mInterval,mDigits,sPin,sKey));
								}
							});
		
		// Links each view to the one before it, in the order interval, digits, pin, key, result
		// text, button, with 20 as the last argument each time.
		ui.relativeView(interval, digits, 0, 0, 0, 20);
		ui.relativeView(digits, pin, 0, 0, 0, 20);
		ui.relativeView(pin, key, 0, 0, 0, 20);
		ui.relativeView(key, tv, 0, 0, 0, 20);
		ui.relativeView(tv, bt, 0, 0, 0, 20);
		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back ends the process at once here, in place of the base class's press-back-twice
		// handling; other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) System.exit(0);
        return super.onKeyDown(keyCode, msg);
	}
	
}
