/*
 * Each time it runs, it requests a fresh layout of the given HorizontalListView, so a relayout can
 * be posted instead of called directly.
 */
package com.zenranor.whwnmp3play.ipad;

@SuppressWarnings("synthetic-access")
final class LayoutRequestRunnable implements Runnable {

    LayoutRequestRunnable(HorizontalListView horizontallistview)
    {
    	listView = horizontallistview; 
    }
    
	@Override
	public void run() {
		listView.requestLayout();
	}
	
    final HorizontalListView listView;
}
