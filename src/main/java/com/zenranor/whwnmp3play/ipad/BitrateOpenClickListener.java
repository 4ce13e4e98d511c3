/*
 * When the bitrate label is clicked, shows the bitrate strings given at construction in a list
 * dialog. The chosen row is handled by a BitrateSelectListener that reaches the activity through
 * this object.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;

/**
 *	码率选择区的文本标签点击调用侦听器；
 *	用于改变所属界面上的码率对应标签的文本描述；
 */
final class BitrateOpenClickListener implements View.OnClickListener
{

	final Mp3MakeActivity activity;
	
	private final String[] items;//码率选择用的字符串数据列表
	
	BitrateOpenClickListener(Mp3MakeActivity activity, String[] items)
	{
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void onClick(View v)
	{
		new AlertDialog.Builder(this.activity).setItems(this.items, new BitrateSelectListener(this)).show();//选择要改变的码率
	}
}
