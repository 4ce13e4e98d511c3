/*
 * Opens the encoding-mode dialog on click and passes along the sample-rate and bitrate lists and
 * label arrays it was given, which EncodingSelectListener refills in place for the chosen mode.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;

final class EncodingPickerClickListener implements View.OnClickListener {
	final Mp3RecordActivity activity;
	private final String[] items;
	/**
	 * The constructor stores the caller's list and array references, so the refills done by
	 * EncodingSelectListener are seen by any other holder of these same objects.
	 */
	private final ArrayList sampleRates;
	private final String[] sampleRateLabels;
	private final ArrayList bitrates;
	private final String[] bitrateLabels;

	EncodingPickerClickListener(Mp3RecordActivity act, String[] items,
			ArrayList sampleRates, ArrayList bitrates, String[] bitrateLabels,
			String[] sampleRateLabels) {
		this.activity = act;
		this.items = items;
		this.sampleRates = sampleRates;
		this.bitrates = bitrates;
		this.bitrateLabels = bitrateLabels;
		this.sampleRateLabels = sampleRateLabels;
	}

	@Override
	public final void onClick(View view) {
		new AlertDialog.Builder(this.activity).setItems(this.items,
				new EncodingSelectListener(this, this.items, this.sampleRates,
						this.bitrates, this.bitrateLabels, this.sampleRateLabels))
				.show();
	}
}
