/*
 * Feeds LocalSaveActivity's songs into a checkbox list, reading each row's check mark from
 * checkStates at the same index. Rows are recycled through a CheckViewHolder stored as the view
 * tag, so each row layout is inflated only once.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

final class LocalSaveAdapter extends BaseAdapter {
  private LayoutInflater         inflater;
  final LocalSaveActivity activity;

  public LocalSaveAdapter(LocalSaveActivity activity, Context context) {
    super();
    this.activity = activity;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return this.activity.songs.size();
  }

  @Override
  public Object getItem(int position) {
    return this.activity.songs.get(position);
  }

  @Override
  public long getItemId(int id) {
    // The row position doubles as the item id.
    return id;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CheckViewHolder holder;

    if(convertView == null) {
      holder = new CheckViewHolder(this.activity);

      convertView = this.inflater.inflate(R.layout.list_check_view, null);
      holder.titleText = (TextView)convertView.findViewById(R.id.list_check_name);
      holder.durationText = (TextView)convertView.findViewById(R.id.list_check_desc);
      holder.checkBox = (CheckBox)convertView.findViewById(R.id.list_check_select);

      convertView.setTag(holder);
    }
    else {
      holder = (CheckViewHolder)convertView.getTag();
    }

    holder.titleText.setText(this.activity.songs.get(position).getTitle());
    holder.durationText.setText(this.activity.songs.get(position).getArtist());
    // Detaching the old listener first stops setChecked on a recycled row from firing the listener
    // bound to that row's previous position. A new CheckChangeListener is then bound to this
    // position.
    holder.checkBox.setOnCheckedChangeListener(null);
    // checkStates must hold at least as many values as songs, or this lookup fails.
    holder.checkBox.setChecked(this.activity.checkStates.get(position));
    holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(LocalSaveAdapter.this, position));

    return convertView;
  }
}
