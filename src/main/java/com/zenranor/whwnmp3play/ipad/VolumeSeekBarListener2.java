/*
 * Maps the volume seek bar to a gain in dB, shows it in volumeText and stores it in
 * volumeProgress.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

final class  VolumeSeekBarListener2 implements SeekBar.OnSeekBarChangeListener{
	final Mp3RecordActivity activity;
	VolumeSeekBarListener2(Mp3RecordActivity  activity){
		this.activity=activity;
	}
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if(fromUser==true){
			// Progress 50 is neutral and each step is 0.4 dB, truncated toward zero: 100 gives 20,
			// 0 gives -20, and 48 to 52 all give 0.
			int yds=(seekBar.getProgress()-50)*40/100;
			if(yds==0){
	      		 activity.volumeText.setText("不进行音量调整");
			}else{
			if(yds < 0){
				 activity.volumeText.setText("减少音量"+yds*-1+"dB");
			}else{
				activity.volumeText.setText("增加音量"+yds+"dB");
			}
			}
			// The capture thread applies volumeProgress to each block when it is nonzero.
			activity.volumeProgress=yds;
		}
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	/**
	 * Runs on release whatever moved the bar, so the final position is always applied.
	 */
	public final void onStopTrackingTouch(SeekBar seekBar) {
		int yds=(seekBar.getProgress()-50)*40/100;
		if(yds==0){
      		 activity.volumeText.setText("不进行音量调整");
		}else{
		if(yds < 0){
			 activity.volumeText.setText("减少音量"+yds*-1+"dB");
		}else{
			activity.volumeText.setText("增加音量"+yds+"dB");
		}
		}
		activity.volumeProgress=yds;
	}

            }
