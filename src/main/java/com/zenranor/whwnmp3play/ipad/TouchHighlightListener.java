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
        // Action 0 is ACTION_DOWN and brightens the background. Action 1 is ACTION_UP and restores
        // identityMatrix.
        if(motionevent.getAction() == 0)
        {
            view.getBackground().setColorFilter(new ColorMatrixColorFilter(ListPlayActivity.brightMatrix));
            view.setBackgroundDrawable(view.getBackground());
        } else
        if(motionevent.getAction() == 1)
        {
            view.getBackground().setColorFilter(new ColorMatrixColorFilter(ListPlayActivity.identityMatrix));
            view.setBackgroundDrawable(view.getBackground());
        }
        // Returning false leaves the event to the view's own click handling.
        return false;
    }
}
