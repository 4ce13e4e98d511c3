/*
 * Handles taps on skin buttons: the view id picks an entry in app.skins and every entry is
 * deselected. A local entry (id 0) is applied as the window background at once, while any other
 * entry opens dialog 11113 with selectedIndex set.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import com.garmetec.ui.buttonwin.WhhyUseButton;
import com.telnobex.model.SongRef;

final class SkinButtonListener implements View.OnClickListener {
	SkinButtonListener(ScreenChangeActivity activity) {
		this.activity = activity;
	}

	final ScreenChangeActivity activity;

	@Override
	public final void onClick(View view) {
		// Skin button ids are 90000 plus the index into skins; an out-of-range id opens dialog
		// 11112 with selectedIndex -1.
		int i = view.getId() - 90000;
		if (i >= 0 && i < activity.app.skins.size()) {
			// Clearing every title and status first leaves at most the tapped skin marked
			// selected.
			for (int j = 0; j < activity.app.skins.size(); j++) {
				((WhhyUseButton) activity.skinButtons.get(j)).setTitle("");
				((SongRef) activity.app.skins.get(j)).setStatus(0);
			}
			if (((SongRef) activity.app.skins.get(i)).getId() == 0) {
				WhhyUseButton button = (WhhyUseButton) activity.skinButtons.get(i);
				button.setTitle("选择");
				// A local skin's button switches to draw mode 1 with a single image taken from
				// getPriority().
				int[] imageResources = { ((SongRef) activity.app.skins.get(i)).getPriority() };
				button.setDrawMode(1);
				button.setImageResources(imageResources);
				activity.app.skinDrawable = activity.getResources().getDrawable(((SongRef) activity.app.skins.get(i)).getSequence());
				activity.app.skinIndex = i;
				((SongRef) activity.app.skins.get(i)).setStatus(1);
				activity.getWindow().setBackgroundDrawable(activity.app.skinDrawable);
				return;
			}
			// Other skins stay deselected here; dialog 11113 is shown with selectedIndex pointing
			// at the tapped entry.
			activity.selectedIndex = i;
			activity.showDialog(11113);
			return;
		}
		activity.selectedIndex = -1;
		activity.showDialog(11112);
	}

}
