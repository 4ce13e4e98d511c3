/*
 * Downloads owner.downloadUrl into apkPath on a background thread and reports through
 * owner.handler. After each read it updates owner.progress and posts message 1. End of stream
 * posts message 2, which triggers installation. If owner.cancelled is set, the loop ends without
 * message 2, leaving a partial file. Errors are logged, and finally closes both streams and
 * disconnects.
 */
package com.garmetec.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadTask implements Runnable {
    final AppUpdater owner;

    DownloadTask(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(owner.downloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            int length = conn.getContentLength();
            is = conn.getInputStream();
            File dir = new File(AppUpdater.saveDir);
            if (!dir.exists()) dir.mkdir();
            File apkFile = new File(AppUpdater.apkPath);
            fos = new FileOutputStream(apkFile);
            System.out.println("\u5f00\u59cb\u4e0b\u8f7d url=" + owner.downloadUrl + " save=" + AppUpdater.saveDir + AppUpdater.apkPath);
            byte[] buffer = new byte[1024];
            int bytesRead;
            int total = 0;
            do {
                bytesRead = is.read(buffer);
                total += bytesRead;
                // Example: 512 of 1024 bytes gives 50. progress is stored before posting, so the
                // handler reads the current value.
                owner.progress = (int) ((float) total / length * 100F);
                owner.handler.sendEmptyMessage(1);
                // read returns -1 at end of stream. The check comes after the progress post, so a
                // last message 1 still precedes message 2.
                if (bytesRead <= 0) {
                    owner.handler.sendEmptyMessage(2);
                    System.out.println("\u4e0b\u8f7d\u5b8c\u6210 1save=" + AppUpdater.saveDir + AppUpdater.apkPath);
                    break;
                }
                fos.write(buffer, 0, bytesRead);
            } while (!owner.cancelled);
            System.out.println("\u4e0b\u8f7d\u5b8c\u6210 save=" + AppUpdater.saveDir + AppUpdater.apkPath);
            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // On success the streams are already closed, and closing again does nothing. After an
            // exception, closeQuietly also covers streams that were never opened.
            FileHelper.closeQuietly(fos);
            FileHelper.closeQuietly(is);
            if (conn != null) conn.disconnect();
        }
    }
}
