/*
 * Contract for text wheel items: count, string per index, maximum length.
 */
package com.velbetor.otp.wheel;

public interface WheelAdapter {
	int getItemsCount();
	
	String getItem(int index);
	
	int getMaximumLength();
}
