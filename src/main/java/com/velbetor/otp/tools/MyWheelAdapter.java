/*
 * Supplies the image views for a wheel widget: each of the sixteen items is a drawable from
 * wheel_items, decoded once through ui.readBitmapForWR when the adapter is built and held only by
 * soft references. getItem builds or reuses a FrameLayout holding one ImageView, then fills it
 * with the bitmap for the index, decoding it again if the cached one was cleared.
 */
package com.velbetor.otp.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbetor.otp.R;
import com.velbetor.otp.wheel.adapters.AbstractWheelAdapter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import velbetor.lib.Velbetor_UI;

public class MyWheelAdapter extends AbstractWheelAdapter {
    // Wheel items
    private static final int wheel_items[] = {
                                               R.drawable.otp_num_0,
                                               R.drawable.otp_num_1,
                                               R.drawable.otp_num_2,
                                               R.drawable.otp_num_3,
                                               R.drawable.otp_num_4,
                                               R.drawable.otp_num_5,
                                               R.drawable.otp_num_6,
                                               R.drawable.otp_num_7,
                                               R.drawable.otp_num_8,
                                               R.drawable.otp_num_9,
                                               R.drawable.otp_num_a,
                                               R.drawable.otp_num_b,
                                               R.drawable.otp_num_c,
                                               R.drawable.otp_num_d,
                                               R.drawable.otp_num_e,
                                               R.drawable.otp_num_f
                                           };
 
    private Context context;
    /**
     * One soft reference per entry of wheel_items, in the same order, so index i here and in
     * wheel_items name the same drawable; the garbage collector may clear any of them under memory
     * pressure.
     */
    private List<SoftReference<Bitmap>> images;

    private Velbetor_UI ui;
    
    public MyWheelAdapter(Context context, Velbetor_UI ui) {
        this.context = context;
        this.ui = ui;
        images = new ArrayList<SoftReference<Bitmap>>(wheel_items.length);
        for (int id : wheel_items) {
        	Bitmap bitmap = ui.readBitmapForWR(id);
            images.add(new SoftReference<Bitmap>(bitmap));
        }
    }
 
    @Override
    public int getItemsCount() {
        // Fixed at 16; getItem expects an index in 0..15, and images.get throws for anything else.
        return wheel_items.length;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        FrameLayout main = null;
        ImageView img = null;
    	// A reused view must be one this method built earlier, a FrameLayout whose first child is
    	// the ImageView, or the casts fail.
    	if (cachedView != null) {
    		main = (FrameLayout) cachedView;
    		img = (ImageView) main.getChildAt(0);
    	} else {
            main = new FrameLayout(context);
            img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ui.ViewAddToFrameLayout(main, img, 0, 0, 70, 215, Gravity.CENTER, 0, 0, 0, 0, Velbetor_UI.defaultWH.DEFAULT_WCW_WCH);
    	}
 
        SoftReference<Bitmap> bitmapRef = images.get(index);
        Bitmap bitmap = bitmapRef.get();
        // A cleared reference yields null; the bitmap is decoded again and a fresh reference is
        // stored at the same index, so later calls reuse it until it is cleared again.
        if (bitmap == null) {
        	bitmap = ui.readBitmapForWR(wheel_items[index]);
            images.set(index, new SoftReference<Bitmap>(bitmap));
        }
        img.setImageBitmap(bitmap);
        return main;
    }
}
