/*
 * Rebuilds the network-music menu on every click. It dismisses any dialog held in viewHolder, then
 * creates a new ListChoiceDialog sized to two thirds of the screen, using the item list chosen by
 * netType. It places the dialog below the anchor button and shows it, or dismisses it if it is
 * already showing. The dialog is stored on the activity so that the next click can dismiss it.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Display;
import android.view.View;
import android.widget.ImageButton;

import java.util.List;

/**
 * 显示 "网络音乐" 弹出菜单监听。
 * 点击后在按钮下方弹出 ListChoiceDialog 菜单。
 */
final class ShowPopupClickListener implements View.OnClickListener {

	final NetMp3Activity activity;
	
	/**
	 * 构建弹出菜单的两组数据。
	 *   - menuItemList：netType 为 0 时的菜单项
	 *   - menuItemList2：其它 netType 时的菜单项
	 */
	private final List menuItemList;
	private final List menuItemList2;
	private final ImageButton anchorButton;

	ShowPopupClickListener(NetMp3Activity a, List l1,
			List l2, ImageButton b) {
		activity = a;
		menuItemList = l1;
		menuItemList2 = l2;
		anchorButton = b;
	}

	/** 弹出网络音乐菜单 */
	public final void onClick(View v) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		// 对话框宽度为屏幕 2/3，高度为屏幕 2/3
		int dlgW = display.getWidth() * 2 / 3;
		int dlgH = display.getHeight() * 2 / 3;
		// 关闭已显示的旧菜单
		if (activity.viewHolder != null) activity.viewHolder.dismiss();
		// 创建新的菜单对话框
		if (activity.netType == 0) {
			activity.viewHolder = new ListChoiceDialog(activity, menuItemList, activity.menuAdapter, dlgW, dlgH);
		} else {
			activity.viewHolder = new ListChoiceDialog(activity, menuItemList2, activity.menuAdapter, dlgW, dlgH);
		}
		// Y is 80 pixels below the anchor's bottom edge, and X is the full display width.
		int posY = anchorButton.getTop() + anchorButton.getHeight() + 80;
		int posX = display.getWidth();
		activity.viewHolder.setPosition(posX, posY);
		if (activity.viewHolder.isShowing())
			activity.viewHolder.dismiss();
		else
			activity.viewHolder.show();
	}
}
