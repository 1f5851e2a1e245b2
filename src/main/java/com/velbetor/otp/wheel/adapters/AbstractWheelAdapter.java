package com.velbetor.otp.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Base of the view-based wheel adapters: no empty item, and the observers registered with it are
 * told when its data changes.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {
	private List<DataSetObserver> datasetObservers = new LinkedList<DataSetObserver>();

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		// null means there is no empty item view.
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// The same observer can be added twice and is then told twice. remove drops one
		// occurrence.
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservers.remove(observer);
	}

	/** Tells the registered observers that the items have changed. */
	protected void notifyDataChangedEvent() {
		// Iterates the list directly, so an observer must not register or unregister from inside
		// onChanged.
		for (DataSetObserver observer : datasetObservers) {
			observer.onChanged();
		}
	}
}
