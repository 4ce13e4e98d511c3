/*
 * Applies a sample rate picked from the dialog by looking it up in AudioTables for the current
 * make mode. It updates the button text, saves the make preferences and copies sample rate and
 * channel count back to the activity.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.garmetec.systemset.AudioTables;

/**
 *	采样率选择菜单项中选择项事件绑定处理；
 */
final class SampleRateSelectListener implements DialogInterface.OnClickListener
{

	final SampleRateOpenClickListener dialogOwner;
	
	SampleRateSelectListener(SampleRateOpenClickListener dialogOwner)
	{
		this.dialogOwner = dialogOwner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Unlike the bitrate lookup, the row index is used directly, so which 0 reads the mode's
		// first entry.
		this.dialogOwner.activity.appContext.makeSample = 
				AudioTables.sampleRateTable[this.dialogOwner.activity.appContext.makeMode][which];
					this.dialogOwner.activity.sampleRateButton.setText(this.dialogOwner.activity.appContext.makeSample + "Hz采样率");
					this.dialogOwner.activity.appContext.saveMakePrefs();
					this.dialogOwner.activity.sampleRate = this.dialogOwner.activity.appContext.makeSample;
					this.dialogOwner.activity.channelCount = this.dialogOwner.activity.appContext.makeChannels;
	}
}
