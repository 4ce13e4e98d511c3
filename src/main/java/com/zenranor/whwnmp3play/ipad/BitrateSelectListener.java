package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.garmetec.systemset.AudioTables;

/**
 *	码率列表选择监听器；
 */
final class BitrateSelectListener implements DialogInterface.OnClickListener
{

	final BitrateOpenClickListener dialogOwner;
	
	BitrateSelectListener(BitrateOpenClickListener dialogOwner)
	{
		this.dialogOwner = dialogOwner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.dialogOwner.activity.appContext.bitrate = 
				AudioTables.bitrateTable[this.dialogOwner.activity.appContext.encoderType][2][which + 1];
					this.dialogOwner.activity.bitrateText.setText(this.dialogOwner.activity.appContext.bitrate + "Kbps速率");

					// The activity copies are refreshed only after applyEncoderSettings, so they
					// hold whatever values it leaves in appContext.
					this.dialogOwner.activity.appContext.applyEncoderSettings();
					this.dialogOwner.activity.sampleRate = this.dialogOwner.activity.appContext.sampleRate;
					this.dialogOwner.activity.channelCount = this.dialogOwner.activity.appContext.channelCount;
	}
}
