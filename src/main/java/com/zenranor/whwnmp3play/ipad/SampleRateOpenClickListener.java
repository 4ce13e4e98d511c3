/*
 * When the sample-rate label is clicked, shows the rate strings given at construction in a list
 * dialog. The chosen row is handled by a SampleRateSelectListener that reaches the activity
 * through this object.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;

/**
 *	采样频率选择标签的点击侦听器；
 *	点击后通过对话框进行采样率选择设定；
 */
final class SampleRateOpenClickListener implements View.OnClickListener
{

	final Mp3MakeActivity activity;
	
	private final String[] items;
	
	SampleRateOpenClickListener(Mp3MakeActivity activity, String[] items)
	{
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void onClick(View v)
	{
		new AlertDialog.Builder(this.activity).setItems(this.items, new SampleRateSelectListener(this)).show();//选择要改变的采样率
	}
}
