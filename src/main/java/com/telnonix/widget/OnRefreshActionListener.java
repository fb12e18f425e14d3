package com.telnonix.widget;

/**
 * Pull-to-refresh and load-more of a RefreshListView.
 */
public interface OnRefreshActionListener {
	void onRefresh();

	void onMore();
}
