/*
 * Scrolls the title text sideways by visualGap pixels per tick, reposting itself on scrollHandler
 * every scrollIntervalMs while titleWidth is above 1. Once the scroll passes one and a half view
 * widths, the text jumps back to -titleWidth/8. If pendingEcho is positive, pendingBass counts
 * these wraps and scrolling stops at position 1.
 */
package com.zenranor.whwnmp3play.ipad;

final class ScrollAnimationRunnable
  implements Runnable
{
  final Mp3PlayActivity activity;

  ScrollAnimationRunnable(Mp3PlayActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    if (this.activity.titleWidth > 1)
    {
      this.activity.nameText.invalidate();
      this.activity.scrollPos = (this.activity.visualGap + this.activity.scrollPos);
      this.activity.nameText.scrollTo(this.activity.scrollPos, 0);
      if (this.activity.nameText.getScrollX() > 3 * this.activity.nameText.getWidth() / 2)
      {
        // scrolled past the end: start again from the left
        this.activity.nameText.scrollTo(-this.activity.titleWidth / 8, 0);
        this.activity.scrollPos = (-this.activity.titleWidth / 8);
        // Example, with pendingBass starting at 0 and pendingEcho 2: the first wrap raises
        // pendingBass to 1 and scrolling continues. The second wrap makes it 2, parks the text at
        // 1 and posts nothing more. A pendingEcho of 0 scrolls without end.
        if (this.activity.pendingEcho > 0)
        {
          this.activity.pendingBass = (1 + this.activity.pendingBass);
          if (this.activity.pendingBass < this.activity.pendingEcho)
          {
            this.activity.scrollHandler.postDelayed(this, this.activity.scrollIntervalMs);
          }
          else
          {
            this.activity.nameText.scrollTo(1, 0);
            this.activity.scrollPos = 1;
            this.activity.scrollHandler.removeCallbacks(this.activity.titleScrollTask);
          }
        }
        else
        {
          this.activity.scrollHandler.postDelayed(this, this.activity.scrollIntervalMs);
        }
      }
      else
      {
        this.activity.scrollHandler.postDelayed(this, this.activity.scrollIntervalMs);
      }
    }
  }
}
