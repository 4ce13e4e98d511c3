package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

/**
 *	复选框状态变化时的监听器；
 *	当复选框被选中或取消选中时，记录选中状态，相应改变列表上方统计信息标签的当前选中个数显示；
 */
final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
		
	/**
	 * Each box reports to this listener. It recounts all rows on every change, so the label always
	 * matches checkStates.
	 */
	final LocalSaveAdapter owner;
	private final int index;
	
	/**
	 * 构造函数
	 * @param owner 所属的内部适配器对象
	 * @param index 应用该监听器的列表条目序号
	 */
	CheckChangeListener(LocalSaveAdapter owner, int index)
	{
		this.owner = owner;
		this.index = index;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		int i;
		if(isChecked)
		{
			// Both branches store this row's state and then count over songs.size(), so
			// checkStates must have at least that many entries.
			owner.activity.checkStates.set(this.index, true);
			// Example: rows 1 and 4 are checked and row 2 is then checked, so the label reads
			// "选择3个MP3音频文件".
			int checkedCount = 0;
			for(i = 0; i < owner.activity.songs.size(); i++)
				if(owner.activity.checkStates.get(i)) checkedCount++;
			String areaString = "选择" + checkedCount + "个MP3音频文件";
			owner.activity.statusText.setText(areaString);
		}
		else
		{
			owner.activity.checkStates.set(this.index, false);
			int checkedCount = 0;
			for(i = 0; i < owner.activity.songs.size(); i++)
				if(owner.activity.checkStates.get(i)) checkedCount++;
			String areaString = "选择" + checkedCount + "个MP3音频文件";
			owner.activity.statusText.setText(areaString);
		}
	}
}
