/*
 * Updates the make screen's buttons, seek bars and waves from the activity's playPosition each
 * time a message arrives. playPosition doubles as a signal: -999 means playback finished, -1999
 * means output making finished and -1998 means it started; other values are positions, shown in
 * seconds after division by 1000. playbackMode picks the target: below 5 a channel view, 5 the
 * output wave, 6 the file list. Finish signals reset the matching bar and wave and return the play
 * buttons to their idle images. Positions move a seek bar and, when the played mode is also the
 * one on screen, keep the wave scrolled near the cursor.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.Handler;
import android.os.Message;

/**
 *	更新制作界面播放进度显示的消息处理器类；
 */
final class MakeProgressHandler extends Handler
{
		
	final Mp3MakeActivity activity;
	
	MakeProgressHandler(Mp3MakeActivity context)
	{
		this.activity = context;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		int newValue;
		if(this.activity.playPosition == -999)
		{//播放完成
			// A finished channel rewinds that channel's wave to the start and clears the channel
			// seek bar and time text.
			if(this.activity.playbackMode < 5)
			{//声道模式
				this.activity.channelViews[this.activity.playbackMode].progress = 0;
				this.activity.channelViews[this.activity.playbackMode].scrollTo(0, 1);
				this.activity.playFooterTime.setText("播放完成");
				this.activity.playSeek.setProgress(0);
				this.activity.fileMakePlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_bn));
				this.activity.playButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_bn));
				this.activity.nextButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.chocie_play));
				this.activity.outPlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_bn));
				this.activity.outChoicePlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.chocie_play));
			}
			else if(this.activity.playbackMode == 6)
			{//列表模式
				this.activity.fileMakeFooterDesc.setText("播放完成");
				this.activity.listSeek.setProgress(0);
				this.activity.fileMakePlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_bn));
				this.activity.playButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_bn));
				this.activity.nextButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.chocie_play));
				this.activity.outPlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_bn));
				this.activity.outChoicePlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.chocie_play));
			}
			else if(this.activity.playbackMode == 5)
			{//输出模式播放
				this.activity.outFooterDesc.setText("输出播放完成");
				this.activity.outputWave.progress = 0;
				this.activity.outputWave.scrollTo(0, 1);
				this.activity.outSeek.setProgress(0);
				this.activity.fileMakePlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_bn));
				this.activity.outPlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_bn));
				this.activity.playButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_bn));
				this.activity.nextButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.chocie_play));
				this.activity.outChoicePlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.chocie_play));
			}
		}
		else if(this.activity.playPosition == -1999)
		{//输出制作完成
			this.activity.outFooterDesc.setText("输出制作完成");
			this.activity.outputWave.progress = 0;
			this.activity.outputWave.scrollTo(0, 1);
			this.activity.outSeek.setProgress(0);
			this.activity.outPlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_bn));
			this.activity.playButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_bn));
			this.activity.nextButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.chocie_play));
			this.activity.outChoicePlayButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.chocie_play));
			return;
		}
		else
		{
			// The start signal is not exclusive: after the labels are reset, the code below still
			// runs with playPosition at -1998.
			if(this.activity.playPosition == -1998)
			{//输出制作开始，重设进度条位置
				this.activity.outFooterName.setText("输出" + this.activity.lastTitle);
				this.activity.outFooterDesc.setText("输出制作开始");
				this.activity.playSeek.setProgress(0);
				this.activity.outputWave.scrollTo(0, 1);
			}
			if(this.activity.durationMs > 0)
			{
				if(this.activity.playbackMode == 5)
				{
					// Output mode scales to a 0–1000 bar, so position 30000 of duration 120000
					// gives 30000*1000/120000 = 250. The product stays within int only while
					// playPosition is below 2147483.
					newValue = this.activity.playPosition * 1000 / this.activity.durationMs;
					this.activity.outSeek.setProgress(newValue);
				}
				else
				{
					newValue = this.activity.playPosition / this.activity.durationMs;
					if(this.activity.playbackMode == 6) this.activity.listSeek.setProgress(newValue);
					else
					{
						this.activity.playSeek.setProgress(newValue);
					}
				}
			}
			// Scrolling and time text follow playback only when the played mode is the one on
			// screen, so a channel playing in the background leaves the visible view alone.
			if(this.activity.playbackMode == this.activity.currentChannelIndex && this.activity.playbackMode >= 0)
			{//当前播放声道状态
				if(this.activity.playbackMode < 5)//声道模式播放
				{
					int ind = this.activity.playbackMode;
					int pscroll = this.activity.channelViews[ind].getProgressX();
					this.activity.channelViews[ind].getScaledPosition();
					int lastscroll = this.activity.channelViews[ind].getTotalWidth();
					// The view jumps only when the cursor is more than two thirds of a screen past
					// the last jump and also that far from the end. With screenWidth 1200 both
					// distances must exceed 800, and the new left edge lands 240 before the
					// cursor.
					if((Math.abs(pscroll - this.activity.recordMode) > this.activity.screenWidth*2/3) && (lastscroll-pscroll > this.activity.screenWidth*2/3))
					{//滚动距离超过视图宽度的三分之二且距离末端足够远时跟随滚动
						pscroll = pscroll - this.activity.screenWidth/5;
						// recordMode holds the last scroll origin, which the next distance test
						// measures against.
						this.activity.recordMode = pscroll;
						this.activity.channelViews[ind].scrollTo(pscroll, 1);
					}
					this.activity.channelViews[ind].findIndexForTime(this.activity.playPosition);
					// Elapsed seconds come from playPosition; the total is receiver.duration as
					// stored.
					this.activity.playFooterTime.setText(this.activity.receiver.playName + " " + this.activity.playPosition/1000 + "/" + this.activity.receiver.duration + "秒");
				}
				else if(this.activity.playbackMode == 6) this.activity.fileMakeFooterDesc.setText("列表播放 " + this.activity.playPosition / 1000 + "/" + this.activity.durationMs + "秒");
				else
				{//输出声波控件显示处理
					int ind = this.activity.playbackMode;
					int pscroll = this.activity.outputWave.getScaledPosition();
					this.activity.outputWave.getTouchX();
					
					// The output wave uses the same two-thirds rule but has no end-of-wave check.
					if(Math.abs(pscroll - this.activity.recordMode) > this.activity.screenWidth*2/3)
					{//滚动距离超过视图宽度的三分之二时跟随滚动
						pscroll = pscroll - this.activity.screenWidth/5;
						this.activity.recordMode = pscroll;
						this.activity.outputWave.scrollTo(pscroll, 1);
					}
					
					this.activity.outputWave.setPosition(this.activity.playPosition);
					// recordingRunning picks the making or playback label; both show cursor offset
					// and total length in whole seconds.
					if(this.activity.recordingRunning)
					{
						this.activity.outFooterDesc.setText("制作输出 " + this.activity.outputWave.getCursorOffset(this.activity.playPosition)/1000 + "/" + this.activity.outputWave.getTotalDuration()/1000 + "秒");
					}
					else this.activity.outFooterDesc.setText("播放输出 " + this.activity.outputWave.getCursorOffset(this.activity.playPosition)/1000 + "/" + this.activity.outputWave.getTotalDuration()/1000 + "秒");
				}
			}
		}
	}
}
