/*
 * Tints a view's background with ListPlayActivity.brightMatrix while the view has focus and
 * restores identityMatrix when focus leaves. After each filter change the same drawable is set as
 * the background again.
 */
package com.zenranor.whwnmp3play.ipad;

import android.graphics.ColorMatrixColorFilter;
import android.view.View;

final class FocusHighlightListener
    implements android.view.View.OnFocusChangeListener
{

    FocusHighlightListener()
    {
    }

    public final void onFocusChange(View view, boolean flag)
    {
        if(flag)
        {
            // The view must have a background; a null background throws here.
            view.getBackground().setColorFilter(new ColorMatrixColorFilter(ListPlayActivity.brightMatrix));
            view.setBackgroundDrawable(view.getBackground());
        } else
        {
            view.getBackground().setColorFilter(new ColorMatrixColorFilter(ListPlayActivity.identityMatrix));
            view.setBackgroundDrawable(view.getBackground());
        }
    }
}
