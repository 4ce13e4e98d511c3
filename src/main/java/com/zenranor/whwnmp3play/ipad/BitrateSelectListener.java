/*
 * Applies a bitrate picked from the dialog by looking it up in AudioTables for the current make
 * mode. It then updates the speed button text, saves the make preferences and copies sample rate
 * and channel count back to the activity.
 */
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
		// The picked row is shifted by one within column 2 of the mode's table, so the first item
		// (which 0) reads entry 1.
		this.dialogOwner.activity.appContext.makeSpeed = 
				AudioTables.bitrateTable[this.dialogOwner.activity.appContext.makeMode][2][which + 1];
					this.dialogOwner.activity.speedButton.setText(this.dialogOwner.activity.appContext.makeSpeed + "Kbps速率");

					this.dialogOwner.activity.appContext.saveMakePrefs();
					this.dialogOwner.activity.sampleRate = this.dialogOwner.activity.appContext.makeSample;
					this.dialogOwner.activity.channelCount = this.dialogOwner.activity.appContext.makeChannels;
	}
}
