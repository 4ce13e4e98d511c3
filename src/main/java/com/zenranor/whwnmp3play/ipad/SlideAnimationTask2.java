package com.zenranor.whwnmp3play.ipad;

import android.os.AsyncTask;

/**
 * Steps slideMarginParams.rightMargin by a fixed delta until it passes leftEdge or rightEdge,
 * publishing each step to the UI thread.
 */
final class SlideAnimationTask2 extends AsyncTask<Integer, Integer, Integer> {
	final Mp3MakeThreeDSlidingLayout layout;

	SlideAnimationTask2(Mp3MakeThreeDSlidingLayout layout) {
		this.layout = layout;
	}

	@Override
	protected final Integer doInBackground(Integer... slideDeltaArray) {
		int rightMargin = layout.slideMarginParams.rightMargin;
		while (true) {
			// The delta must be non-zero, or no edge is ever reached.
			rightMargin += slideDeltaArray[0];
			if (rightMargin < layout.leftEdge) {
				rightMargin = layout.leftEdge;
				break;
			} else if (rightMargin > layout.rightEdge) {
				rightMargin = layout.rightEdge;
				break;
			}
			// The clamped edge value is not published here. onPostExecute applies it.
			publishProgress(new Integer[] { rightMargin });
			Mp3MakeThreeDSlidingLayout.access$500();
		}

		// A positive delta leaves the menu shown. A zero or negative delta marks it hidden.
		if (slideDeltaArray[0] > 0) {
			layout.menuHidden = false;
		} else {
			layout.menuHidden = true;
		}

		Mp3MakeThreeDSlidingLayout.access$600(this.layout);
		return rightMargin;
	}

	@Override
	protected final void onPostExecute(Integer rightMargin) {
		layout.slideMarginParams.rightMargin = rightMargin.intValue();
		layout.mainLayout.setLayoutParams(layout.slideMarginParams);
		layout.menuParams = layout.menuLayout.getLayoutParams();
		// Menu width mirrors the negative margin: rightMargin -200 gives width 200.
		layout.menuParams.width = (-layout.slideMarginParams.rightMargin);
		layout.menuLayout.setLayoutParams(layout.menuParams);
		if (layout.menuHidden) {
			// 4 is INVISIBLE, 0 is VISIBLE.
			layout.menuLayout.setVisibility(4);
			layout.vuLayout.setVisibility(0);
		}
	}

	@Override
	protected final void onProgressUpdate(Integer... rightMargin) {
		layout.slideMarginParams.rightMargin = rightMargin[0];
		layout.mainLayout.setLayoutParams(layout.slideMarginParams);
		layout.menuParams = layout.menuLayout.getLayoutParams();
		layout.menuParams.width = (-layout.slideMarginParams.rightMargin);
		layout.menuLayout.setLayoutParams(layout.menuParams);
		layout.updateViewVisibility();
		layout.clearTouchedState();
	}
}
