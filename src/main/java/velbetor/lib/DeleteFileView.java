/*
 * Animates a picture collapsing toward a thin column near its left edge and down to its bottom
 * while a deletion runs. The constructor loads the bitmap from a file, scales it to the screen
 * width, lays an 11 by 11 vertex mesh over it and starts a worker thread at once. That thread
 * calls callback.delFile(), and only if it returns true moves the mesh every 80 ms through warp2
 * and requests redraws that onDraw renders with drawBitmapMesh. The bitmap is static, so all
 * instances share the last one loaded.
 */
package velbetor.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

public class DeleteFileView extends View implements Runnable {

	private static final int WIDTH = 10;
	private static final int HEIGHT = 10;
	/**
	 * 121 vertices, 11 per row in 11 rows; verts and orig hold them as x,y pairs, 242 floats each.
	 */
	private static final int COUNT = (WIDTH + 1) * (HEIGHT + 1);
	private final float[] verts = new float[COUNT * 2];
	private final float[] orig = new float[COUNT * 2];
	private static Bitmap bitmap;
	private float x = 1, y = 1;
	private Thread myThread = null;
	private callback call;

	int times = 0;
	/**
	 * Per-row width factors for warp: call k scales mesh row i to v[k][i] of the bitmap width;
	 * only the first 11 entries of a row are read.
	 */
	float[][] v = {
			{1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f}, 
			{1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0.9f, 0.8625f, 0.84f, 
				0.8275f, 0.81625f, 0.8075f, 0.7975f}, 
			{1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0.99875f, 0.96125f, 0.92125f, 0.83625f, 0.79125f, 0.76125f, 
				0.737f, 0.7175f, 0.70125f, 0.6825f, 0.6675f, 0.65375f, 0.65f},
		    {1f, 1f, 1f, 0.9825f, 0.96f, 0.9375f, 0.9f, 0.8375f, 0.785f, 0.74125f, 0.7f, 
		       	0.66125f, 0.625f, 0.59875f, 0.575f, 0.5575f, 0.5425f, 0.5275f, 0.5125f, 0.5f, 0.49f}, 
		    {0.95f, 0.93f, 0.9075f, 0.875f, 0.83375f, 0.7775f, 0.70375f, 0.625f, 0.58f, 0.54875f, 0.5225f, 
		    	0.5f, 0.4775f, 0.4575f, 0.4375f, 0.42f, 0.4025f, 0.3875f, 0.375f, 0.3625f, 0.35f},
		    {0.69f, 0.66125f, 0.62875f, 0.59f, 0.5475f, 0.50375f, 0.45375f, 0.4075f, 0.3925f, 0.3475f, 0.31875f, 
		       	0.2925f, 0.27125f, 0.2525f, 0.23625f, 0.22375f, 0.21375f, 0.20625f, 0.2025f, 0.2f, 0.2f},
		    {0.4f, 0.38f, 0.355f, 0.33f, 0.3125f, 0.295f, 0.2775f, 0.255f, 0.2275f, 0.1975f, 0.17125f, 
		    	0.15f, 0.135f, 0.1225f, 0.11125f, 0.1025f , 0.095f, 0.08875f, 0.08125f, 0.07375f, 0.0625f},
		    {0.175f, 0.16375f, 0.155f, 0.14625f, 0.13625f, 0.125f, 0.1125f, 0.09875f, 0.085f, 0.0725f, 0.06125f, 
		    	0.0525f, 0.045f, 0.04f, 0.035f, 0.03125f, 0.0275f, 0.02625f, 0.025f, 0.02375f, 0.0225f} };
	float timer=1;
	float[] vx = {0.3f, 0.306f, 0.312f, 0.324f, 0.348f, 0.396f, 0.492f, 0.684f, 0.955f, 0.905f, 0.855f};
	float[] vy = {0.25f, 0.312f, 0.374f, 0.436f, 0.424f, 0.388f, 0.328f, 0.292f, 0.268f, 0.256f, 0.25f};
	private int bmWidth;
	private int bmHeight;
	private float centerY;


	public DeleteFileView(Context context, Velbetor_UI ui, int btnWidth, File bitmapFile, callback call) {
		super(context);
		this.call = call;
		bitmap = Unity.getBitmapFromFile(bitmapFile, 1).get();
		// Height keeps the aspect ratio: a 540x960 picture on a 1080-wide screen becomes
		// 1080x1920.
		bitmap = Bitmap.createScaledBitmap(bitmap, ui.screenWidth, (int)((float)bitmap.getHeight()/bitmap.getWidth()*ui.screenWidth), true);

		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		centerY = ui.screenHeight/2 - h/2;

		bmWidth = (int) w;
		bmHeight = (int) h;

		FrameLayout.LayoutParams p= new FrameLayout.LayoutParams((int)(btnWidth*ui.scaleW), FrameLayout.LayoutParams.MATCH_PARENT);
		p.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		p.topMargin = (int)(10.0*ui.scaleH);
		setLayoutParams(p);

		// construct our mesh
		int index = 0;
		for (int y = 0; y <= HEIGHT; y++) {
			float fy = h * y / HEIGHT;
			for (int x = 0; x <= WIDTH; x++) {
				float fx = w * x / WIDTH;
				setXY(verts, index, fx, fy);
				setXY(orig, index, fx, fy);
				index += 1;
			}
		}
		if (myThread == null){
			myThread = new Thread(this);
			myThread.start();
		}
	}

	private static void setXY(float[] array, int index, float x, float y) {
		array[index*2 + 0] = x;
		array[index*2 + 1] = y;
	}

	@Override protected void onDraw(Canvas canvas) {
		// The fields x and y stay 1 in this class, so the mesh is drawn 1 px right of the edge and
		// centerY + 1 down, which centres it vertically.
		canvas.translate(x, centerY + y);
		canvas.drawBitmapMesh(bitmap, WIDTH, HEIGHT, verts, 0, null, 0, null);
	}

	private boolean warp(){
		final float[] dst = verts;

		for (int i = 0; i <= HEIGHT; i++) {
			int col = i * (WIDTH+1) * 2;
			// Row i spans bmWidth*v[times][i], and column j sits at j tenths of that span with y
			// unchanged; warp returns true once the last row of v has been used.
			float nums = bmWidth * v[times][i] / WIDTH;
			for (int j = 0; j <= WIDTH; j++) {
				dst[col + j * 2 + 0] = j * nums;
			}
		}
		times++;
		return times>v.length-1;
	}

	
	/**
	 * Moves every vertex one step: x towards targetX (fast from the right, 1/20 speed from the
	 * left) and y downwards towards targetY. Steps grow because timer rises 0.6 per call.
	 * Returns true only when all x or all y already sit on their targets.
	 */
	private boolean warp2(int m, int n, float targetX, float targetY){
		boolean x=true, y=true;
		final float[] dst = verts;
		
		timer+=0.6f;
		float yStep,xStep;
		for (int i = 0; i <= HEIGHT; i++) {
			int col = i * (WIDTH+1) * 2;
			// Worked step: bmWidth 1080 gives n = 54; on the first call timer is 1.6, so row 0
			// moves x by 54*0.3*1.6 = 25.92 px.
			xStep = n * vx[i] * timer;
			for (int j = 0; j <= WIDTH; j++) {
				//X方向
				int p = col + j * 2;
				if (dst[p] != targetX) {
					if (dst[p] > targetX) {
						if (Math.abs(dst[p]-targetX) >= xStep) {
							dst[p] -= xStep;
						}
						else {
							dst[p] = targetX;
						}
					} else if (dst[p] < targetX) {
						if (Math.abs(dst[p]-targetX) >= xStep/20) {
							dst[p] += xStep/20;
						}
						else {
							dst[p] = targetX;
						}
					}
					x=false;
				}
				//Y方向
				yStep = m * vy[j] * timer;
				if (dst[p+1] != targetY) {
					if (Math.abs(dst[p+1]-targetY) >= yStep) {
						dst[p+1] += yStep;
					}
					else {
							dst[p+1] = targetY;
					}
					y=false;
				}
			}
		}
		return x||y;
	}

	@Override
	public void run() {
		// n and m are half a mesh cell; targetX is half the first cell width (orig[2] is the x of
		// vertex 1), e.g. 54 for a 1080-wide bitmap, and targetY is the bitmap bottom.
		int n = bmWidth/WIDTH/2;
		int m = bmHeight/HEIGHT/2;
		float targetX = orig[2]/2;
		float targetY = bmHeight;

		// When delFile returns false nothing animates and changeUiAfterDel is not called.
		if (call.delFile()) {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					// 每80毫秒刷新一次屏幕
					Thread.sleep(80);
					
					if (warp2(m,n,targetX,targetY))
						break;
				} catch (InterruptedException e) {
					// Restoring the interrupt flag makes the while test end the loop after this
					// redraw.
					Thread.currentThread().interrupt();
				}
				postInvalidate();
			}
			System.out.println("timer="+timer);
			// Runs on this worker thread, not the UI thread, so implementations must post any view
			// changes.
			call.changeUiAfterDel();
		}
	}

	public interface callback {
		public boolean delFile();
		public void changeUiAfterDel();
	}

}
