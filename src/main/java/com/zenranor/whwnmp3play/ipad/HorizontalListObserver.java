/*
 * Redraws HorizontalListView when its adapter data changes. A change resets the view's data state
 * while holding the view's lock, and an invalidation fully resets the view; both then invalidate
 * it and request layout.
 */
package com.zenranor.whwnmp3play.ipad;

import android.database.DataSetObserver;

final class HorizontalListObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListObserver(HorizontalListView horizontallistview) {
	super();
	listView = horizontallistview;
    }

    @Override
    public final void onChanged() {
	synchronized (listView) {
	    HorizontalListView.resetDataState(listView);
	}
	listView.invalidate();
	listView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
	listView.reset();
	listView.invalidate();
	listView.requestLayout();
    }
}
