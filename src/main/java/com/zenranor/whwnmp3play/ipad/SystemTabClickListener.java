/*
 * Tab handler that switches MyInfoActivity to message filter 0 and refreshes the talk list.
 * Clicking while filter 0 is already active does nothing.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class SystemTabClickListener implements View.OnClickListener {
    final MyInfoActivity activity;

    SystemTabClickListener(MyInfoActivity myInfoActivity) {
        this.activity = myInfoActivity;
    }

    public final void onClick(View paramView) {
        if (activity.messageFilter != 0) {
            // Only coming from filter 3 swaps the layouts back to the system info area; from 1 or
            // 2 they are left alone.
            if (activity.messageFilter > 2) {
                activity.talkSendLayout.setVisibility(View.GONE);
                activity.systemInfoLayout.setVisibility(View.VISIBLE);
            }
            activity.messageFilter = 0;
            activity.refreshTalkList();
        }
    }
}
