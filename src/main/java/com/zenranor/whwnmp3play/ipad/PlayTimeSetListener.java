/*
 * Applies a time chosen in the picker to one of two time windows, chosen by type: 1 sets window
 * 1's start, 2 its end, 3 window 2's start and 4 its end. Times are stored as minutes after
 * midnight. A change is kept only if the start stays strictly before the end; otherwise a centered
 * toast is shown and nothing changes. An accepted change updates the button label, resets that
 * window's two state flags when the window is enabled, and saves preferences.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.TimePickerDialog;
import android.view.Gravity;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

/**
 * 时间选择监听器
 */
final class PlayTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final TimesetActivity activity;
    private final int type;

    PlayTimeSetListener(TimesetActivity activity, int i) {
        this.activity = activity;
        this.type = i;
    }

    public void onTimeSet(TimePicker view, int hour, int minutes) {
        // The activity's calendar is set to today at the chosen time with seconds and milliseconds
        // zeroed; this method does not read it again.
        activity.calendar.setTimeInMillis(System.currentTimeMillis());
        activity.calendar.set(Calendar.HOUR_OF_DAY, hour);
        activity.calendar.set(Calendar.MINUTE, minutes);
        activity.calendar.set(Calendar.SECOND, 0);
        activity.calendar.set(Calendar.MILLISECOND, 0);
        // Minutes after midnight: for example, 07:30 gives 7 * 60 + 30 = 450.
        int cl_tm = (hour * 60) + minutes;
        String tmStr;
        Toast toast;
        if (this.type == 1) {
            // The comparison is strict, so a start equal to the current end, such as 450 against
            // 450, is refused.
            if (activity.app.end1Time > cl_tm) {
                activity.app.begin1Time = cl_tm;
                // Each part gets two digits, so 7 and 5 give "07:05".
                tmStr = String.format("%02d:%02d", new Object[]{Integer.valueOf(hour), Integer.valueOf(minutes)});
                activity.beginTime1Button.setText(tmStr);
                // busy and ready are cleared only while window 1 is enabled; a disabled window
                // keeps its flags.
                if (activity.app.time1Flag) {
                    activity.app.busy = false;
                    activity.app.ready = false;
                }
                activity.savePreferences();
            } else {
                toast = Toast.makeText(activity.getApplicationContext(), "定时播放1开始时间不得大于结束时间 ", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if (this.type == 2) {
            if (cl_tm > activity.app.begin1Time) {
                activity.app.end1Time = cl_tm;
                tmStr = String.format("%02d:%02d", new Object[]{Integer.valueOf(hour), Integer.valueOf(minutes)});
                activity.endTime1Button.setText(tmStr);
                if (activity.app.time1Flag) {
                    activity.app.busy = false;
                    activity.app.ready = false;
                }
                activity.savePreferences();
            } else {
                toast = Toast.makeText(activity.getApplicationContext(), "定时播放1结束时间不得小于开始时间 ", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if (this.type == 3) {
            if (activity.app.end2Time > cl_tm) {
                activity.app.begin2Time = cl_tm;
                tmStr = String.format("%02d:%02d", new Object[]{Integer.valueOf(hour), Integer.valueOf(minutes)});
                activity.beginTime2Button.setText(tmStr);
                // Window 2 uses its own flags, active and pending, in place of busy and ready.
                if (activity.app.time2Flag) {
                    activity.app.active = false;
                    activity.app.pending = false;
                }
                activity.savePreferences();
            } else {
                toast = Toast.makeText(activity.getApplicationContext(), "定时播放2开始时间不得大于结束时间 ", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if (this.type == 4) {
            if (cl_tm > activity.app.begin2Time) {
                activity.app.end2Time = cl_tm;
                tmStr = String.format("%02d:%02d", new Object[]{Integer.valueOf(hour), Integer.valueOf(minutes)});
                activity.endTime2Button.setText(tmStr);
                if (activity.app.time2Flag) {
                    activity.app.active = false;
                    activity.app.pending = false;
                }
                activity.savePreferences();
            } else {
                toast = Toast.makeText(activity.getApplicationContext(), "定时播放2结束时间不得小于开始时间 ", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        System.out.println(hour + ":" + minutes);
    }
}
