/*
 * Tab handler that switches MyInfoActivity to message filter 3 and refreshes the talk list.
 * Clicking while filter 3 is already active does nothing.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class ComposeTabClickListener implements View.OnClickListener {
    final MyInfoActivity activity;

    ComposeTabClickListener(MyInfoActivity myInfoActivity) {
        this.activity = myInfoActivity;
    }

    public final void onClick(View paramView) {
        if (activity.messageFilter != 3) {
            // The layouts change only when coming from filter 0, 1 or 2: the send form is shown
            // and the system info area hidden.
            if (activity.messageFilter < 3) {
                activity.talkSendLayout.setVisibility(View.VISIBLE);
                activity.systemInfoLayout.setVisibility(View.GONE);
            }
            activity.messageFilter = 3;
            activity.refreshTalkList();
        }
    }
}
