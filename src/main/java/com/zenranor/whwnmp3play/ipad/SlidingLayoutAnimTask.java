/*
 * Animates the sliding layout by stepping the content view's right margin on a background thread.
 * Each step is applied on the UI thread through publishProgress, and the 3D image view's width is
 * kept at the negative of the margin. When the margin passes minRightMargin or maxRightMargin the
 * loop ends at that limit. The sign of the step sets menuOpen, with a positive step meaning
 * closed. onPostExecute applies the final margin and, when the menu is open, hides the image view
 * and shows the menu view.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.AsyncTask;
import android.view.View;

final class SlidingLayoutAnimTask extends AsyncTask<Integer, Integer, Integer>
{
  final Mp3PlayThreeDSlidingLayout layout;

  SlidingLayoutAnimTask(Mp3PlayThreeDSlidingLayout layout)
  {
    this.layout = layout;
  }

  protected final Integer doInBackground(Integer[] steps)
  {
    int i = this.layout.contentParams.rightMargin;
    int result;
    // move the margin step by step until it reaches one of its limits
    while (true)
    {
      // The step must be non-zero for the loop to end. Example: from -300 with step 50, the values
      // -250, -200 and so on are published while they stay within the limits, and the first value
      // past a limit is replaced by the limit itself.
      i += steps[0].intValue();
      if (i < this.layout.minRightMargin)
      {
        result = this.layout.minRightMargin;
        break;
      }
      if (i > this.layout.maxRightMargin)
      {
        result = this.layout.maxRightMargin;
        break;
      }
      publishProgress(new Integer[] { Integer.valueOf(i) });
      Mp3PlayThreeDSlidingLayout.sleepStep();
    }
    if (steps[0].intValue() > 0)
      this.layout.menuOpen = false;
    else
      this.layout.menuOpen = true;
    Mp3PlayThreeDSlidingLayout.stopDragging(this.layout);
    return Integer.valueOf(result);
  }

  protected final void onPostExecute(Integer margin)
  {
    this.layout.contentParams.rightMargin = margin.intValue();
    this.layout.contentView.setLayoutParams(this.layout.contentParams);
    this.layout.imageParams = this.layout.image3dView.getLayoutParams();
    this.layout.imageParams.width = (-this.layout.contentParams.rightMargin);
    this.layout.image3dView.setLayoutParams(this.layout.imageParams);
    if (this.layout.menuOpen)
    {
      this.layout.image3dView.setVisibility(View.INVISIBLE);
      this.layout.menuView.setVisibility(View.VISIBLE);
    }
  }

  protected final void onProgressUpdate(Integer[] margins)
  {
    this.layout.contentParams.rightMargin = margins[0].intValue();
    this.layout.contentView.setLayoutParams(this.layout.contentParams);
    this.layout.imageParams = this.layout.image3dView.getLayoutParams();
    this.layout.imageParams.width = (-this.layout.contentParams.rightMargin);
    this.layout.image3dView.setLayoutParams(this.layout.imageParams);
    this.layout.updateViewVisibility();
    this.layout.clearTouchedState();
  }
}
