/*
 * Handles taps on the network view's left menu, where activity.netType decides what each position
 * means. With netType 0 there are three items: dialog 19999, search-download gated by the
 * mp3Download setting and WiFi, and copying downloaded songs into app.playList. Otherwise the rank
 * menu sets sortMode, shows the same dialog, sends download command 106, opens search, copies rank
 * songs, or asks to clear downloads through ClearRankListener. A failed guard shows a toast and
 * returns at once. Every other path, unmatched positions included, ends by calling
 * viewHolder.cancel, rebuilding the playlist and scrolling to the current song.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garmetec.systemset.AudioTables;
import com.telnobex.model.Mp3FileInfo;

/**
 * 网络视图左侧菜单项点击事件监听
 */
final class MenuItemClickListener2 implements
        AdapterView.OnItemClickListener {

    /**
     * ClearRankListener reaches the activity through this field, so both listeners work on the
     * same songList and filteredSongs.
     */
    final NetMp3Activity activity;

    MenuItemClickListener2(NetMp3Activity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view,
                                  int index, long arg3) {
        // netType 0 uses positions 0 to 2; any other position does nothing here but still reaches
        // the rebuild at the end.
        if (activity.netType == 0) {
            if (index == 0) {
                // Dialog id 19999 is also what rank position 2 shows.
                activity.showDialog(19999);
            } else if (index == 1) {//搜索下载
                // downloadMode 0 blocks downloads; WiFi is always required in this branch, which
                // also satisfies wifiOnly.
                if (activity.app.mp3Download <= 0) {//软件设定不能搜索下载
                    Toast.makeText(activity.getApplicationContext(), "\u8F6F\u4EF6" +
                            "\u8BBE\u5B9A,\u4E0D\u80FD\u641C\u7D22\u4E0B\u8F7DMP3" +
                            "\u6B4C\u66F2,\u8BF7\u68C0\u67E5", Toast.LENGTH_LONG).show();
                    return;
                } else if (!activity.isWifiConnected()) {
                    Toast toast = Toast.makeText(activity.
                            getApplicationContext(),
                            "\u6CA1\u6709\u53D1\u73B0WIFI\uFF0C\u4E0D\u80FD\u6B4C" +
                                    "\u66F2\u4E0B\u8F7D", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else {
                    // Both branches open search with the same arguments (3, "", "").
                    activity.showSearchDialog(3, "", "");
                }
            } else if (index == 2) {//添加到我的歌单
                // Counts only songs newly appended to playList, so the toast reports new additions
                // and not songs that were already present.
                int addCount = 0;
                for (int i = 0; i < activity.filteredSongs.size(); i++) {
                    int idx = activity.filteredSongs.get(i).getIndex();
                    // The same length > 10 filter as ClearRankListener, so only songs with a
                    // recorded length are copied.
                    if (activity.songList.get(idx).getLength() > 10) {
                        //歌曲文件路径
                        String mp3Path = AudioTables.storageRoot +
                                "whwnmp3play/col/" +
                                activity.songList.get(idx).getFileName();
                        //歌词文件路径
                        String lrcPath = AudioTables.storageRoot +
                                "whwnmp3play/col/" +
                                activity.songList.get(idx).getLrcName();
                        boolean isInCol = false;
                        // The duplicate test compares file names only. A song named a.mp3 that is
                        // already in playList from another folder counts as present and is not
                        // added again.
                        for (int j = 0; j < activity.app.getPlayListSize(); j++) {
                            if (activity.songList.get(idx).getFileName().
                                    equals(activity.app.playList.get(j).
                                            getFileName())) {
                                isInCol = true;
                                break;
                            }
                        }
                        if (!isInCol) {//不在我的歌单中
                            Mp3FileInfo mp3FileInfo = new Mp3FileInfo();
                            // The new entry points at the mp3 and lyric paths under the col
                            // folder.
                            mp3FileInfo.addFileWithLyrics(mp3Path, lrcPath);
                            activity.app.playList.add(mp3FileInfo);//添加到我的歌单
                            addCount++;//添加歌曲计数
                        }
                    }
                }

                if (addCount > 0) {
                    // The list is saved once after the loop, not once per added song.
                    activity.app.savePlayList();//保存我的歌单
                    Toast toast = Toast.makeText(activity.getApplicationContext(),
                            "\u6B4C\u66F2" +
                                    addCount +
                                    "\u4E2A\u6DFB\u52A0\u5230\u6211\u7684" +
                                    "\u6B4C\u5355\u6210\u529F",
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }
        } else {//排行榜下
            // Rank menu: positions 0 and 1 set sortMode to 0 and 1, then fall through to the
            // rebuild at the end.
            if (index == 0) {
                activity.sortMode = 0;
            } else if (index == 2) {
                activity.showDialog(19999);
            } else if (index == 3) {//榜首下载
                // Download gate. mp3Download must be above 0. If wifiOnly is set, WiFi must be up.
                // Otherwise mobile data or WiFi is accepted, but mp3Download equal to 1 still
                // demands WiFi. Example: wifiOnly false with only mobile data sends the command
                // when mp3Download is 2, but shows a toast when it is 1.
                if (activity.app.mp3Download > 0) {
                    if (activity.app.wifiOnly == true) {//仅在WIFI网络
                        if (activity.app.isWifiConnected()) {//WIFI网络开启状态
                            // While app.loading is set, a second 106 command is refused. The check
                            // runs only after the network test has passed.
                            if (activity.app.loading) {
                                Toast toast = Toast.makeText(activity.
                                        getApplicationContext(),
                                        "\u6B63\u5728\u8FDB\u884C\u524D\u5341" +
                                                "\u540D\u6B4C\u66F2\u4E0B\u8F7D" +
                                                ",\u4E0D\u80FD\u91CD\u590D",
                                        Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return;
                            } else {
                                // Download command 106 goes out with five empty string arguments,
                                // and the method then reaches the rebuild.
                                activity.sendDownloadCommand(106, "", "", "", "", "");
                            }
                        } else {
                            Toast.makeText(activity.getApplicationContext(), "WIFI" +
                                    "\u672A\u6253\u5F00,\u8BF7\u68C0\u67E5"
                                    , Toast.LENGTH_LONG).show();
                            return;
                        }

                    } else {//允许移动数据网络
                        // Either connection passes this test; the mp3Download == 1 check below
                        // narrows it to WiFi.
                        if (activity.app.isMobileConnected() ||//移动数据网络开启状态
                                activity.app.isWifiConnected()) {//WIFI网络开启状态
                            if (activity.app.mp3Download == 1) {//仅在WIFI网络
                                if (activity.app.isWifiConnected()) {//WIFI网络开启状态
                                    if (activity.app.loading) {
                                        Toast toast = Toast.makeText(activity.
                                                getApplicationContext(),
                                                "\u6B63\u5728\u8FDB\u884C\u524D\u5341" +
                                                        "\u540D\u6B4C\u66F2\u4E0B\u8F7D" +
                                                        ",\u4E0D\u80FD\u91CD\u590D",
                                                Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        return;
                                    } else {
                                        activity.sendDownloadCommand(106, "", "", "", "", "");
                                    }
                                } else {//仅在WIFI网络时
                                    Toast.makeText(activity.getApplicationContext(), "" +
                                            "\u8F6F\u4EF6\u8BBE\u5B9A,\u53EA\u6709WIFI" +
                                            "\u4E0B\u8F7DMP3\u6B4C\u66F2,\u8BF7\u68C0\u67E5"
                                            , Toast.LENGTH_LONG).show();
                                    return;
                                }

                            } else {
                                if (activity.app.loading) {
                                    Toast toast = Toast.makeText(activity.
                                            getApplicationContext(),
                                            "\u6B63\u5728\u8FDB\u884C\u524D\u5341" +
                                                    "\u540D\u6B4C\u66F2\u4E0B\u8F7D" +
                                                    ",\u4E0D\u80FD\u91CD\u590D",
                                            Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    return;
                                } else {
                                    activity.sendDownloadCommand(106, "", "", "", "", "");
                                }
                            }

                        } else {
                            Toast.makeText(activity.getApplicationContext(), "WIFI" +
                                    "\u4EE5\u53CA\u79FB\u52A8\u6570\u636E\u901A" +
                                    "\u4FE1\u672A\u6253\u5F00,\u8BF7\u68C0\u67E5"
                                    , Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                } else {//软件设定不能下载
                    Toast.makeText(activity.getApplicationContext(), "\u8F6F\u4EF6" +
                            "\u8BBE\u5B9A,\u4E0D\u80FD\u4E0B\u8F7DMP3\u6B4C\u66F2," +
                            "\u8BF7\u68C0\u67E5", Toast.LENGTH_LONG).show();
                    return;
                }

            } else if (index == 5) {//搜索下载
                // Search uses the same gate as position 3 but skips the app.loading check, so a
                // search can open while a download is running.
                if (activity.app.mp3Download > 0) {
                    if (activity.app.wifiOnly == true) {//仅在WIFI网络
                        if (activity.app.isWifiConnected()) {//WIFI网络开启状态
                            activity.showSearchDialog(3, "", "");
                        } else {
                            Toast.makeText(activity.getApplicationContext(), "WIFI" +
                                    "\u672A\u6253\u5F00,\u8BF7\u68C0\u67E5"
                                    , Toast.LENGTH_LONG).show();
                            return;
                        }

                    } else {//允许移动数据网络
                        if (activity.app.isMobileConnected() ||//移动数据网络开启状态
                                activity.app.isWifiConnected()) {//WIFI网络开启状态
                            if (activity.app.mp3Download == 1) {//仅在WIFI网络
                                if (activity.app.isWifiConnected()) {//WIFI网络开启状态
                                    activity.showSearchDialog(3, "", "");
                                } else {//仅在WIFI网络时
                                    Toast.makeText(activity.getApplicationContext(), "" +
                                            "\u8F6F\u4EF6\u8BBE\u5B9A,\u53EA\u6709" +
                                            "WIFI\u641C\u7D22\u4E0B\u8F7DMP3" +
                                            "\u6B4C\u66F2,\u8BF7\u68C0\u67E5"
                                            , Toast.LENGTH_LONG).show();
                                    return;
                                }

                            } else {
                                activity.showSearchDialog(3, "", "");
                            }

                        } else {
                            Toast.makeText(activity.getApplicationContext(), "WIFI" +
                                    "\u4EE5\u53CA\u79FB\u52A8\u6570\u636E\u901A" +
                                    "\u4FE1\u672A\u6253\u5F00,\u8BF7\u68C0\u67E5"
                                    , Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                } else {//软件设定不能搜索下载
                    Toast.makeText(activity.getApplicationContext(), "\u8F6F\u4EF6" +
                            "\u8BBE\u5B9A,\u4E0D\u80FD\u641C\u7D22\u4E0B\u8F7DMP3" +
                            "\u6B4C\u66F2,\u8BF7\u68C0\u67E5", Toast.LENGTH_LONG).show();
                    return;
                }


            } else if (index == 6) {//添加到我的歌单
                // Mirrors the netType 0 copy at position 2, but builds paths under the rank folder
                // instead of col.
                int addCount = 0;

                for (int i = 0; i < activity.filteredSongs.size(); i++) {
                    int idx = activity.filteredSongs.get(i).getIndex();
                    if (activity.songList.get(idx).getLength() > 10) {
                        //歌曲文件路径
                        String mp3Path = AudioTables.storageRoot +
                                "whwnmp3play/rank/" +
                                activity.songList.get(idx).getFileName();
                        //歌词文件路径
                        String lrcPath = AudioTables.storageRoot +
                                "whwnmp3play/rank/" +
                                activity.songList.get(idx).getLrcName();
                        boolean isInCol = false;

                        // Matching is again by file name alone, so a song of the same name from
                        // the col folder blocks adding the rank copy.
                        for (int j = 0; j < activity.app.getPlayListSize(); j++) {
                            if (activity.songList.get(idx).getFileName().
                                    equals(activity.app.playList.get(j).
                                            getFileName())) {
                                isInCol = true;
                                break;
                            }
                        }

                        if (!isInCol) {//不在我的歌单中
                            Mp3FileInfo mp3FileInfo = new Mp3FileInfo();
                            mp3FileInfo.addFileWithLyrics(mp3Path, lrcPath);
                            activity.app.playList.add(mp3FileInfo);//添加到我的歌单
                            addCount++;//添加歌曲计数
                        }
                    }
                }

                if (addCount > 0) {
                    activity.app.savePlayList();//保存我的歌单
                    Toast toast = Toast.makeText(activity.getApplicationContext(),
                            "\u6B4C\u66F2" +
                                    addCount +
                                    "\u4E2A\u6DFB\u52A0\u5230\u6211\u7684" +
                                    "\u6B4C\u5355\u6210\u529F",
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            } else if (index == 4) {//清除已下载
                // A netType of 0 never reaches this branch, so only a negative netType takes the
                // early return and skips the rebuild.
                if (activity.netType >
                        0) {
                    // The dialog does not block. The method goes on to rebuild at once, and files
                    // are deleted only later if ClearRankListener runs on the positive button; the
                    // negative button has no listener and just closes the dialog.
                    new AlertDialog.Builder(
                            activity).
                                    setTitle("\u5220\u9664\u6B4C\u66F2\u6587\u4EF6").
                                    setMessage(
                                            "\u786E\u5B9A\u5220\u9664\u8BE5\u7C7B" +
                                                    "\u7684\u6240\u6709\u7F51\u7EDC" +
                                                    "\u6B4C\u66F2\u6587\u4EF6\u5417" +
                                                    "\uFF1F")
                            .setPositiveButton("\u5220\u9664",
                                    new ClearRankListener(this))//删除
                            .setNegativeButton("\u5426",
                                    null)//否
                            .show();
                } else {
                    return;
                }
            } else if (index == 1) {
                activity.sortMode = 1;
            }
        }
        // Reached by the sort, dialog, copy and successful download or search paths, never by a
        // guard that returned.
        activity.viewHolder.cancel();
        activity.rebuildPlaylist();
        activity.scrollToCurrent(false);//播放列表滚动到当前位置
    }

}
