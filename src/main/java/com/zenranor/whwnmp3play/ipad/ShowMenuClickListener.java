/*
 * Opens the list screen's menu as a ListChoiceDialog placed below the menu button. The items are
 * song scan, song sort and clear song list, plus add-to-my-playlist only in view mode 5. Any
 * dialog still held in the activity's itemHolder is dismissed and replaced by the new one.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Display;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

final class ShowMenuClickListener implements View.OnClickListener {
    private final ImageButton menuButton;
    final LocalMp3Activity activity;

    ShowMenuClickListener(LocalMp3Activity activity, ImageButton menuButton) {
        super();
        this.activity = activity;
        this.menuButton = menuButton;
    }

    @Override
    public final void onClick(View view) {
        List items = new ArrayList();
        items.add("歌曲扫描");
        items.add("歌曲排序");
        items.add("清空歌曲列表");
        if(this.activity.viewMode == 5) {
            items.add("添加到我的歌单");
        }

        Display display = this.activity.getWindowManager().getDefaultDisplay();
        // The popup is two thirds of each display dimension; for example, a 1080 x 1920 display
        // gives 720 x 1280.
        int popupWidth = display.getWidth() * 2 / 3;
        int popupHeight = display.getHeight() * 2 / 3;
        if(this.activity.itemHolder != null) {
            this.activity.itemHolder.dismiss();
        }

        this.activity.itemHolder = new ListChoiceDialog(this.activity, items, this.activity.titleMenu, popupWidth, popupHeight);
        // The top edge sits 100 px below the bottom edge of the button, measured in the button's
        // parent coordinates.
        int top = this.menuButton.getTop() + this.menuButton.getHeight() + 100;
        this.activity.itemHolder.setPosition(display.getWidth(), top);
        if(this.activity.itemHolder.isShowing()) {
            this.activity.itemHolder.dismiss();
        }
        else {
            this.activity.itemHolder.show();
        }
    }
}
