/*
 * Backs the playlist ListView, taking the row count from appState.playList and the row text from
 * the activity's itemList at the same index. Unselected rows are plain; the selected row is
 * highlighted at 76dp when collapsed. When expanded it grows to 160dp and hosts a StyledLyricView
 * built from the row's lyric file, plus a ProgressUpdateThread that drives its progress bar and
 * time label. The lyric view and the thread's run flag live on the activity (mediaPlayer, active),
 * so each rebuild first detaches the previous view. setSelectedPosition and setExpanded only
 * change state; callers invalidate the data set to re-render.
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

import java.util.HashMap;

import com.garmetec.tool.DisplayUtil;
import com.telnobex.audio.AudioEngine;
import com.telnobex.audio.StyledLyricView;
import com.telnobex.model.Mp3FileInfo;

public final class PlaylistAdapter extends BaseAdapter
{

    /**
     * Clearing active ends the running ProgressUpdateThread loop. Dropping the reference makes the
     * next expanded render start a new thread.
     */
    public final void setSelectedPosition(int i)
    {
        footerPosition = -1;
        activity.active = false;
        progressThread = null;
        selectedPosition = i;
    }

    public final void setExpanded(boolean flag)
    {
        expanded = flag;
    }

    /**
     * The count comes from playList while text comes from itemList, so itemList needs at least as
     * many entries or getView throws.
     */
    public final int getCount()
    {
        return activity.appState.playList.size();
    }

    /**
     * getItem and getItemId carry no data; rows read straight from the activity's lists.
     */
    public final Object getItem(int i)
    {
        return null;
    }

    public final long getItemId(int i)
    {
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ListItemHolder holder;
        // A new row is inflated once and its subviews are cached in a ListItemHolder kept as the
        // view's tag; recycled rows reuse that holder.
        if(view == null)
        {
            holder = new ListItemHolder(activity);
            view = inflater.inflate(R.layout.mp3_playlistview, null);
            holder.titleText = (TextView)view.findViewById(R.id.ItemTitle);
            holder.artistText = (TextView)view.findViewById(R.id.ItemText);
            holder.playIcon = (ImageView)view.findViewById(R.id.DownMp3Bt);
            holder.favoriteIcon = (ImageView)view.findViewById(R.id.LiveImage);
            holder.collectIcon = (ImageView)view.findViewById(R.id.ColImage);
            holder.itemLayout = (LinearLayout)view.findViewById(R.id.lyoutView_list);
            holder.progressBar = (ProgressBar)view.findViewById(R.id.cb_service_play_program00);
            holder.timeText = (TextView)view.findViewById(R.id.ItemTime);
            view.setTag(holder);
        } else
        {
            holder = (ListItemHolder)view.getTag();
        }
        // Every touched property is reset on each bind, because a recycled view may still carry
        // another row's styling.
        holder.titleText.getPaint().setFakeBoldText(false);
        holder.titleText.setText((String)((HashMap)activity.itemList.get(i)).get("ItemTitle"));
        holder.artistText.setText((String)((HashMap)activity.itemList.get(i)).get("ItemText"));
        // isSelected shows the like badge and isPlaying shows the collect badge; resource 0 clears
        // the badge.
        if(((Mp3FileInfo)activity.appState.playList.get(i)).isSelected())
            holder.favoriteIcon.setBackgroundResource(R.drawable.whhy_status_like_d);
        else
            holder.favoriteIcon.setBackgroundResource(0);
        if(((Mp3FileInfo)activity.appState.playList.get(i)).isPlaying())
            holder.collectIcon.setBackgroundResource(R.drawable.whhy_status_col_d);
        else
            holder.collectIcon.setBackgroundResource(0);
        holder.artistText.setTextColor(-6316129);
        new DisplayUtil();
        // Row width is the screen width less dpToPx(16). For example, if that returns 24, an 800px
        // screen gives 776px.
        int itemWidth = activity.screenWidth - DisplayUtil.dpToPx(activity, 16F);
        // Collapsed selected row: the old lyric view is hidden, cleared and removed, and the
        // progress loop is stopped before restyling.
        if(i == selectedPosition)
            if(!expanded)
            {
                activity.active = false;
                progressThread = null;
                if(activity.mediaPlayer != null)
                {
                    activity.mediaPlayer.hide();
                    activity.mediaPlayer.clear();
                    holder.itemLayout.removeView(activity.mediaPlayer);
                    activity.mediaPlayer.setVisibility(View.GONE);
                }
                activity.mediaPlayer = null;
                // selectedIndex records which row now owns the lyric area.
                activity.selectedIndex = i;
                holder.titleText.setTextColor(Color.WHITE);
                holder.artistText.setTextColor(-4210753);
                view.setBackgroundResource(R.drawable.new_list_selectbk_style);
                int itemHeight = DisplayUtil.dpToPx(activity, 76F);
                view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            } else
            {
                // Expanded row: shows the lyric view and a progress updater
                int itemHeight = DisplayUtil.dpToPx(activity, 160F);
                view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                holder.titleText.setTextColor(-171);
                holder.artistText.setTextColor(Color.WHITE);
                view.setBackgroundResource(R.drawable.new_list_selectbk_style);
                // The bar runs from 0 to 1000 and starts at 500 until the progress thread's first
                // update.
                holder.progressBar.setMax(1000);
                holder.progressBar.setProgress(500);
                if(activity.mediaPlayer != null)
                {
                    activity.mediaPlayer.hide();
                    activity.mediaPlayer.clear();
                    holder.itemLayout.removeView(activity.mediaPlayer);
                    activity.mediaPlayer.setVisibility(View.GONE);
                }
                activity.mediaPlayer = null;
                activity.selectedIndex = i;
                // The lyric file comes from itemList at selectedPosition, which equals i in this
                // branch.
                String s = (String)((HashMap)activity.itemList.get(selectedPosition)).get("Lrcname");
                activity.audioEngine = new AudioEngine(s);
                ListPlayActivity listplayactivity = activity;
                Context context = holder.itemLayout.getContext();
                listplayactivity.mediaPlayer = new StyledLyricView(context);
                // audioEngine was just constructed, so only lineCount below 1 leads to
                // markNotFound; the view is still attached afterwards.
                if(activity.audioEngine == null || activity.audioEngine.lineCount < 1L)
                    activity.mediaPlayer.markNotFound();
                // Duration goes to the engine in milliseconds; for example, 215 seconds becomes
                // 215000.
                activity.audioEngine.setDuration(((Mp3FileInfo)activity.appState.playList.get(selectedPosition)).getDurationSeconds() * 1000);
                activity.mediaPlayer.markFinished();
                holder.itemLayout.addView(activity.mediaPlayer);
                activity.mediaPlayer.setLyrics(activity.audioEngine);
                // The engine's timeOffset is copied onto the view after the lyrics are set.
                activity.mediaPlayer.timeOffset = activity.audioEngine.timeOffset;
                ListPlayActivity threadActivity = activity;
                ProgressBar progressbar = holder.progressBar;
                TextView textview = holder.timeText;
                LinearLayout linearlayout = holder.itemLayout;
                // A thread starts only if none exists, the old one has ended, or it was built for
                // a different progress bar, as with a recycled view.
                if(progressThread == null || !progressThread.isAlive() || progressThreadBar != progressbar)
                {
                    // active is cleared first so an old loop exits; the new thread sets active to
                    // true when it starts running.
                    activity.active = false;
                    progressThread = new ProgressUpdateThread(threadActivity, progressbar, textview);
                    progressThreadBar = progressbar;
                    progressThread.start();
                }
            }
        else
        if(i == footerPosition)
        {
            // Footer row: standard height with the footer background.
            int itemHeight = DisplayUtil.dpToPx(activity, 76F);
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            view.setBackgroundResource(R.drawable.bk_foot_style);
        } else
        {
            int itemHeight = DisplayUtil.dpToPx(activity, 76F);
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            holder.titleText.setTextColor(Color.WHITE);
            holder.artistText.setTextColor(-4210753);
            view.setBackgroundColor(0);
        }
        // A new listener per bind ties the time label to this row's current index i.
        holder.timeText.setOnClickListener(new ItemPlayClickListener(this, i));
        return view;
    }

    /**
     * selectedPosition -1 means no row is selected until setSelectedPosition is called.
     */
    public PlaylistAdapter(ListPlayActivity listplayactivity, Context context)
    {
        expanded = false;
        selectedPosition = -1;
        footerPosition = -1;
        activity = listplayactivity;
        inflater = LayoutInflater.from(context);
    }

    final ListPlayActivity activity;
    private boolean expanded;
    private LayoutInflater inflater;
    /**
     * Package-visible so ItemPlayClickListener can compare against it.
     */
    int selectedPosition;
    private int footerPosition;
    /**
     * The thread and the bar it was built with together decide whether a rebind needs a new
     * thread.
     */
    private Thread progressThread;
    private ProgressBar progressThreadBar;
}
