/*
 * Opens the edit menu for the selected channel, or runs a slide animation on the layout when the
 * current index is 5 or more. A channel gets the menu only when it holds more than one sample and
 * is either out of edit mode or in the middle of a modification. Selections go to a
 * SegmentExportListener. Any earlier choiceDialog is dismissed before the new one replaces it.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Display;
import android.view.View;

import java.util.ArrayList;

/**
 *	编辑菜单按钮的点击处理侦听器；
 *	声道模式下弹出编辑菜单，否则切换滑动布局的菜单显示；
 */
final class EditMenuClickListener implements View.OnClickListener
{

	final Mp3MakeActivity activity;
	
	EditMenuClickListener(Mp3MakeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if(this.activity.currentChannelIndex < 5)//音频编辑菜单
		{
			if(this.activity.channelViews[this.activity.currentChannelIndex].samples != null && this.activity.channelViews[this.activity.currentChannelIndex].samples.size() > 1
					&& ((this.activity.channelViews[this.activity.currentChannelIndex].editMode == false) || (this.activity.channelViews[this.activity.currentChannelIndex].isModifying)))
			{
				ArrayList<String> strings = new ArrayList<String>();
				// While a modification is pending, the menu offers only commit and discard;
				// otherwise it offers the three extract options plus cancel.
				if(this.activity.channelViews[this.activity.currentChannelIndex].isModifying)//修改状态，显示提交修改和放弃修改
				{
					strings.add("提交修改   ");
					strings.add("放弃修改");
				}
				else
				{
					strings.add("直接裁减提取  ");
					strings.add("添加到头部  ");
					strings.add("添加到尾部 ");
					strings.add("取消");
				}
				SegmentExportListener editMenuListener = new SegmentExportListener(this.activity);
				Display disp = this.activity.getWindowManager().getDefaultDisplay();
				int w = disp.getWidth()/2;
				// Size is half the screen width by two thirds of its height, so an 800x480 display
				// gives 400x320.
				int h = disp.getHeight()*2/3;
				if(this.activity.choiceDialog != null) this.activity.choiceDialog.dismiss();
				this.activity.choiceDialog = new ListChoiceDialog(this.activity, strings, editMenuListener, w, h);
				w = disp.getWidth();
				this.activity.choiceDialog.setPosition(1, 60);
				if(this.activity.choiceDialog.isShowing()) this.activity.choiceDialog.dismiss();
				else this.activity.choiceDialog.show();
			}
		}
		else
		{//切换左右界面显示
			// isMenuOpen decides which of the two slide animations runs.
			if(this.activity.slidingLayout.isMenuOpen()) this.activity.slidingLayout.animateOpen();
			else this.activity.slidingLayout.animateClose();
		}
	}
}
