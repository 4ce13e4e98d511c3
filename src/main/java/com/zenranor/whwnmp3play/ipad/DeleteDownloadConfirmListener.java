/*
 * Runs after the delete-downloads dialog is confirmed. It reloads the activity's network file
 * list, drops every entry whose list type is above zero, writes the list back, deletes the files
 * under the rank folder and toasts the freed byte count or the error. Whatever happens, it then
 * refreshes the activity's save path and storage size labels.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.garmetec.systemset.AudioTables;
import com.garmetec.tool.FileHelper;
import com.telnobex.model.SongInfo;

import java.io.IOException;

final class DeleteDownloadConfirmListener implements DialogInterface.OnClickListener {
    final DeleteDownloadClickListener parent;

    DeleteDownloadConfirmListener(DeleteDownloadClickListener onClickListener) {
	parent = onClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	new FileHelper();
	try {
	    // If reading or writing the list throws IOException, control jumps to the catch, so the
	    // folder deletion at the end of the try is skipped.
	    DownSetupActivity.readNetFileList(parent.activity);
	    int j = parent.activity.netFileList.size();
	    // Walks backwards so removing index i does not shift entries still to be visited; a
	    // forward loop would skip the element after each removal.
	    for (int i = j - 1; i >= 0; i--) {
		SongInfo song = parent.activity.netFileList.get(i);
		if (song.getListType() > 0) {
		    parent.activity.netFileList.remove(i);
		}
	    }
	    DownSetupActivity.writeNetFileList(parent.activity.netFileList);
	    long sumDelete = FileHelper.deleteFilesAndGetSize("whwnmp3play/rank/");
	    Toast toast01 = Toast.makeText(parent.activity.getApplicationContext(),
		    "删除网络下载文件成功 " + "清除空间 " + sumDelete + "字节", Toast.LENGTH_LONG);
	    toast01.setGravity(Gravity.CENTER, 0, 0);
	    toast01.show();
	} catch (IOException e) {
	    Toast toast01 = Toast.makeText(parent.activity.getApplicationContext(), "删除网络下载文件失败"
		    + " " + e.getMessage(), Toast.LENGTH_LONG);
	    toast01.setGravity(Gravity.CENTER, 0, 0);
	    toast01.show();
	    e.printStackTrace();
	}

	// Bytes are divided by 1024 twice and truncated, so 1,610,612,736 bytes shows as 1536 M byte.
	int totalSize = (int) (DownSetupActivity.getTotalStorageBytes() / 1024 / 1024);
	int availableSize = (int) (DownSetupActivity.getAvailableStorageBytes()
		/ 1024 / 1024);
	parent.activity.savePathText.setText(AudioTables.storageRoot + "whwnmp3play/");
	parent.activity.totalSizeText.setText(totalSize + " M byte");
	parent.activity.availableSizeText.setText(availableSize + " M byte");
    }
}
