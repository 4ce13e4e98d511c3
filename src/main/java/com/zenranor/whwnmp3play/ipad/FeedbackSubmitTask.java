/*
 * Sends the user's suggestion and contact details to a feedback endpoint as an HTTP form post and
 * reports the outcome back to AskmeActivity. The outcome is written into the activity's
 * suggestionType and draft fields. The activity's submitTask is then posted on its handler after
 * 500 ms so the activity can act on them. The codes are 9999 for accepted, -1 for rejected and -2
 * for a network failure, and draft holds a matching message that names the contact.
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

final class FeedbackSubmitTask implements Runnable {
    final AskmeActivity activity;

    FeedbackSubmitTask(AskmeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            URLConnection connection = new URL("http://www.musicsite.example/User/remode_info.asp").openConnection();
            connection.setDoOutput(true);
            // The body is written in gb2312, the same encoding used for each parameter value, and
            // every request carries the fixed softno 1001.
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "gb2312");
            // user text is form-encoded so that '&' or '=' in it cannot add parameters
            writer.write(("info=" + URLEncoder.encode(String.valueOf(this.activity.suggestionContent), "gb2312")
                    + "&me=" + URLEncoder.encode(String.valueOf(this.activity.contactInfo), "gb2312") + "&softno=1001"));
            writer.flush();
            writer.close();
            StringBuffer buffer = new StringBuffer();
            InputStream inputStream = connection.getInputStream();
            while(inputStream.read() != -1) {
                byte[] chunk = new byte[inputStream.available()];
                inputStream.read(chunk);
                buffer.append(new String(chunk, "gb2312"));
            }

            inputStream.close();
            String response = buffer.toString();
            if(response != null && response.length() > 1) {
                // The reply is split into pipe-separated fields. For example, "ok|1" counts as
                // success, while "err|busy" gives -1 with "busy" appended to the draft message.
                StringTokenizer tokenizer = new StringTokenizer(response, "|");
                List tokens = new ArrayList();
                while(tokenizer.hasMoreTokens()) {
                    tokens.add(tokenizer.nextToken());
                }

                // A reply with only one field, such as "ok", sets no status and posts nothing, so
                // the activity gets no callback.
                if(tokens.size() >= 2) {
                    if(tokens.get(0).equals("ok")) {
                        this.activity.suggestionType = 9999;
                        this.activity.draft = "用户 " + this.activity.contactInfo + " 意见提交成功 谢谢";
                        this.activity.handler.postDelayed(this.activity.submitTask, 500L);
                    }
                    else {
                        this.activity.suggestionType = -1;
                        this.activity.draft = "用户 " + this.activity.contactInfo + " 意见提交失败 " + (String) tokens.get(1);
                        this.activity.handler.postDelayed(this.activity.submitTask, 500L);
                    }
                }
            }
            else {
                // A reply of zero or one character is treated the same as a network failure.
                this.activity.suggestionType = -2;
                this.activity.draft = "用户 " + this.activity.contactInfo + " 提交失败  网络通信失败";
                this.activity.handler.postDelayed(this.activity.submitTask, 500L);
            }

            System.out.println("ret=" + response);
        }
        catch(MalformedURLException e) {
            // A malformed URL is only logged, so the activity gets no status and no callback.
            e.printStackTrace();
        }
        catch(IOException e) {
            e.printStackTrace();
            this.activity.suggestionType = -2;
            this.activity.draft = "用户 " + this.activity.contactInfo + " 提交失败  网络通信失败";
            this.activity.handler.postDelayed(this.activity.submitTask, 500L);
        }
    }
}
