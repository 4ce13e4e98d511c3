/*
 * Shows a seek-bar percentage on the demo screen. Each message's bundle carries a float under
 * "key", which is written into timeOneView after a fixed label and followed by "/100"; a missing
 * key reads as 0.0, as Bundle.getFloat defaults to zero.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class DemoProgressHandler extends Handler
{
	DemoProgressHandler(Whwn_SeekBarDemo_Define define)
	{
		this.demo = define;
	}

	public final void handleMessage(Message message)
	{
		Bundle bundle = message.getData();
		float f = bundle.getFloat("key");
		demo.timeOneView.setText((new StringBuilder("\u5F53\u524D\u62D6\u52A8\u4F4D\u7F6E\u5360 :       ")).append(f).append("/100").toString());
	}

	final Whwn_SeekBarDemo_Define demo;
}
