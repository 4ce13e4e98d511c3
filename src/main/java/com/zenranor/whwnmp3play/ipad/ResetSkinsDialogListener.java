/*
 * Resets skins to the six built-in backgrounds when the dialog is confirmed: it clears and hides
 * the buttons of every added skin, rebuilds app.skins from local drawables, and keeps or resets
 * the selection. It then turns button 6 back into the add-background button, deletes the files
 * under whwnmp3play/skin/, saves the result and applies the selected background to the window.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;
import android.view.View;

import com.garmetec.tool.FileHelper;
import com.garmetec.ui.buttonwin.WhhyUseButton;
import com.telnobex.model.SongRef;

import java.io.IOException;

final class ResetSkinsDialogListener implements DialogInterface.OnClickListener {
	ResetSkinsDialogListener(ScreenChangeActivity activity) {
		this.activity = activity;
	}

	final ScreenChangeActivity activity;

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		// Indexes 6 and up are added skins; their buttons are hidden with GONE and their entries
		// blanked before the list is rebuilt.
		for (int i = 6; i < this.activity.app.skins.size(); i++) {
			WhhyUseButton resetButton = (WhhyUseButton) this.activity.skinButtons.get(i);
			resetButton.clearIcon();
			resetButton.stopCycle();
			resetButton.setVisibility(View.GONE);
			((SongRef) this.activity.app.skins.get(i)).setStatus(0);
			((SongRef) this.activity.app.skins.get(i)).setTitle("");
			((SongRef) this.activity.app.skins.get(i)).invalidateSequence();
			((SongRef) this.activity.app.skins.get(i)).setPriority(-1);
			((SongRef) this.activity.app.skins.get(i)).setUrl("");
		}
		int size = this.activity.app.skins.size();
		// With fewer than 14 skins, the button just past the last one is also cleared and made
		// INVISIBLE, keeping its space; e.g. 9 skins resets button 9, so skinButtons must have an
		// entry there.
		if (size < 14) {
			WhhyUseButton resetButton = (WhhyUseButton) this.activity.skinButtons
					.get(size);
			resetButton.clearIcon();
			resetButton.stopCycle();
			resetButton.setVisibility(View.INVISIBLE);
		}
		// Six built-in entries follow, each pairing a local_bk drawable with its small_bk
		// thumbnail.
		SongRef songRef = new SongRef(0, R.drawable.local_bk1, "", R.drawable.small_bk1, "");
		this.activity.app.skins.clear();
		this.activity.app.skins.add(songRef);
		this.activity.app.skins.add(new SongRef(0, R.drawable.local_bk2, "",
				R.drawable.small_bk2, ""));
		this.activity.app.skins.add(new SongRef(0, R.drawable.local_bk3, "",
				R.drawable.small_bk3, ""));
		this.activity.app.skins.add(new SongRef(0, R.drawable.local_bk4, "",
				R.drawable.small_bk4, ""));
		this.activity.app.skins.add(new SongRef(0, R.drawable.local_bk5, "",
				R.drawable.small_bk5, ""));
		this.activity.app.skins.add(new SongRef(0, R.drawable.local_bk6, "",
				R.drawable.small_bk6, ""));

		this.activity.app.netSkinIds = "";
		// The old selection survives only if it is one of the six and that entry reports a
		// positive status; otherwise skin 0 is selected and given status 1.
		if ((this.activity.app.skinIndex < 6)
				&& (((SongRef) this.activity.app.skins
						.get(this.activity.app.skinIndex)).getStatus() > 0)) {
			((WhhyUseButton) this.activity.skinButtons
					.get(this.activity.app.skinIndex)).setTitle("选择");
		} else {
			this.activity.app.skinIndex = 0;
			((WhhyUseButton) this.activity.skinButtons.get(0)).setTitle("选择");
			((SongRef) this.activity.app.skins.get(0)).setStatus(1);
		}

		// Button 6 gets id 90006; SkinButtonListener maps that to index 6, which is past the
		// six-entry list, so a tap opens dialog 11112.
		WhhyUseButton button = (WhhyUseButton) this.activity.skinButtons
				.get(6);
		button.setDrawMode(0);
		button.setTitle("添加背景");
		button.resetTitleMargin();
		button.setIconRes(R.drawable.whhy_mainmenu_dl);
		button
				.setOnClickListener(this.activity.itemClickListener);
		button.setId(90006);
		button.setVisibility(View.VISIBLE);
		FileHelper fileHelper = new FileHelper();
		try {
			fileHelper.deleteFilesAndGetSize("whwnmp3play/skin/");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Saving comes after the rebuild so the stored skins match the six defaults.
		this.activity.app.saveSkinPrefs();
		this.activity.app.saveSkins();

		// The window background is the drawable whose resource id is getSequence() of the selected
		// entry.
		this.activity.app.skinDrawable = this.activity.getResources()
				.getDrawable(
						((SongRef) this.activity.app.skins
								.get(this.activity.app.skinIndex)).getSequence());
		this.activity.getWindow().setBackgroundDrawable(
				this.activity.app.skinDrawable);
	}

}
