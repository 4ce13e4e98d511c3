/*
 * Posts the activity's tempEmail as a gb2312 form field to a remote check page and turns the reply
 * into checkState and emptyText. The code is 0 when the first '|' token is "ok", -1 for any other
 * reply with at least two tokens, and -2 for a near-empty reply or an I/O error. Each of these
 * outcomes sets both fields first and then posts registerTask on the activity's handler after 500
 * ms.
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

/**
 * Posts tempEmail to the email check page and stores the outcome in checkState and emptyText. It
 * then posts registerTask after 500 ms to show it.
 */
class CheckEmailTask implements Runnable {
    final UserAddActivity activity;

    CheckEmailTask(UserAddActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            URLConnection urlcn = new URL("http://www.musicsite.example/User/remode_checkemail.asp").openConnection();
            // Enabling output makes the connection send the form as a request body, which an HTTP
            // connection sends as a POST.
            urlcn.setDoOutput(true);
            OutputStreamWriter out = new OutputStreamWriter(urlcn.getOutputStream(), "gb2312");
            out.write("email=" + URLEncoder.encode(this.activity.tempEmail, "gb2312"));
            out.flush();
            out.close();
            StringBuffer backstr = new StringBuffer();
            InputStream in = urlcn.getInputStream();
            // Each pass reads one byte to test for end of stream, then reads as many bytes as
            // available() reports and decodes that batch as gb2312.
            while (in.read() != -1) {
                byte[] chunk_data = new byte[in.available()];
                in.read(chunk_data);
                backstr.append(new String(chunk_data, "gb2312"));
            }
            in.close();
            String cl_str = backstr.toString();
            // A reply of zero or one character is treated as a network failure (-2).
            if (cl_str == null || cl_str.length() <= 1) {
                this.activity.checkState = -2;
                this.activity.emptyText = "用户名称 " + this.activity.tempName + " 无法注册  网络通信失败";
                this.activity.handler.postDelayed(this.activity.registerTask, 500);
                return;
            }
            String stateString;
            // StringTokenizer skips empty fields, so "ok||x" yields two tokens, "ok" and "x".
            StringTokenizer stk = new StringTokenizer(cl_str, "|");
            List<String> quiltlist = new ArrayList<>();
            while (stk.hasMoreTokens()) {
                quiltlist.add(stk.nextToken());
            }
            // With fewer than two tokens neither field changes and nothing is posted.
            if (quiltlist.size() >= 2) {
                if (((String) quiltlist.get(0)).equals("ok")) {
                    this.activity.checkState = 0;
                    this.activity.emptyText = "用户邮件 " + this.activity.tempEmail + " 目前没有人注册 可以使用" + cl_str;
                    this.activity.handler.postDelayed(this.activity.registerTask, 500);
                } else {
                    this.activity.checkState = -1;
                    UserAddActivity userAddActivity = this.activity;
                    stateString = "用户邮件 " + this.activity.tempEmail;
                    userAddActivity.emptyText = new StringBuilder(String.valueOf(stateString)).append(" 无法注册 ").append(cl_str).append(" ").append((String) quiltlist.get(0)).append((String) quiltlist.get(1)).toString();
                    this.activity.handler.postDelayed(this.activity.registerTask, 500);
                }
            }
        } catch (MalformedURLException e) {
            // A malformed URL is only logged: no state is set and nothing is posted.
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
            this.activity.checkState = -2;
            this.activity.emptyText = "用户名称 " + this.activity.tempName + " 无法注册  网络通信失败";
            this.activity.handler.postDelayed(this.activity.registerTask, 500);
        }
    }
}
