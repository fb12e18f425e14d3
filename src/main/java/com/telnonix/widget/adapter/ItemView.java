package com.telnonix.widget.adapter;

import android.view.View;

/**
 * One list row: its view, filled from one item.
 */
public interface ItemView<T> {
	View getView();

	void setData(T data);
}
