/*
 * Background job that posts the pending message as a form, with every field URL-encoded in GB2312,
 * and reads the reply as GB2312 text. A reply split on "|" into at least two tokens sets
 * backgroundAlpha to 0 when the first is "ok" and to -1 otherwise, and puts the second token in
 * emptyText. An empty or one-character reply, or an IOException, sets -2. In these cases
 * reloadTask is posted to the activity's handler 500 ms later, and that task reads the two fields.
 */
package com.zenranor.whwnmp3play.ipad;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

final class SendMessageTask implements Runnable {
    final MyInfoActivity activity;

    SendMessageTask(MyInfoActivity myInfoActivity) {
        this.activity = myInfoActivity;
    }

    public final void run() {
        try {
            URLConnection localURLConnection = new URL("http://www.musicsite.example/User/remode_recvtalk.asp").openConnection();
            localURLConnection.setDoOutput(true);
            // The writer uses GB2312, the same charset as the encoder, so the posted bytes match
            // how the fields were encoded.
            OutputStreamWriter localOutputStreamWriter = new OutputStreamWriter(localURLConnection.getOutputStream(), "gb2312");
            localOutputStreamWriter.write("send=" + enc(activity.app.username) + "&recv=" + enc(activity.pendingRecipient) + "&title=" + enc(activity.pendingSubject) + "&info=" + enc(activity.pendingBody));
            // str1 is the same form without encoding and is only printed.
            String str1 = "send=" + activity.app.username + "&recv=" + activity.pendingRecipient + "&title=" + activity.pendingSubject + "&info=" + activity.pendingBody;
            localOutputStreamWriter.flush();
            localOutputStreamWriter.close();
            StringBuffer localStringBuffer = new StringBuffer();
            InputStream localInputStream = localURLConnection.getInputStream();
            // Reading goes on until read() returns -1. Each pass appends the bytes that
            // available() reports, decoded as GB2312.
            while (localInputStream.read() != -1) {
                byte[] arrayOfByte = new byte[localInputStream.available()];
                localInputStream.read(arrayOfByte);
                localStringBuffer.append(new String(arrayOfByte, "gb2312"));
            }
            localInputStream.close();
            String str2 = localStringBuffer.toString();
            // A reply of 0 or 1 characters is treated like a failed exchange.
            if ((str2 != null) && (str2.length() > 1)) {
                System.out.println(" post get=" + str2 + " " + str1);
                // reply is "status|message"
                StringTokenizer localStringTokenizer = new StringTokenizer(str2, "|");
                List localList = new ArrayList();
                while (localStringTokenizer.hasMoreTokens())
                    localList.add(localStringTokenizer.nextToken());
                // StringTokenizer skips empty tokens, so "ok||sent" gives ok and sent. A single
                // token such as "ok" sets nothing and posts no reload.
                if (localList.size() >= 2) {
                    if (((String) localList.get(0)).equals("ok")) {
                        activity.backgroundAlpha = 0;
                        activity.emptyText = ("发送消息成功  " + (String) localList.get(1));
                        activity.handler.postDelayed(activity.reloadTask, 500L);
                    } else {
                        activity.backgroundAlpha = -1;
                        activity.emptyText = ("发送消息失败   " + (String) localList.get(1));
                        activity.handler.postDelayed(activity.reloadTask, 500L);
                    }
                }
            } else {
                activity.backgroundAlpha = -2;
                activity.emptyText = "发送消息失败  网络通信失败";
                activity.handler.postDelayed(activity.reloadTask, 500L);
            }
            System.out.println("ret=" + str2);
        } catch (MalformedURLException localMalformedURLException) {
            localMalformedURLException.printStackTrace();
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
            activity.backgroundAlpha = -2;
            activity.emptyText = "发送消息失败  网络通信失败";
            activity.handler.postDelayed(activity.reloadTask, 500L);
        }
    }

    /**
     * String.valueOf turns a null field into the text "null" before encoding.
     */
    private static String enc(Object value) throws IOException {
        return URLEncoder.encode(String.valueOf(value), "gb2312");
    }
}
