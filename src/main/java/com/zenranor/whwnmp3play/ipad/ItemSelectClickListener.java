/*
 * On a list tap, applies the preset at the tapped position for the activity's current bandCount.
 * It then records that position as currentPreset and calls cancel on funccd.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectClickListener implements AdapterView.OnItemClickListener {
	final Mp3MakeActivity activity;

	ItemSelectClickListener(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		Mp3MakeActivity makeActivity = this.activity;
		int i = this.activity.bandCount;
		Boolean.valueOf(false);
		makeActivity.applyPreset(i, position);
		// currentPreset is written only after applyPreset returns, so that call still sees the
		// previous value.
		this.activity.currentPreset = position;

		this.activity.funccd.cancel();
	}
}
