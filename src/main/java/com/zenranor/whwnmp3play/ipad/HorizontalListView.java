package com.zenranor.whwnmp3play.ipad;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：按 scrollOffset 横排适配器的子视图，手势滑动与甩动由 HorizontalListGestureListener 转来。
 * leftViewIndex is the adapter position just left of the first child shown.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	int leftViewIndex = -1;
	int scrollOffset;
	private int shownOffset;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final DataSetObserver dataObserver = new HorizontalListObserver(this);
	AdapterView.OnItemClickListener onItemClickListener;
	AdapterView.OnItemLongClickListener onItemLongClickListener;
	AdapterView.OnItemSelectedListener onItemSelectedListener;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this));
	}

	static void resetDataState(HorizontalListView view) {
		view.scrollOffset = Math.min(view.scrollOffset, view.maxOffset());
	}

	final void reset() {
		leftViewIndex = -1;
		scrollOffset = 0;
		shownOffset = 0;
		scroller.forceFinished(true);
		removeAllViewsInLayout();
	}

	final boolean handleDown() {
		scroller.forceFinished(true);
		return true;
	}

	final boolean handleFling(float velocityX) {
		synchronized (this) {
			scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
		}
		requestLayout();
		return true;
	}

	private int maxOffset() {
		int total = 0;
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			total += childWidth(i);
		}
		return Math.max(0, total - getWidth());
	}

	private int childWidth(int position) {
		View child = adapter.getView(position, null, this);
		child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
		return child.getMeasuredWidth();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			scrollOffset = scroller.getCurrX();
		}
		scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset()));
		shownOffset = scrollOffset;
		removeAllViewsInLayout();
		int x = 0;
		leftViewIndex = -1;
		for (int i = 0; i < adapter.getCount() && x - shownOffset < getWidth(); i++) {
			View child = adapter.getView(i, null, this);
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
			int width = child.getMeasuredWidth();
			if (x + width <= shownOffset) {
				leftViewIndex = i;
			} else {
				addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
				child.layout(x - shownOffset, 0, x - shownOffset + width, child.getMeasuredHeight());
			}
			x += width;
		}
		if (!scroller.isFinished()) {
			post(new LayoutRequestRunnable(this));
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev) | gestureDetector.onTouchEvent(ev);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter listAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = listAdapter;
		adapter.registerDataSetObserver(dataObserver);
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}
}
