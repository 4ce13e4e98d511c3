/*
 * Reports drags on the demo screen's seek bar. Each progress change puts a fixed status text into
 * timeTwoView and posts the position, as a percentage, to demo.updateHandler in a message with
 * what 0. Starting and stopping a drag only change the status text.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.Bundle;
import android.os.Message;
import android.widget.SeekBar;

final class DemoSeekBarListener
	implements android.widget.SeekBar.OnSeekBarChangeListener
{
	DemoSeekBarListener(Whwn_SeekBarDemo_Define define)
	{
		this.demo = define;
	}

	public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
	{
		demo.timeTwoView.setText("\u6B63\u5728\u8FDB\u884C\u62D6\u52A8\u64CD\u4F5C\uFF0C\u8FD8\u6CA1\u6709\u505C\u4E0B\u6765\u4E00\u76F4\u518D\u62D6\u52A8");
		Message message = new Message();
		Bundle bundle = new Bundle();
		// Both operands are cast to float so the ratio keeps its fraction: progress 37 with max
		// 200 gives 0.185, sent as 18.5.
		float f = (float)seekbar.getProgress() / (float)seekbar.getMax();
		bundle.putFloat("key", f * 100F);
		message.setData(bundle);
		message.what = 0;
		demo.updateHandler.sendMessage(message);
	}

	public final void onStartTrackingTouch(SeekBar seekbar)
	{
		demo.timeTwoView.setText("\u8FDB\u5EA6\u5F00\u59CB\u6539\u53D8");
	}

	public final void onStopTrackingTouch(SeekBar seekbar)
	{
		demo.timeTwoView.setText("\u505C\u6B62\u62D6\u52A8\u4E86\uFF01");
	}

	final Whwn_SeekBarDemo_Define demo;
}
