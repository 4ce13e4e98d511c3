/*
 * Handles taps on the panel's popup list for the selected segment. Positions 0–3 reorder the
 * panel's segment list: move to front, move to end, swap with previous, or swap with next.
 * Position 4 passes the segment's bitrate to WaveformView.sendMenuAction. Position 5 opens a
 * confirmation dialog whose delete button is a UnitDeleteListener. Every tap resets the selection
 * to -1.
 */
package com.telnobex.audio;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.telnobex.model.Mp3VolumeInfo;

import java.util.ArrayList;
import java.util.List;

final class UnitMenuListener implements AdapterView.OnItemClickListener{

	final WaveformView panel;
	
	UnitMenuListener(WaveformView panel)
	{
		this.panel=panel;
	}
	
	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {
		panel.popupMenu.cancel();
		if(panel.selectedSegment>=0&&panel.selectedSegment<panel.segments.size())
		{
			// Reordering needs at least two segments; with one segment, positions 0–3 fall through
			// to the branch below, which acts only on 4 and 5, so nothing changes.
			if(panel.segments.size()>1&&position<4)
			{	
				if(position==0)
				{//offset to the head
					// The list is copied before clearing so the rebuild reads the old order;
					// segments A,B,C,D with B selected become B,A,C,D.
					List<Mp3VolumeInfo> infos=new ArrayList<Mp3VolumeInfo>();
					for(int i=0;i<panel.segments.size();i++)
					{
						infos.add(panel.segments.get(i));
					}
					panel.segments.clear();
					panel.segments.add(infos.get(panel.selectedSegment));
					for(int i=0;i<panel.selectedSegment;i++)
						panel.segments.add(infos.get(i));
					for(int i=panel.selectedSegment+1;i<infos.size();i++)
						panel.segments.add(infos.get(i));
					panel.redraw();
				}
				else if(position==1)
				{//offset to the tail
					// Same copy-and-rebuild; A,B,C,D with B selected becomes A,C,D,B.
					List<Mp3VolumeInfo> infos=new ArrayList<Mp3VolumeInfo>();
					for(int i=0;i<panel.segments.size();i++)
					{
						infos.add(panel.segments.get(i));
					}
					panel.segments.clear();
					for(int i=0;i<panel.selectedSegment;i++)
						panel.segments.add(infos.get(i));
					for(int i=panel.selectedSegment+1;i<infos.size();i++)
						panel.segments.add(infos.get(i));
					panel.segments.add(infos.get(panel.selectedSegment));
					panel.redraw();
				}
				else if(position==2)
				{//up
					// The first segment cannot move up; A,B,C,D with C selected becomes A,C,B,D.
					if(panel.selectedSegment>0)
					{
						List<Mp3VolumeInfo> infos=new ArrayList<Mp3VolumeInfo>();
						for(int i=0;i<panel.segments.size();i++)
						{
							infos.add(panel.segments.get(i));
						}
						panel.segments.clear();
						for(int i=0;i<panel.selectedSegment-1;i++)
							panel.segments.add(infos.get(i));
						panel.segments.add(infos.get(panel.selectedSegment));
						panel.segments.add(infos.get(panel.selectedSegment-1));
						for(int i=panel.selectedSegment+1;i<infos.size();i++)
							panel.segments.add(infos.get(i));
						panel.redraw();
					}
				}
				else if(position==3)
				{//down
					// The last segment cannot move down; A,B,C,D with B selected becomes A,C,B,D.
					if(panel.selectedSegment<panel.segments.size()-1)
					{
						List<Mp3VolumeInfo> infos=new ArrayList<Mp3VolumeInfo>();
						for(int i=0;i<panel.segments.size();i++)
						{
							infos.add(panel.segments.get(i));
						}
						panel.segments.clear();
						for(int i=0;i<panel.selectedSegment;i++)
							panel.segments.add(infos.get(i));
						panel.segments.add(infos.get(panel.selectedSegment+1));
						panel.segments.add(infos.get(panel.selectedSegment));
						for(int i=panel.selectedSegment+2;i<infos.size();i++)
							panel.segments.add(infos.get(i));
						panel.redraw();
					}
				}
			}
			else if(panel.selectedSegment>=0&&panel.selectedSegment<panel.segments.size())
			{
				if(position==4)
				{//change bit rate
					WaveformView.sendMenuAction(panel, panel.selectedSegment, panel.segments.get(panel.selectedSegment).bitrate);
				}
				else if(position==5)
				{//delete unit
					// The index is captured now because selectedSegment is reset to -1 below,
					// before the user can press the dialog button; the message shows it 1-based.
					final int index=panel.selectedSegment;
					new AlertDialog.Builder(panel.context)
					.setTitle("删除输出单元").setMessage("确定删除该输出单元吗？"+(index+1)+"单元")
					
					.setPositiveButton("删除",
					new  UnitDeleteListener(this,index))
					.setNegativeButton("否",
					null
					).show();
				}
			}
		}
		// Runs after every branch, including an out-of-range selection, so each tap consumes the
		// selection.
		panel.selectedSegment=-1;
			
	}
}
