/*
 * Orders made files by the activity's current tab, always in descending order: tab 0 by file name,
 * tab 1 by length, tab 2 by duration; any other tab treats all files as equal.
 */
package com.zenranor.whwnmp3play.ipad;

import com.telnobex.model.Mp3FileInfo;

import java.util.Comparator;

final class SongComparator implements Comparator {
	final Mp3MakeActivity activity;

	SongComparator(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	public final int compare(Object x, Object y) {
		int ret = 0;
		Mp3FileInfo songa = (Mp3FileInfo) x;
		Mp3FileInfo songb = (Mp3FileInfo) y;
		if (this.activity.currentTab == 0) {
			ret = songb.getFileName().compareTo(songa.getFileName());
		} else {
			if (this.activity.currentTab == 1) {
				// The long difference is reduced to its sign, so lengths 500 and 300 give -1 and
				// the larger file sorts first without an int cast overflowing.
				long ret2 = songb.getFileLength() - songa.getFileLength();
				if (ret2 > 0) {
					ret = 1;
				} else if (ret2 != 0) {
					ret = -1;
				}
			} else if (this.activity.currentTab == 2) {
				long ret3 = songb.getDurationSeconds() - songa.getDurationSeconds();
				if (ret3 > 0) {
					ret = 1;
				} else if (ret3 != 0) {
					ret = -1;
				}
			}
		}
		return ret;
	}

	public final boolean equals(Object o) {
		return true;
	}
}
