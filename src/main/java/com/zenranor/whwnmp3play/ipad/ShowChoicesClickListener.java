/*
 * On a click, shows a dialog listing the choices strings. The same array goes to
 * ChoiceSelectedListener, so the picked position stores as app.mp3Control while its label stays in
 * step.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;

/**
 * 点击后弹出选项列表的点击事件监听
 */
final class ShowChoicesClickListener implements android.view.View.OnClickListener {


    final PlaySetupActivity activity;

    private final String[] choices;

    ShowChoicesClickListener(PlaySetupActivity playsetupactivity, String[] s) {
        activity = playsetupactivity;
        choices = s;
    }

    public final void onClick(View view) {
        (new AlertDialog.Builder(activity)).
                setItems(choices, new ChoiceSelectedListener(this, choices)).
                show();
    }
}
