/*
 * Activity showing a seek bar between two time labels. Its listener and handler are field
 * initializers that receive this activity before onCreate runs, so the views reachable through it
 * are null until onCreate has found them.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.SeekBar;
import android.widget.TextView;

public class Whwn_SeekBarDemo_Define extends Activity {
    private SeekBar seekBar;
	TextView					timeOneView, timeTwoView;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new DemoSeekBarListener(this);
    Handler updateHandler = new DemoProgressHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whwn_seekbar_define);
        seekBar = (SeekBar)findViewById(R.id.seekBar);
        timeOneView = (TextView) findViewById(R.id.seekbar_tetview_one);
        timeTwoView = (TextView) findViewById(R.id.seekbar_tetview_two);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }
}
