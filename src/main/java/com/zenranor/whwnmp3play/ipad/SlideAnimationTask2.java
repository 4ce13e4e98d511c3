/*
 * Runs a slide animation across two threads. doInBackground steps a local margin and clamps it,
 * while onProgressUpdate and onPostExecute apply each value on the UI thread. Every applied margin
 * also sets image3dView's width to its negation, so a margin of -200 gives a width of 200.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.AsyncTask;
import android.view.View;

/**
 * Steps contentParams.rightMargin by a fixed delta until it passes minRightMargin or maxRightMargin,
 * publishing each step to the UI thread.
 */
final class SlideAnimationTask2 extends AsyncTask<Integer, Integer, Integer> {
	final Mp3MakeThreeDSlidingLayout layout;

	SlideAnimationTask2(Mp3MakeThreeDSlidingLayout layout) {
		this.layout = layout;
	}

	@Override
	protected final Integer doInBackground(Integer... slideDeltaArray) {
		// The steps work on a local copy of the margin, and layout params are written only in the
		// UI-thread callbacks below.
		int rightMargin = layout.contentParams.rightMargin;
		while (true) {
			rightMargin += slideDeltaArray[0];
			if (rightMargin < layout.minRightMargin) {
				rightMargin = layout.minRightMargin;
				break;
			} else if (rightMargin > layout.maxRightMargin) {
				rightMargin = layout.maxRightMargin;
				break;
			}
			// Example: starting at -300 with delta 50, min -600 and max 0, the values -250 through
			// 0 are published; the next step, 50, clamps to 0 and ends the loop.
			publishProgress(new Integer[] { rightMargin });
			Mp3MakeThreeDSlidingLayout.sleepStep();
		}

		// A positive delta slides the content back over the menu; a zero or negative one opens it.
		if (slideDeltaArray[0] > 0) {
			layout.menuOpen = false;
		} else {
			layout.menuOpen = true;
		}

		Mp3MakeThreeDSlidingLayout.stopDragging(this.layout);
		return rightMargin;
	}

	@Override
	protected final void onPostExecute(Integer rightMargin) {
		layout.contentParams.rightMargin = rightMargin.intValue();
		layout.contentView.setLayoutParams(layout.contentParams);
		layout.imageParams = layout.image3dView.getLayoutParams();
		layout.imageParams.width = (-layout.contentParams.rightMargin);
		layout.image3dView.setLayoutParams(layout.imageParams);
		// Only an opened menu swaps image3dView for menuView here; otherwise visibility is left as
		// the progress updates set it through updateViewVisibility.
		if (layout.menuOpen) {
			layout.image3dView.setVisibility(View.INVISIBLE);
			layout.menuView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final void onProgressUpdate(Integer... rightMargin) {
		layout.contentParams.rightMargin = rightMargin[0];
		layout.contentView.setLayoutParams(layout.contentParams);
		layout.imageParams = layout.image3dView.getLayoutParams();
		layout.imageParams.width = (-layout.contentParams.rightMargin);
		layout.image3dView.setLayoutParams(layout.imageParams);
		layout.updateViewVisibility();
		layout.clearTouchedState();
	}
}
