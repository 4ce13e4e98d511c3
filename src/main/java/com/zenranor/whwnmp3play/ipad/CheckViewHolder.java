/*
 * Keeps one list row's check box and two text views together so an adapter can reach them
 * directly, along with the owning LocalSaveActivity.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 *	复选列表控件结构数据项；
 *	保存列表条目中的控件引用，用于布局显示及快速访问；
 */
public final class CheckViewHolder
{
	public CheckBox checkBox;//列表复选框
	public TextView titleText;//列表文本框
	public TextView durationText;//列表文本框
	
	final LocalSaveActivity activity;//所属的本地保存界面活动对象引用
	
	public CheckViewHolder(LocalSaveActivity activity)
	{
		this.activity = activity;
	}
}
