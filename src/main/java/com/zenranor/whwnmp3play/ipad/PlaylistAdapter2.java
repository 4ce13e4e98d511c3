/*
 * Binds the song rows in the activity's listData, one HashMap per row, to a list view and turns
 * the selected row into a playback panel. Every row is 76 dp tall except the selected row while
 * expanded, which grows to 160 dp. That row hosts a StyledLyricView fed by an AudioEngine, plus a
 * ProgressUpdateThread2 that refreshes its progress bar and time label. The adapter shares
 * audioService, audioEngine, currentIndex and stopRequested with the activity, and setting
 * stopRequested to false ends a running progress thread's loop. Callers choose the row with
 * setSelectedPosition and the mode with setExpanded, and both take effect on the next getView.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmetec.tool.DisplayUtil;
import com.telnobex.audio.AudioEngine;
import com.telnobex.audio.StyledLyricView;

import java.util.HashMap;

public final class PlaylistAdapter2 extends BaseAdapter {
    final LocalMp3Activity activity;
    /**
     * When true, the selected row is drawn as the 160 dp lyric panel; when false it is a plain 76
     * dp highlighted row.
     */
    private boolean expanded;
    private int highlightPosition;
    private LayoutInflater inflater;
    /**
     * Package-visible so ItemPlayClickListener2 can check that a clicked row is the selected one;
     * -1 means no row is selected.
     */
    int selectedPosition;

    public PlaylistAdapter2(LocalMp3Activity activity, Context context) {
        super();
        this.highlightPosition = -1;
        this.selectedPosition = -1;
        this.expanded = false;
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // The count follows listData directly, so the activity must notify the list after changing
        // listData.
        return this.activity.listData.size();
    }

    @Override
    public final Object getItem(int position) {
        // Rows are read from listData by position; getItem and getItemId carry no data.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Mp3ListItemHolder holder;
        // A row is inflated once and its child views are cached in the view's tag, so a recycled
        // row skips findViewById.
        if(convertView == null) {
            holder = new Mp3ListItemHolder(this.activity);
            convertView = this.inflater.inflate(R.layout.mp3_playlistview, null);
            holder.nameView = (TextView)convertView.findViewById(R.id.ItemTitle);
            holder.descView = (TextView)convertView.findViewById(R.id.ItemText);
            holder.playIcon = (ImageView)convertView.findViewById(R.id.DownMp3Bt);
            holder.favoriteIcon = (ImageView)convertView.findViewById(R.id.LiveImage);
            holder.lockIcon = (ImageView)convertView.findViewById(R.id.ColImage);
            holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.lyoutView_list);
            holder.progressBar = (ProgressBar)convertView.findViewById(R.id.cb_service_play_program00);
            holder.durationView = (TextView)convertView.findViewById(R.id.ItemTime);
            convertView.setTag(holder);
        }
        else {
            holder = (Mp3ListItemHolder) convertView.getTag();
        }

        // A recycled row keeps the previous row's styling, so bold, colours, background and height
        // are set again in every branch below.
        holder.nameView.getPaint().setFakeBoldText(false);
        if(position >= 0 && position < this.activity.listData.size()) {
            holder.nameView.setText((String) ((HashMap) this.activity.listData.get(position)).get("ItemTitle"));
            holder.descView.setText((String) ((HashMap) this.activity.listData.get(position)).get("ItemText"));
        }

        Integer liveImage = 0;
        if(position >= 0 && position < this.activity.listData.size()) {
            liveImage = (Integer) ((HashMap) this.activity.listData.get(position)).get("LiveImage");
        }
        // LiveImage, and ColImage below, must be Integers in the map; a missing entry would fail
        // when it is unboxed.
        if(liveImage.intValue() > 0) {
            holder.favoriteIcon.setBackgroundResource(R.drawable.whhy_status_like_d);
        }
        else {
            holder.favoriteIcon.setBackgroundResource(0);
        }

        // When the position is out of range, the lock flag falls back to liveImage, which is still
        // 0 there, so the icon is cleared.
        Integer colImage = (position >= 0 && position < this.activity.listData.size()
                ? (Integer) ((HashMap) this.activity.listData.get(position)).get("ColImage") : liveImage);
        if(colImage.intValue() > 0) {
            holder.lockIcon.setBackgroundResource(R.drawable.whhy_status_col_d);
        }
        else {
            holder.lockIcon.setBackgroundResource(0);
        }

        new DisplayUtil();
        // Rows span the activity's screenWidth less 16 dp, converted to pixels by
        // DisplayUtil.dpToPx.
        int itemWidth = this.activity.screenWidth - DisplayUtil.dpToPx(this.activity, 16);
        if(position == this.selectedPosition) {
            if(!this.expanded) {
                // Clearing stopRequested ends the loop of any progress thread started for an
                // earlier expanded row within about one 200 ms sleep.
                this.activity.stopRequested = false;
                // The old lyric view is hidden, cleared and detached from this row's layout before
                // the reference is dropped.
                if(this.activity.audioService != null) {
                    this.activity.audioService.hide();
                    this.activity.audioService.clear();
                    holder.itemLayout.removeView(this.activity.audioService);
                    this.activity.audioService.setVisibility(View.GONE);
                }

                this.activity.audioService = null;
                this.activity.currentIndex = position;
                holder.nameView.setTextColor(Color.WHITE);
                holder.descView.setTextColor(Color.WHITE);
                convertView.setBackgroundResource(R.drawable.new_list_selectbk_style);
                int itemHeight = DisplayUtil.dpToPx(this.activity, 76);
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            }
            else {
                // the expanded row hosts the lyric view and a progress updater
                int itemHeight = DisplayUtil.dpToPx(this.activity, 160);
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                holder.nameView.setTextColor(-171);
                holder.descView.setTextColor(Color.WHITE);
                convertView.setBackgroundResource(R.drawable.new_list_selectbk_style);
                holder.progressBar.setMax(1000);
                holder.progressBar.setProgress(500);
                if(this.activity.audioService != null) {
                    this.activity.audioService.hide();
                    this.activity.audioService.clear();
                    holder.itemLayout.removeView(this.activity.audioService);
                    this.activity.audioService.setVisibility(View.GONE);
                }

                this.activity.audioService = null;
                this.activity.currentIndex = position;
                // The lyric file name comes from the selected row, which in this branch is the
                // same row as position.
                String lrcName = (String) ((HashMap) this.activity.listData.get(this.selectedPosition)).get("Lrcname");
                this.activity.audioEngine = new AudioEngine(lrcName);
                this.activity.audioService = new StyledLyricView(holder.itemLayout.getContext());
                // An engine that reports a duration under 1 marks the view as not found, but the
                // view is still attached and fed below.
                if(this.activity.audioEngine == null || this.activity.audioEngine.getDuration() < 1L) {
                    this.activity.audioService.markNotFound();
                }

                int playTime = (Integer) ((HashMap) this.activity.listData.get(position)).get("PlayTime");
                // PlayTime is in seconds and setDuration takes milliseconds, e.g. 42 becomes 42000.
                this.activity.audioEngine.setDuration(playTime * 1000);
                this.activity.audioService.markFinished();
                holder.itemLayout.addView(this.activity.audioService);
                this.activity.audioService.setLyrics(this.activity.audioEngine);
                this.activity.audioService.timeOffset = this.activity.audioEngine.timeOffset;
                // The flag is cleared before the new thread starts. The thread sets it to true at
                // the top of run, and any later false stops it.
                this.activity.stopRequested = false;
                // Each getView call for the expanded row builds a new engine, lyric view and
                // progress thread, replacing the previous ones.
                new ProgressUpdateThread2(this.activity, holder.progressBar, holder.durationView).start();
            }
        }
        else if(position == this.highlightPosition) {
            int itemHeight = DisplayUtil.dpToPx(this.activity, 76);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            convertView.setBackgroundColor(0x7F3F3F0F);
        }
        else {
            int itemHeight = DisplayUtil.dpToPx(this.activity, 76);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            holder.nameView.setTextColor(Color.WHITE);
            holder.descView.setTextColor(-4210753);
            convertView.setBackgroundColor(0);
        }

        // A new listener on each bind keeps the click tied to the position this view now shows.
        holder.durationView.setOnClickListener(new ItemPlayClickListener2(this, position));
        return convertView;
    }

    public final void setExpanded(boolean expanded) {
        // Takes effect only when the selected row is next bound by getView.
        this.expanded = expanded;
    }

    public final void setSelectedPosition(int position) {
        // Resets stopRequested so the progress thread of the previous selection exits, and drops
        // any highlight.
        this.activity.stopRequested = false;
        this.highlightPosition = -1;
        this.selectedPosition = position;
    }
}
