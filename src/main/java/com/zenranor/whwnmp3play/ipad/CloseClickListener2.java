/*
 * Click handler that closes the MyInfoActivity it was built with.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
    final MyInfoActivity activity;

    CloseClickListener2(MyInfoActivity myInfoActivity) {
        this.activity = myInfoActivity;
    }

    public final void onClick(View paramView) {
        activity.finish();
    }
}
