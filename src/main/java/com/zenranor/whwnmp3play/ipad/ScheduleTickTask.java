/*
 * Runs once a second on the service's tick handler and reposts itself at the end of each run. Each
 * tick does the following: clears the app's daily flags and queues when the day changes; sends
 * login, keep-alive and update-check requests to DownService at a set interval; otherwise sends
 * one queued name per tick; and drives the player. Driving the player means stopping after a long
 * pause or when the sleep timer ends, and starting and ending two daily periods. All state except
 * the two counters lives on service.app, and flags such as stopped, busy, ready, active and
 * pending make each event fire once until the next daily reset.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Runs once a second and handles the periodic jobs of the time service.
 */
final class ScheduleTickTask implements Runnable {
    final TimeService service;
    /**
     * Counts ticks since the last login or keep-alive step.
     */
    int millCount;
    /**
     * Counts consecutive ticks in which playback was paused.
     */
    int gpscant;
    /**
     * Starts as today's day of year, so no reset happens on the day the task is built.
     */
    int resetDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

    ScheduleTickTask(TimeService timeService) {
        service = timeService;
        millCount = 0;
        gpscant = 0;
    }

    @Override
    public final void run() {
        // The time is read once per tick. Hour and minutes feed the period checks as minutes of
        // the day.
        Calendar calendar = Calendar.getInstance();
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minutes = calendar.get(Calendar.MINUTE);
        android.os.Process
                .setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // first tick of a new day: reset the daily state
        if (calendar.get(Calendar.DAY_OF_YEAR) != resetDay){
            // Runs on the first tick whose day differs from the day of the last reset.
            resetDay = calendar.get(Calendar.DAY_OF_YEAR);
            // Clearing the period flags lets both periods start and end again today. Clearing
            // stopped re-enables the idle stop and sleep stop.
            service.app.busy=false;
            service.app.ready=false;
            service.app.active=false;
            service.app.pending=false;
            service.app.stopped=false;
            service.app.loggedIn=false;
            service.app.checked=false;

            // All three request queues are emptied.
            service.app.subtitle="";
            service.app.summary="";
            service.app.detail="";
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
            try {
                // loginDate is set to a fixed past date. A parse failure is only printed.
                service.app.loginDate= formatter.parse("1990-11-11 00:00:01");
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        millCount++;
        // millCount must exceed talkInfoGet. An interval of 60 sends a request every 61 ticks,
        // and queues are served only on the other ticks.
        if (millCount > service.app.talkInfoGet){
            // Login (MSG 150) needs the app not logged in, a username and a password each longer
            // than 5 characters, and a network. When that fails but a network exists, MSG 151 is
            // sent instead, including when logged out with short credentials.
            if (!service.app.loggedIn && service.app.username.length()>5 && service.app.password.length()>5 && AboutmeActivity.isNetworkConnected(service))
            {
                Intent intent=new Intent();
                intent.putExtra("MSG", 150);
                intent.putExtra("name", service.app.username);
                intent.putExtra("pass", service.app.password);
                intent.setClass(service, DownService.class);
                service.startService(intent);
            }else if (AboutmeActivity.isNetworkConnected(service))
            {Intent intent=new Intent();
                intent.putExtra("MSG", 151);
                intent.putExtra("name", service.app.username);
                intent.putExtra("pass", service.app.password);
                intent.setClass(service, DownService.class);
                service.startService(intent);
            }

            // The counter resets even with no network, so the next attempt waits a full interval.
            millCount=0;

            // The update check needs: not canceled, a network, and sysVersion above 2. sysGetDate
            // must be in yyyy-MM-dd form.
            if (!service.app.canceled && AboutmeActivity.isNetworkConnected(service) && service.app.sysVersion>2){
                SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
                Date cDate;
                try {
                    cDate = formatter.parse(service.app.sysGetDate);
                    Date curDdate = new Date();
                    // Despite its name, day holds hours: the difference in seconds divided by
                    // 3600. Three days give 72, which is compared against checkDateDays * 24.
                    // A date that fails to parse skips the check silently.
                    final int day=(int)((curDdate.getTime()/1000- cDate.getTime()/1000)/3600);
                    // Example: checkDateDays 3 sends MSG 160 once more than 72 hours have passed
                    // and no download is running.
                    if (day>service.app.checkDateDays*24 && !service.app.downloading ){
                        Intent intent=new Intent();
                        intent.putExtra("MSG", 160);
                        intent.setClass(service, DownService.class);
                        service.startService(intent);
                    }
                } catch (ParseException e) {
                }
            }
        }  else
            if (AboutmeActivity.isNetworkConnected(service))
            {

                // take the first name of a comma separated queue and request it
                if (service.app.subtitle.length()>0)
                {
                    // subtitle is served first. summary and detail are served only when subtitle
                    // is empty and talkInfoRecvFlag is set, so each tick sends at most one name.
                    String str=service.app.subtitle;
                    StringTokenizer toKen = new StringTokenizer(str, ",");
                    List<String> list = new ArrayList<String>();

                    while(toKen.hasMoreTokens()) list.add(toKen.nextToken());
                    if (list.size()>0){
                        // A name for which isTalkRecvNo is true is not requested, but it is still
                        // dropped from the queue.
                        if (!service.app.isTalkRecvNo(list.get(0))){
                            Intent intent=new Intent();
                            intent.putExtra("MSG", 152);
                            intent.putExtra("name", list.get(0));
                            intent.setClass(service, DownService.class);
                            service.startService(intent);
                        }
                        // The queue is rebuilt from the remaining tokens. Example: "a,b,c"
                        // requests a and leaves "b,c".
                        service.app.subtitle="";
                        int j=0;
                        for (j=1;j<list.size();j++){
                            // The first remaining token gets no leading comma.
                            if (j==1) service.app.subtitle+=list.get(j).toString();
                            else service.app.subtitle+=","+list.get(j).toString();
                        }
                    } else {

                        // Reached when the string holds only commas, such as ",,". The whole
                        // string is then sent as the name and the queue is cleared.
                        if (!service.app.isTalkRecvNo(service.app.subtitle)){
                            Intent intent=new Intent();
                            intent.putExtra("MSG", 152);
                            intent.putExtra("name", service.app.subtitle);
                            intent.setClass(service, DownService.class);
                            service.startService(intent);
                        }

                        service.app.subtitle="";
                    }
                }else
                    if (service.app.talkInfoRecvFlag && service.app.summary.length()>0)
                    {
                        // summary is drained the same way, one name per tick.
                        String str=service.app.summary;
                        StringTokenizer toKen = new StringTokenizer(str, ",");
                        List<String> list = new ArrayList<String>();
                        while(toKen.hasMoreTokens()) list.add(toKen.nextToken());
                        if (list.size()>0){
                            if (!service.app.isTalkRecvNo(list.get(0))){
                                Intent intent=new Intent();
                                intent.putExtra("MSG", 152);
                                intent.putExtra("name", list.get(0));
                                intent.setClass(service, DownService.class);
                                service.startService(intent);
                            }
                            service.app.summary="";
                            int j=0;
                            for (j=1;j<list.size();j++){
                                if (j==1) service.app.summary+=list.get(j).toString();
                                else service.app.summary+=","+list.get(j).toString();
                            }
                        } else {

                            // A comma-only summary is sent whole and then cleared.
                            if (!service.app.isTalkRecvNo(service.app.summary)){
                                Intent intent=new Intent();
                                intent.putExtra("MSG", 152);
                                intent.putExtra("name", service.app.summary);
                                intent.setClass(service, DownService.class);
                                service.startService(intent);
                            }

                            service.app.summary="";
                        }
                    } else
                        if (service.app.talkInfoRecvFlag && service.app.detail.length()>0)
                        {

                            // detail is drained last, only when subtitle and summary are both
                            // empty.
                            String str=service.app.detail;
                            StringTokenizer toKen = new StringTokenizer(str, ",");
                            List<String> list = new ArrayList<String>();
                            while(toKen.hasMoreTokens()) list.add(toKen.nextToken());
                            if (list.size()>0){
                                if (!service.app.isTalkRecvNo(list.get(0))){
                                    Intent intent=new Intent();
                                    intent.putExtra("MSG", 152);
                                    intent.putExtra("name", list.get(0));
                                    intent.setClass(service, DownService.class);
                                    service.startService(intent);
                                }
                                service.app.detail="";
                                int j=0;
                                for (j=1;j<list.size();j++){
                                    if (j==1) service.app.detail+=list.get(j).toString();
                                    else service.app.detail+=","+list.get(j).toString();
                                }
                            } else {

                                // A comma-only detail is sent whole and then cleared.
                                if (!service.app.isTalkRecvNo(service.app.detail)){
                                    Intent intent=new Intent();
                                    intent.putExtra("MSG", 152);
                                    intent.putExtra("name", service.app.detail);
                                    intent.setClass(service, DownService.class);
                                    service.startService(intent);
                                }

                                service.app.detail="";
                            }
                        }

            }

        // check runtime timer

        if (service.app.isPcmRunning()) {
            // The stop checks run only while PCM output is running. The period starts run only
            // while it is not.
            if (service.app.isPlaybackPaused() && !service.app.stopped) {
                gpscant++;
                // 30 consecutive paused ticks, about 30 seconds, send MSG 3 to PlayerService and
                // set stopped.
                if (gpscant >= 30){
                    Intent timerIntent = new Intent();
                    timerIntent.putExtra("MSG", 3);
                    timerIntent.setClass(service, PlayerService.class);
                    service.startService(timerIntent);
                    gpscant = 0;
                    service.app.stopped = true;
                }
            } else {
                // Any tick that is not paused restarts the 30-tick count.
                if (gpscant > 0) {
                    gpscant = 0;
                }
            }

            // The end time is converted with toMillis(false) and compared with the current
            // wall-clock time.
            if (service.app.endTimeFlag && !service.app.stopped) {
                // Positive once the current time has passed the sleep end time.
                final int nLeftTime = (int) (new Date().getTime() - service.app.getEndTime()
                        .toMillis(false));
                if (nLeftTime > 0) {
                    // stopped blocks the idle stop and the stop timer until the daily reset.
                    service.app.stopped = true;
                    Intent timerIntent = new Intent();
                    timerIntent.putExtra("MSG", 3);
                    timerIntent.setClass(service, PlayerService.class);
                    service.startService(timerIntent);
                }
            }

            // end of the first scheduled period
            if (service.app.time1Flag && service.app.busy && !service.app.ready) {
                // Example: at 22:30 the minute of day is 1350. Once it reaches end1Time, ready is
                // set, so MSG 3 is sent only once.
                if ((hour * 60 + minutes) >= service.app.end1Time) {
                    service.app.ready = true;
                    Intent timerIntent = new Intent();
                    timerIntent.putExtra("MSG", 3);
                    timerIntent.setClass(service, PlayerService.class);
                    service.startService(timerIntent);
                }
            }

            // end of the second scheduled period
            if (service.app.time2Flag && service.app.active && !service.app.pending) {
                // Same as period 1, with active and pending in place of busy and ready.
                if ((hour * 60 + minutes) >= service.app.end2Time) {
                    service.app.pending = true;
                    Intent timerIntent = new Intent();
                    timerIntent.putExtra("MSG", 3);
                    timerIntent.setClass(service, PlayerService.class);
                    service.startService(timerIntent);
                }
            }
        } else {
            // start of a scheduled period
            if (service.app.time1Flag && !service.app.busy) {
                final int totalMins = hour * 60 + minutes;
                // The window includes its start and excludes its end. Example: begin 480 and end
                // 540 cover 8:00 to 8:59. If end1Time is not above begin1Time, the period never
                // starts.
                if (totalMins >= service.app.begin1Time && totalMins < service.app.end1Time ) {
                    service.app.busy = true;
                    // Sends command 5, then command 1 only when getCurrentIndex returns a
                    // non-negative value.
                    service.sendCommand(5);
                    if (service.app.getCurrentIndex() >= 0)
                        service.sendCommand(1);
                }

            }
            if (service.app.time2Flag && !service.app.active) {
                final int totalMins = hour * 60 + minutes;
                // Period 2 uses the same window rule with begin2Time and end2Time.
                if (totalMins >= service.app.begin2Time && totalMins < service.app.end2Time ) {
                    service.app.active = true;
                    service.sendCommand(5);
                    if (service.app.getCurrentIndex() >= 0)
                        service.sendCommand(1);
                }
            }
        }
        // Only this repost keeps the ticks going. An exception earlier in the run skips it and
        // stops the schedule.
        service.tickHandler.postDelayed(service.tickTask, 1000);

        
    }
}
