package com.zenranor.whwnmp3play.ipad;

import com.telnobex.model.Mp3FileInfo;

import java.util.Comparator;

/**
 * Orders Mp3FileInfo entries by activity.listMode: 0 by name, 1 by duration, 2 by file length, all
 * descending because o2 is compared against o1. Any other mode treats every pair as equal.
 */
final class PlaylistComparator implements Comparator {
final Mp3RecordActivity activity;

PlaylistComparator(Mp3RecordActivity activity){
	this.activity=activity;
}
public final int compare(Object o1, Object o2) {
	
    Mp3FileInfo mp3_1 = (Mp3FileInfo) o1;
    Mp3FileInfo mp3_2 = (Mp3FileInfo) o2;

    int ret = 0;
    if (activity.listMode == 0) {
        // 基于文件名排序
        ret = mp3_2.getFileName().compareTo(mp3_1.getFileName());
    } else {
    	
        long tlong = 0;
        if (activity.listMode == 2) {
            // 基于文件大小
            tlong = (mp3_2.getFileLength() - mp3_1.getFileLength());
            if (tlong > 0)
                return 1;
            else if (tlong == 0)
                return ret;
            else
                return -1;
        } else if (activity.listMode == 1) {
            //基于文件时间排序
            tlong = mp3_2.getDurationSeconds() - mp3_1.getDurationSeconds();
            if (tlong > 0) {

                return 1;
            } else if (tlong == 0) {

                return ret;
            } else {
                return -1;
            }

        }
    }
    return ret;
}

@Override
public boolean equals(Object o) {
    return true;
}
}
