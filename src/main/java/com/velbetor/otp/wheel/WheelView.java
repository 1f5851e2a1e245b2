/*
 * A FrameLayout that shows a single item view from its adapter: the one for currentItem.
 * setCurrentItem either jumps at once or, when animated, posts the turn runnable on the handler.
 * The runnable then moves one item every TURN_STEP_MS until currentItem reaches targetItem.
 * Changing listeners hear every single step, and scrolling listeners hear only the start and the
 * end of a turn. The data observer redraws the item when the adapter reports a change.
 */
package com.velbetor.otp.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.velbetor.otp.wheel.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Shows the adapter's item view for the current item. An animated setCurrentItem turns through
 * every item in between, one every TURN_STEP_MS; a tap reports the current item.
 */
public class WheelView extends FrameLayout {
	/**
	 * One step per 50 ms: a turn from 0 to 15 posts at 50, steps 15 times up to 750 ms, and
	 * finishes on the run at 800 ms.
	 */
	private static final int TURN_STEP_MS = 50;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	/**
	 * Every setCurrentItem call overwrites this, even during a turn, so a running turn heads for
	 * the latest target.
	 */
	private int targetItem = 0;
	/**
	 * Guards against posting a second turn runnable while one is already in the handler's queue.
	 */
	private boolean turning = false;
	private View itemView;
	private Handler handler = new Handler();

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			showItem();
		}
	};

	/** One step towards targetItem, until the wheel stands on it. */
	private Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (currentItem != targetItem) {
				// The direction is chosen again on each step, so a new target below the current
				// item reverses a turn already under way.
				setItem(currentItem + (targetItem > currentItem ? 1 : -1));
				handler.postDelayed(this, TURN_STEP_MS);
			} else {
				turning = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(WheelView.this);
				}
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (OnWheelClickedListener listener : clickingListeners) {
					listener.onItemClicked(WheelView.this, currentItem);
				}
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// The old adapter is unregistered first, so its later changes no longer redraw this wheel.
		if (this.viewAdapter != null) this.viewAdapter.unregisterDataSetObserver(dataObserver);
		this.viewAdapter = viewAdapter;
		viewAdapter.registerDataSetObserver(dataObserver);
		showItem();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index, boolean animated) {
		targetItem = index;
		// A jump also sets targetItem, so a turn already running finds current equal to target on
		// its next run and ends.
		if (!animated) {
			setItem(index);
		} else if (!turning && index != currentItem) {
			turning = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			handler.postDelayed(turn, TURN_STEP_MS);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private void setItem(int index) {
		int old = currentItem;
		currentItem = index;
		showItem();
		// Setting the same item again redraws it but tells changing listeners nothing.
		if (old != index) {
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	private void showItem() {
		if (viewAdapter == null) return;
		// The current item view is passed back as the cached view; when the adapter returns that
		// same view, the layout is left untouched.
		View view = viewAdapter.getItem(currentItem, itemView, this);
		if (view != itemView) {
			removeAllViews();
			itemView = view;
			addView(view);
		}
	}
}
