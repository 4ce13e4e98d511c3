/*
 * After the temp-file dialog is confirmed, deletes the files under the voldata folder and toasts
 * either the freed byte count or the IOException message. Then, in either case, it refreshes the
 * owning activity's save path, total size and available size labels.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.garmetec.systemset.AudioTables;
import com.garmetec.tool.FileHelper;

import java.io.IOException;

final class DeleteTempConfirmListener implements DialogInterface.OnClickListener {
    final DeleteTempClickListener parent;

    DeleteTempConfirmListener(DeleteTempClickListener onClickListener) {
	parent = onClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	new FileHelper();
	try {
	    long sumDelete = FileHelper.deleteFilesAndGetSize("whwnmp3play/voldata/");
	    Toast toast01 = Toast.makeText(parent.activity.getApplicationContext(),
		    "删除MP3制作中间文件成功 " + "清除空间 " + sumDelete + "字节", Toast.LENGTH_LONG);
	    toast01.setGravity(Gravity.CENTER, 0, 0);
	    toast01.show();
	} catch (IOException e) {
	    Toast toast01 = Toast.makeText(parent.activity.getApplicationContext(),
		    "删除MP3制作中间文件失败" + " " + e.getMessage(), Toast.LENGTH_LONG);
	    toast01.setGravity(Gravity.CENTER, 0, 0);
	    toast01.show();
	    e.printStackTrace();
	}

	// The refresh sits outside the try so the labels update even after a failed delete; sizes are
	// whole megabytes, e.g. 524,288,000 bytes / 1024 / 1024 = 500.
	int totalSize = (int) (DownSetupActivity.getTotalStorageBytes() / 1024 / 1024);
	int availableSize = (int) (DownSetupActivity.getAvailableStorageBytes()
		/ 1024 / 1024);
	parent.activity.savePathText.setText(AudioTables.storageRoot + "whwnmp3play/");
	parent.activity.totalSizeText.setText(totalSize + " M byte");
	parent.activity.availableSizeText.setText(availableSize + " M byte");
    }
}
