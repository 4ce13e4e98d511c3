/*
 * Gives touch feedback by swapping the background's colour filter between brightMatrix on press
 * and identityMatrix on release.
 */
package com.zenranor.whwnmp3play.ipad;

import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;

final class TouchHighlightListener
    implements android.view.View.OnTouchListener
{

    TouchHighlightListener()
    {
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // ACTION_DOWN brightens the background. ACTION_UP restores
        // identityMatrix.
        if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            view.getBackground().setColorFilter(new ColorMatrixColorFilter(ListPlayActivity.brightMatrix));
            view.setBackgroundDrawable(view.getBackground());
        } else
        if(motionevent.getAction() == MotionEvent.ACTION_UP)
        {
            view.getBackground().setColorFilter(new ColorMatrixColorFilter(ListPlayActivity.identityMatrix));
            view.setBackgroundDrawable(view.getBackground());
        }
        // Returning false leaves the event unconsumed, so the view's click handling still receives
        // it.
        return false;
    }
}
