package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

/**
 * 选项列表项点击事件监听
 */
final class ChoiceSelectedListener implements
        android.content.DialogInterface.OnClickListener {

    final ShowChoicesClickListener host;

    private final String[] choices;

    ChoiceSelectedListener(ShowChoicesClickListener showchoicesclicklistener,
            String[] s) {
        host = showchoicesclicklistener;
        choices = s;
    }

    /**
     * i is the position in choices. The saved mp3Control only matches its label while the array
     * keeps the same order.
     */
    public final void onClick(DialogInterface dialoginterface, int i) {
        host.activity.playControlButton.setText(choices[i]);
        host.activity.app.mp3Control = i;
        host.activity.app.savePlayPrefs();

    }
}
