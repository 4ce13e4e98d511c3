/*
 * Turns gestures detected on a HorizontalListView into list behavior. Down and fling go straight
 * to the view's own handlers. Scroll distance is added to its scrollOffset while holding the
 * view's lock, and then a relayout is requested. Long presses and confirmed taps are hit-tested
 * against each visible child to fire the view's item listeners. A child index i maps to adapter
 * position i + leftViewIndex + 1.
 */
package com.zenranor.whwnmp3play.ipad;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

@SuppressWarnings("synthetic-access")
final class HorizontalListGestureListener extends
GestureDetector.SimpleOnGestureListener {

	HorizontalListGestureListener(HorizontalListView horizontallistview) {
		super();
		
		listView = horizontallistview;
	}
	
    /**
     * The child's rectangle comes from its on-screen location and is compared with the event's raw
     * screen coordinates, so the parent's offsets don't affect the test. Rect.contains excludes
     * the right and bottom edges.
     */
    private static boolean isEventInView(MotionEvent motionevent, View view)
    {
        Rect rect;
        int ai[];
        rect = new Rect();
        ai = new int[2];
        view.getLocationOnScreen(ai);
        rect.set(ai[0], ai[1], ai[0] + view.getWidth(), ai[1] + view.getHeight());
        return rect.contains((int)motionevent.getRawX(), (int)motionevent.getRawY());
    }

    public final boolean onDown(MotionEvent motionevent)
    {
        return listView.handleDown();
    }

    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        // Only the horizontal velocity f is passed on; the vertical velocity f1 is dropped.
        return listView.handleFling(f);
    }

    public final void onLongPress(MotionEvent motionevent)
    {
        int i;
        int j;
        i = listView.getChildCount();
        j = 0;
        // The loop stops at the first child that contains the press, and nothing fires if none
        // does. Example: with leftViewIndex 3, pressing the child at j = 1 reports position 5.
        do
        {
            if(j >= i)
            {
                break;
            }
            View view = listView.getChildAt(j);
            if(isEventInView(motionevent, view))
            {
                if(listView.onItemLongClickListener != null)
                {
                    HorizontalListView horizontallistview = listView;
                    long l = listView.adapter.getItemId(j + (listView.leftViewIndex + 1));
                    horizontallistview.onItemLongClickListener.onItemLongClick(horizontallistview, view, j + (listView.leftViewIndex + 1), l);
                }
                break;
            }
            j++;
        } while(true);
    }

    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
    	synchronized (listView){
        	// f is the distance since the previous scroll event and is truncated to int, so
        	// fractional pixels are dropped. The lock keeps this update from interleaving with
        	// other code that synchronizes on the same view.
        	listView.scrollOffset = listView.scrollOffset + (int)f;
        }
        listView.requestLayout();
        return true;
    }

    /**
     * Uses the same hit test as a long press, but fires the click listener and then the selected
     * listener for the hit child. It returns true even when no child is hit, so the tap is always
     * consumed.
     */
    public final boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        int i;
        i = 0;
        do
        {
            if(i >= listView.getChildCount())
            {
                break;
            }
            View view = listView.getChildAt(i);
            if(isEventInView(motionevent, view))
            {
                if(listView.onItemClickListener != null)
                {
                    HorizontalListView horizontallistview = listView;
                    long l = listView.adapter.getItemId(i + (listView.leftViewIndex + 1));
                    horizontallistview.onItemClickListener.onItemClick(horizontallistview, view, i + (listView.leftViewIndex + 1), l);
                }
                if(listView.onItemSelectedListener != null)
                {
                    HorizontalListView horizontallistview1 = listView;
                    long l1 = listView.adapter.getItemId(i + (listView.leftViewIndex + 1));
                    horizontallistview1.onItemSelectedListener.onItemSelected(horizontallistview1, view, i + (listView.leftViewIndex + 1), l1);
                }
                break;
            }
            i++;
        } while(true);
        return true;
    }

    final HorizontalListView listView;
	
}
