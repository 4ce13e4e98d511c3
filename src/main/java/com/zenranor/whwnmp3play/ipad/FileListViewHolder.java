/*
 * Holds the three child views of one file-list row so FileListAdapter.getView can refill a reused
 * row without looking its views up again; the byte argument is ignored.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.ImageView;
import android.widget.TextView;

final class FileListViewHolder {
    /**
     * 文件名
     */
    TextView nameView;
    /**
     * 图标
     */
    ImageView iconView;
    /**
     * 路径
     */
    TextView descView;
    final FileListAdapter adapter;

    private FileListViewHolder(FileListAdapter adapter) {
	this.adapter = adapter;
    }

    FileListViewHolder(FileListAdapter adapter, byte unused) {
	this(adapter);
    }
}
