/*
 * Adapts activity.filteredSongs into list rows and tracks two mutually exclusive highlights: a
 * selected row and a focused row. getView styles the title by chart rank and length, and sets the
 * download, lock and pause icons. It shows download progress or status text for the row at
 * activity.downloadIndex. It then sizes the row and sets its background according to whether it is
 * selected, focused or neither. A selected row can expand to 160dp with a lyric view and a
 * ProgressThread. Each bind attaches new download and play listeners carrying the row's current
 * position.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Context;
import android.text.TextPaint;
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

public final class PlaylistAdapter4 extends BaseAdapter {
	final NetMp3Activity activity;

	/** Inflates the row layout for each list item. */
	private LayoutInflater inflater;

	/**
	 * When true, the selected row expands into the lyric and progress layout; when false, it stays
	 * at 80dp.
	 */
	private boolean playing = false;
	/**
	 * Holds -1 when no row is selected; PlayClickListener2 reads it to decide whether a play click
	 * applies.
	 */
	int selectedPosition = -1;
	private int focusPosition = -1;

	public PlaylistAdapter4(NetMp3Activity activity, Context context) {

		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Clearing activity.isPlaying makes any running ProgressThread leave its loop at its next
	 * check. Clearing focus keeps the two highlights exclusive.
	 */
	public final void setSelectedPosition(int pos) {
		activity.isPlaying = false;
		focusPosition = -1;
		selectedPosition = pos;
	}

	public final void setPlaying(boolean selectedstate) {
		this.playing = selectedstate;
	}

	/**
	 * Clears the selection so that only the focus style is drawn for this row.
	 */
	public final void setFocusPosition(int pos) {
		selectedPosition = -1;
		focusPosition = pos;
	}

	public final int getCount() {
		return activity.filteredSongs.size();
	}

	/**
	 * getItem and getItemId return placeholder values; rows are read straight from
	 * activity.filteredSongs by position.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		SongViewHolder holder;

		// Rows are recycled through the holder stored as the view's tag. A reused row keeps its
		// old styling, which is why each branch below sets bold, size and colour explicitly.
		if (convertView == null) {
			holder = new SongViewHolder(activity);

			convertView = inflater.inflate(R.layout.mp3_playlistview, null);

			holder.titleText = (TextView) convertView
					.findViewById(R.id.ItemTitle);
			holder.artistText = (TextView) convertView
					.findViewById(R.id.ItemText);
			holder.playIcon = (ImageView) convertView
					.findViewById(R.id.DownMp3Bt);
			holder.deleteIcon = (ImageView) convertView
					.findViewById(R.id.LiveImage);
			holder.downloadIcon = (ImageView) convertView
					.findViewById(R.id.ColImage);

			holder.itemContainer = (LinearLayout) convertView
					.findViewById(R.id.lyoutView_list);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.cb_service_play_program00);

			holder.statusText = (TextView) convertView
					.findViewById(R.id.ItemTime);

			convertView.setTag(holder);
		} else {
			holder = (SongViewHolder) convertView.getTag();
		}

		// The title's own TextPaint is used to toggle fake bold, so the change applies to that
		// TextView directly.
		TextPaint tp = holder.titleText.getPaint();

		// A song name longer than one character is shown as the title. Otherwise the file name is
		// shown, with the rank prefix.
		if (activity.filteredSongs.get(position).getSongName().length() > 1) {

			// When netType is positive, titles get a rank prefix, for example "2名  " before the
			// name. Ranks 1 to 3 get bold text at sizes 30, 28 and 26 with their own colours, and
			// other ranks use size 24.
			if (activity.netType > 0) {

				if (activity.filteredSongs.get(position).getPosition() == 1) {
					holder.titleText.setTextSize(30);
					tp.setFakeBoldText(true);
					holder.titleText.setTextColor(0xFFF53B3B);
				} else if (activity.filteredSongs.get(position).getPosition() == 2) {
					tp.setFakeBoldText(true);
					holder.titleText.setTextSize(28);
					holder.titleText.setTextColor(0xFFFF862D);
				} else if (activity.filteredSongs.get(position).getPosition() == 3) {
					tp.setFakeBoldText(true);
					holder.titleText.setTextSize(26);
					holder.titleText.setTextColor(0xFFF2C731);
				} else {
					// Below rank 3, a song with length under 10 gets colour 0xFFFFFFFF and a
					// longer one gets 0xFFFFFF1F.
					if (activity.filteredSongs.get(position).getLength() < 10) {
						tp.setFakeBoldText(false);
						holder.titleText.setTextSize(24);
						holder.titleText.setTextColor(0xFFFFFFFF);
					} else {
						tp.setFakeBoldText(false);
						holder.titleText.setTextSize(24);
						holder.titleText.setTextColor(0xFFFFFF1F);
					}
				}
				holder.titleText.setText(""
						+ String
								.valueOf(activity.filteredSongs.get(position)
										.getPosition())
						+ "名  "
						+ activity.filteredSongs.get(position).getSongName());
			} else {
				tp.setFakeBoldText(false);
				holder.titleText.setTextSize(24);
				holder.titleText.setTextColor(0xFFFFFFFF);
				holder.titleText
						.setText(activity.filteredSongs.get(position)
								.getSongName());
			}

		} else {
			if (activity.filteredSongs.get(position).getLength() < 10) {
				tp.setFakeBoldText(false);
				holder.titleText.setTextSize(24);
				holder.titleText.setTextColor(0xFFFFFFFF);
			} else {
				tp.setFakeBoldText(false);
				holder.titleText.setTextSize(24);
				holder.titleText.setTextColor(0xFFFFFF1F);
			}

			holder.titleText.setText(""
					+ String.valueOf(activity.filteredSongs.get(position)
							.getPosition())
					+ "名  "
					+ activity.filteredSongs.get(position).getFileName());
		}

		// The download icon appears only when the length is below 10; resource 0 removes a
		// background that a recycled row may still show.
		if (activity.filteredSongs.get(position).getLength() < 10) {
			holder.playIcon.setBackgroundResource(R.drawable.mp3_net_down);
		} else {
			holder.playIcon.setBackgroundResource(0);
		}
		
		if (activity.filteredSongs.get(position).getLocked()) {
			holder.deleteIcon
					.setBackgroundResource(R.drawable.whhy_status_like_d);
		} else {
			holder.deleteIcon.setBackgroundResource(0);
		}
	
		
		if (activity.filteredSongs.get(position).getPaused()) {
			holder.downloadIcon
					.setBackgroundResource(R.drawable.whhy_status_col_d);
		} else {
			holder.downloadIcon.setBackgroundResource(0);
		}

		// Only the row recorded by the last download click shows download state. For example, an
		// error code of 52300 shows "已下载51Kb" through integer division by 1024. Codes -103, -106,
		// -102 and -107 each map to a fixed message. Any other value falls back to the normal info
		// line.
		if (activity.downloadIndex >= 0 && position == activity.downloadIndex) {
			// Positive values are the downloaded byte count, negative values are status codes
			if (activity.filteredSongs.get(position).getErrorCode() > 1) {
				holder.artistText.setTextColor(0xFFF0F070);
				String ns = "正在下载.....   "
						+ "已下载"
						+ activity.filteredSongs.get(position).getErrorCode()
						/ 1024 + "Kb";
				holder.artistText.setText(ns);
			} else if (activity.filteredSongs.get(position).getErrorCode() == -103) {
				holder.artistText.setTextColor(0xFFFF6060);
				holder.artistText.setText("未搜索到的音频歌曲,无法下载");
			} else if (activity.filteredSongs.get(position).getErrorCode() == -106) {
				holder.artistText.setTextColor(0xFFFF6060);
				holder.artistText.setText("下载MP3失败  获取歌曲失败");
			} else if (activity.filteredSongs.get(position).getErrorCode() == -102) {
				holder.artistText.setTextColor(0xFFF0F010);
				holder.artistText.setText("下载MP3完成  下载音频歌曲成功");
			} else if (activity.filteredSongs.get(position).getErrorCode() == -107) {
				holder.artistText.setTextColor(0xFFF0F010);
				holder.artistText.setText("下载MP3失败  音频歌曲已经存在");
			} else {
				// The info line divides the length by 1000, not 1024. For example, 4500000 shows
				// as 4500Kb.
				holder.artistText.setTextColor(0xFFBFBFBF);
				holder.artistText.setText(""
						+ activity.filteredSongs.get(position).getArtist() + "-"
						+ activity.filteredSongs.get(position).getGroup()
						+ "   "
						+ activity.filteredSongs.get(position).getDuration()
						+ "秒 "
						+ activity.filteredSongs.get(position).getLength()
						/ 1000 + "Kb");
			}
		} else {
			holder.artistText.setTextColor(0xFFBFBFBF);
			holder.artistText.setText(""
					+ activity.filteredSongs.get(position).getArtist() + "-"
					+ activity.filteredSongs.get(position).getGroup() + "   "
					+ activity.filteredSongs.get(position).getDuration() + "秒 "
					+ activity.filteredSongs.get(position).getLength() / 1000
					+ "Kb");
		}

		// w is the screen width less 16dp, and every row's layout params below use it.
		DisplayUtil dp = new DisplayUtil();
		final int w = activity.screenWidth - dp.dpToPx(activity, 16);

		// For the selected row, error codes -108, -103 and -106 give a collapsed 80dp row. -108
		// also shows a message that a preview is being chosen.
		if (position == selectedPosition) {

			activity.isPlaying = false;
			if (activity.filteredSongs.get(position).getErrorCode() == -108
					|| activity.filteredSongs.get(position).getErrorCode() == -103
					|| activity.filteredSongs.get(position).getErrorCode() == -106) {
				// The activity holds at most one lyric view at a time. Before the reference is
				// dropped, the view is hidden, cleared, detached from this row's container and
				// made GONE.
				if (activity.audioState != null) {
					activity.audioState.hide();
					activity.audioState.clear();
					holder.itemContainer.removeView(activity.audioState);
					activity.audioState.setVisibility(View.GONE);
				}
				convertView
						.setBackgroundResource(R.drawable.new_list_selectbk_style0);
				activity.audioState = null;
				activity.displayIndex = position;
				holder.artistText.setTextColor(0xFF10F0FF);
				if (activity.filteredSongs.get(position).getErrorCode() == -108) {
					holder.artistText.setText("歌曲没有下载 正在选择试听播放...");
				}
				int h = dp.dpToPx(activity, 80);
				convertView
						.setLayoutParams(new AbsListView.LayoutParams(w, h));
			} else {

				if (!playing) {
					activity.isPlaying = false;
					if (activity.audioState != null) {
						activity.audioState.hide();
						activity.audioState.clear();
						holder.itemContainer.removeView(activity.audioState);
						activity.audioState.setVisibility(View.GONE);
					}
					activity.audioState = null;
					activity.displayIndex = position;
					holder.titleText.setTextColor(0xFFFFFFFF);
					holder.artistText.setTextColor(0xFFBFBFBF);
					convertView
							.setBackgroundResource(R.drawable.new_list_selectbk_style);
					int h = dp.dpToPx(activity, 80);
					convertView
							.setLayoutParams(new AbsListView.LayoutParams(w, h));
				} else {
					// The playing layout is 160dp tall, with the progress bar's maximum at 1000
					// and its starting value at 500.
					int h = dp.dpToPx(activity, 160);
					convertView
							.setLayoutParams(new AbsListView.LayoutParams(w, h));
					holder.progressBar.setMax(1000);
					convertView
							.setBackgroundResource(R.drawable.new_list_selectbk_style0);

					holder.progressBar.setProgress(500);
					if (activity.audioState != null) {
						activity.audioState.hide();
						activity.audioState.clear();
						holder.itemContainer.removeView(activity.audioState);
						activity.audioState.setVisibility(View.GONE);
					}
					activity.audioState = null;
					activity.displayIndex = position;

					// The lyric path is read from the display map at selectedPosition, which
					// equals position in this branch, and AudioEngine loads it. A duration below 1
					// marks the new lyric view as not found.
					final String path = (String) activity.displayList.get(
							selectedPosition).get("Lrcname");
					activity.audioEngine = new AudioEngine(path);
					activity.audioState = new StyledLyricView(holder.itemContainer
							.getContext());
					if (activity.audioEngine == null
							|| activity.audioEngine.getDuration() < 1) {
						activity.audioState.markNotFound();
					}

					// "PlayTime" is in seconds and is set on the engine in milliseconds. For
					// example, 215 becomes 215000.
					int boffset = (Integer) activity.displayList.get(position)
							.get("PlayTime");
					activity.audioEngine.setDuration(boffset * 1000);
					activity.audioState.markFinished();

					holder.itemContainer.addView(activity.audioState);
					activity.audioState.setLyrics(activity.audioEngine);
					activity.audioState.timeOffset = activity.audioEngine.timeOffset;
					// isPlaying is reset here, and the new ProgressThread sets it back to true as
					// the first step of its run.
					activity.isPlaying = false;
					new ProgressThread(activity, holder.progressBar,
							holder.statusText).start();
				}
			}
		} else if (position == focusPosition) {

			int h = dp.dpToPx(activity, 80);
			convertView.setLayoutParams(new AbsListView.LayoutParams(w, h));
			convertView.setBackgroundResource(R.drawable.new_list_selectbk_style);
		} else {

			int h = dp.dpToPx(activity, 80);
			convertView.setLayoutParams(new AbsListView.LayoutParams(w, h));
			convertView.setBackgroundColor(0);
		}

		// Listeners are recreated on each bind so that a recycled view acts on its current
		// position.
		holder.playIcon.setOnClickListener(new DownloadClickListener(this,
				position));
		holder.statusText.setOnClickListener(new PlayClickListener2(this,
				position));
		return convertView;
	}
}
