/*
 * Validates the feedback form before sending it. The checks run in order: network, then a
 * logged-in and verified user, then the suggestion text, then the contact text. Each text is
 * checked for length and for forbidden characters, and the first failure shows a toast. Only when
 * every check passes is the contact stored on the activity and retryTask started on a new thread.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class FeedbackSubmitListener implements View.OnClickListener {
   final AskmeActivity activity;

   FeedbackSubmitListener(AskmeActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      if(!AskmeActivity.isNetworkConnected(this.activity)) {
         Toast.makeText(this.activity, "提交反馈信息失败   本机网络无法使用，请开启网络", Toast.LENGTH_SHORT).show();
         return;
      }
      if(this.activity.app.loggedIn && this.activity.app.loginVerified) {
         String suggestion = this.activity.contentEdit.getText().toString();
         // Accepted lengths are 2 to 253 chars, so a one-char text and a 254-char text are both
         // rejected.
         if(suggestion.length() < 2 || suggestion.length() >= 254){
             Toast toast = Toast.makeText(this.activity.getApplicationContext(), "意见内容不能是空，或超过254字节 请检查确认，谢谢", Toast.LENGTH_LONG);
             toast.setGravity(Gravity.CENTER, 0, 0);
             toast.show();

        }else{
           // Any one of ' & > < | % anywhere in the text rejects it.
           if(suggestion.indexOf("'") >= 0 ||suggestion.indexOf("&") >= 0 || suggestion.indexOf(">") >= 0 || suggestion.indexOf("<") >= 0 || suggestion.indexOf("|") >= 0 || suggestion.indexOf("%") >= 0) {
              Toast toast = Toast.makeText(this.activity.getApplicationContext(), "意见内容不能含有如下符号 \' & >< % |，请检查确认", Toast.LENGTH_LONG);
              toast.setGravity(Gravity.CENTER, 0, 0);
              toast.show();
           } else {
              // The suggestion is stored before the contact is checked, so it stays set even if
              // the contact is then rejected.
              this.activity.suggestionContent = suggestion;
                           String contactInfo = this.activity.contactEdit.getText().toString();

                           // Contact length must be 2 to 48 inclusive, unlike the suggestion's
                           // exclusive upper bound.
                           if (contactInfo.length() < 2 || contactInfo.length() > 48){
                               Toast toast = Toast.makeText(this.activity.getApplicationContext(), "联系方式不能是空，或超过48字节 请检查确认，谢谢", Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();

                           }else {
                  if (contactInfo.indexOf("'") >= 0 || contactInfo.indexOf("&") >= 0 || contactInfo.indexOf(">") >= 0 || contactInfo.indexOf("<") >= 0 || contactInfo.indexOf("|") >= 0 || contactInfo.indexOf("%") >= 0) {
                                     Toast toast = Toast.makeText(this.activity.getApplicationContext(), "联系方式不能含有如下符号 \' & >< % |，请检查确认", Toast.LENGTH_LONG);
                                     toast.setGravity(Gravity.CENTER, 0, 0);
                                     toast.show();
                  } else {
                                             // Both fields are assigned before start(), so the new
                                             // thread sees them once it runs.
                                             this.activity.contactInfo = contactInfo;
                                             (new Thread(this.activity.retryTask)).start();
                  }
                               }

        }

      }

      } else {
         Toast.makeText(this.activity.getApplicationContext(), "只有登陆的用户才能提交反馈信息，请登陆", Toast.LENGTH_SHORT).show();
      }
   }
}
