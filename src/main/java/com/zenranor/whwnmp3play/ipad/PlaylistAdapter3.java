/*
 * Supplies rows for the recordings list: each row shows the ItemTitle and ItemText strings from
 * the map at that position in activity.listItems, styled by whether it is the selected row. The
 * count comes straight from listItems, so the list view has to be told to refresh whenever that
 * list changes.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetec.tool.DisplayUtil;

import java.util.HashMap;

public final class PlaylistAdapter3 extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * -1 means no row is selected or highlighted, since no valid position matches it.
     */
    private int selectedPosition = -1;
    private int highlightPosition = -1;
    final Mp3RecordActivity activity;
    public PlaylistAdapter3(Mp3RecordActivity  activity, Context context) {
    	this.activity=activity;
        this.inflater = LayoutInflater.from(context);
    }
    //更新选中项
    public final void setSelectedPosition(int position) {
    	// Selecting a row clears any highlight, so only the selected style can apply.
    	highlightPosition = -1;
        selectedPosition = position;
    }

    public final int getCount() {
        return activity.listItems.size();
    }

    public final Object getItem(int arg0) {
        return null;

    }

    public final long getItemId(int arg0) {
        return 0;
    }

    public final View getView(int postionId, View view, ViewGroup arg2) {
        RecordViewHolder recordViewHolder = null;
        // Rows are inflated once and reused; the holder stored as the view tag spares repeated
        // findViewById calls.
        if (view == null) {

        	recordViewHolder = new RecordViewHolder(activity);
            view = inflater.inflate(R.layout.mp3_playlistview, null);


            recordViewHolder.titleView = (TextView) view.findViewById(R.id.ItemTitle);
            recordViewHolder.timeView = (TextView) view.findViewById(R.id.ItemText);
            recordViewHolder.iconView = (ImageView) view.findViewById(R.id.DownMp3Bt);
            recordViewHolder.playView = (ImageView) view.findViewById(R.id.LiveImage);
            recordViewHolder.statusView = (ImageView) view.findViewById(R.id.ColImage);
            view.setTag(recordViewHolder);
        } else {
        	recordViewHolder = (RecordViewHolder) view.getTag();
        }

        // Recycled rows keep earlier state, so weight, size and colours are set again on every
        // bind.
        recordViewHolder.titleView.getPaint().setFakeBoldText(false);//一般字体
        recordViewHolder.titleView.setText((String) ((HashMap) activity.listItems.get(postionId)).get("ItemTitle"));
        recordViewHolder.timeView.setText((String) ((HashMap) activity.listItems.get(postionId)).get("ItemText"));

        new DisplayUtil();
        if (postionId == selectedPosition) {

            // Every branch sets the same size: screen width less 24 px, and 78 dp converted to
            // pixels.
            view.setLayoutParams(new AbsListView.LayoutParams(activity.screenWidth - 24, DisplayUtil.dpToPx(activity, 78)));
            recordViewHolder.titleView.setTextColor(0xFFFFFF55);//黄色
            recordViewHolder.timeView.setTextColor(0xFFBFBFBF);

            view.setBackgroundResource(R.drawable.new_list_selectbk_style);


        } else if (postionId == highlightPosition) {

            view.setLayoutParams(new AbsListView.LayoutParams(activity.screenWidth - 24, DisplayUtil.dpToPx(activity, 78)));
            view.setBackgroundColor(0x7F3F3F0F);


        } else {

            view.setLayoutParams(new AbsListView.LayoutParams(activity.screenWidth - 24, DisplayUtil.dpToPx(activity, 78)));
           
            recordViewHolder.titleView.setTextColor(0xFFFFFFFF);//白色
            recordViewHolder.timeView.setTextColor(0xFFBFBFBF);
            // The transparent background clears a selection colour left behind by a reused row.
            view.setBackgroundColor(0x00000000);
        }
       
        return view;

    }
}
