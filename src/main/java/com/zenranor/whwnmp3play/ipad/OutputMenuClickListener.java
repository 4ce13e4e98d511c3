/*
 * Dispatches the make activity's output menu by list position, and cancels funcChoiceDialog first
 * on every click. Positions 0 and 1 save, either reusing the current output name or prompting with
 * a timestamp default. Position 2 reverts unsaved changes and 3 leaves make mode. Position 4 opens
 * a picker of saved output files, 5 and 6 ask to confirm clearing or deleting, and 8 validates the
 * output before asking to confirm MP3 production. Any other position only cancels the dialog. Each
 * confirmation goes to a small listener class that calls back into the activity through the
 * activity field.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.telnobex.model.Mp3VolumeInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

final class OutputMenuClickListener implements AdapterView.OnItemClickListener {

	final Mp3MakeActivity activity;

	OutputMenuClickListener(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		this.activity.funcChoiceDialog.cancel();
		if (position == 1) {
			EditText nameInput = new EditText(this.activity);
			Date now = new Date();
			// The default name is the current time in the pattern yyyyMMdd-HHmmss, so the field is
			// filled unless the user clears it.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss");
			nameInput.setText(format.format(now));

			new AlertDialog.Builder(this.activity).setTitle("请输入保存制作的文件名称").setIcon(android.R.drawable.ic_dialog_info).setView(nameInput).setPositiveButton("保存",
					new SaveNameConfirmListener(this, nameInput)).setNegativeButton("取消", null).show();
		}

		else if (position == 0) {
			// An empty segment list leaves nothing to save, so only a centred toast is shown.
			if (this.activity.outputWave.segments.size() <= 0) {
				Toast toast = Toast.makeText(this.activity.getApplicationContext(), "输出模块中无任何输出单元  无需保存", Toast.LENGTH_LONG);
				((Toast) toast).setGravity(Gravity.CENTER, 0, 0);
				((Toast) toast).show();
			} else {
				// With no current name the user is prompted as in save-as. Otherwise the existing
				// name is saved over directly, passing false where the prompt listeners pass true,
				// and a negative return counts as failure.
				if (this.activity.outputFileName.length() <= 0) {
					EditText nameInput = new EditText(this.activity);
					Date now = new Date();
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss");
					nameInput.setText(format.format(now));

					new AlertDialog.Builder(this.activity).setTitle("请输入保存制作的文件名称").setIcon(android.R.drawable.ic_dialog_info).setView(nameInput).setPositiveButton("保存",
							new SaveNameConfirmAltListener(this, nameInput)).setNegativeButton("取消", null).show();
				} else if (this.activity.saveOutputFile(this.activity.outputFileName, false) < 0) {
					Toast toast = Toast.makeText(this.activity.getApplicationContext(), "保存输出文件出错，请重新选择 " + this.activity.outputFileName, Toast.LENGTH_LONG);
					((Toast) toast).setGravity(Gravity.CENTER, 0, 0);
					((Toast) toast).show();
				}
			}
		} else if (position == 2) {
			// This only acts when there are unsaved changes. An unnamed output is discarded by
			// clearing its segments, while a named one is reloaded from its file through
			// openOutputFile.
			if (this.activity.outputModified) {
				if (this.activity.outputFileName.length() <= 0) {
					this.activity.outputModified = false;
					if (this.activity.outputWave.segments != null) {
						this.activity.outputWave.segments.clear();
					}
					this.activity.outputWave.updateLayoutSize();
					this.activity.outputWave.redraw();
					this.activity.outputModified = false;
					this.activity.outputFileName = "";
				} else {
					this.activity.openOutputFile(this.activity.outputFileName);
				}
				this.activity.outputModified = false;
			}
		} else if (position == 3) {
			this.activity.exitMakeMode();
		} else if (position == 4) {
			// The picker opens only when saved output names exist. Playback stops first, and any
			// earlier picker is dismissed before the field is replaced.
			if ((this.activity.appContext.outFileNames != null) && (this.activity.appContext.outFileNames.size() > 0)) {
				LoadItemClickListener loadItemListener = new LoadItemClickListener(this.activity);
				this.activity.stopPlayback();
				Display display = this.activity.getWindowManager().getDefaultDisplay();
				// The picker is half the display width by two-thirds of its height; for example, a
				// 1024x768 display gives 512x512.
				int j = display.getWidth() / 2;
				int k = 2 * display.getHeight() / 3;
				if (this.activity.filecd != null) {
					this.activity.filecd.dismiss();
				}
				this.activity.filecd = new ListChoiceDialog(this.activity, this.activity.appContext.outFileNames, loadItemListener, j, k);
				int m = display.getWidth();
				this.activity.filecd.setPosition(m, 60);
				if (this.activity.filecd.isShowing()) {
					this.activity.filecd.dismiss();
				} else {
					this.activity.filecd.show();
				}
			}
		} else if (position == 5) {
			new AlertDialog.Builder(this.activity).setTitle("清空输出单元记录").setMessage("确定清空输出单元记录吗?").setPositiveButton("清空", new ClearOutputListener(this)).setNegativeButton("否", null).show();
		} else if (position == 6) {
			// Deletion is offered only when the name has at least two characters; shorter names do
			// nothing.
			if (this.activity.outputFileName.length() > 1) {
				new AlertDialog.Builder(this.activity).setTitle("删除输出文件").setMessage("确定删除该输出文件吗？" + this.activity.outputFileName).setPositiveButton("删除",
						new DeleteOutputClickListener(this)).setNegativeButton("否", null).show();
			}
		} else if (position == 8) {
			// Production needs at least one segment, a first segment whose end index and last
			// offset exceed its start index and first offset, and a logged-in user. Each failed
			// check shows its own toast, and only the first segment is inspected.
			if (this.activity.outputWave.segments.size() <= 0) {
				Toast toast = Toast.makeText(this.activity.getApplicationContext(), "无输出单元，无法制作 " + this.activity.outputFileName, Toast.LENGTH_LONG);
				((Toast) toast).setGravity(Gravity.CENTER, 0, 0);
				((Toast) toast).show();
			} else if ((((Mp3VolumeInfo) this.activity.outputWave.segments.get(0)).endIndex <= ((Mp3VolumeInfo) this.activity.outputWave.segments.get(0)).startIndex)
					|| (((Mp3VolumeInfo) this.activity.outputWave.segments.get(0)).lastOffset <= ((Mp3VolumeInfo) this.activity.outputWave.segments.get(0)).firstOffset)) {
				Toast toast = Toast.makeText(this.activity.getApplicationContext(), "输出单元数据出错，无法制作,请检查 " + this.activity.outputFileName, Toast.LENGTH_LONG);
				((Toast) toast).setGravity(Gravity.CENTER, 0, 0);
				((Toast) toast).show();
			} else if (!this.activity.appContext.isLoggedIn()) {
				Toast toast = Toast.makeText(this.activity.getApplicationContext(), "只有是登陆注册的用户才能制作MP3,请登陆检查 ", Toast.LENGTH_LONG);
				((Toast) toast).setGravity(Gravity.CENTER, 0, 0);
				((Toast) toast).show();
			} else {
				// The confirmation appears only after every check passes; NextStepClickListener
				// handles the confirmed choice.
				new AlertDialog.Builder(this.activity).setTitle("制作输出MP3文件").setMessage("确定制作输出MP3文件吗？" + this.activity.outputFileName).setPositiveButton("制作", new NextStepClickListener(this))
						.setNegativeButton("否", null).show();
			}
		}
	}
}
