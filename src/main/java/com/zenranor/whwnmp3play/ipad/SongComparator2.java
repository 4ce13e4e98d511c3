/*
 * Orders SongInfo objects by sortOption, which is read on every comparison: 0 sorts by position
 * ascending and 1 or 2 by song name or artist with String.compareTo. 3 sorts by length, 4 by
 * duration and any other value by sample rate, all three descending.
 */
package com.zenranor.whwnmp3play.ipad;

import com.telnobex.model.SongInfo;

import java.util.Comparator;

final class SongComparator2 implements Comparator
{
	final NetMp3Activity activity;

	@Override
	public final boolean equals(Object obj)
	{
		return true;
	}

	SongComparator2(NetMp3Activity netMp3Activity)
	{
		activity = netMp3Activity;
	}

	@Override
	public final int compare(Object obj, Object other)
	{
		SongInfo first = (SongInfo) obj;
		SongInfo second = (SongInfo) other;
		if (activity.sortOption == 0)
		{
			// The difference is mapped to -1, 0 or 1 rather than returned as is, so positions 5
			// and 3 give 1.
			long diff = first.getPosition() - second.getPosition();
			if (diff > 0L)
			{
				return 1;
			} else
			{
				return diff != 0L ? -1 : 0;
			}
		}
		if (activity.sortOption == 1)
		{
			return first.getSongName().compareTo(second.getSongName());
		}
		if (activity.sortOption == 2)
		{
			return first.getArtist().compareTo(second.getArtist());
		}
		if (activity.sortOption == 3)
		{
			// The signs are swapped to sort in descending order, so lengths 9 and 4 give -1 and
			// the longer song comes first.
			long lengthDiff = first.getLength() - second.getLength();
			if (lengthDiff > 0L)
			{
				return -1;
			} else
			{
				return lengthDiff != 0L ? 1 : 0;
			}
		}
		if (activity.sortOption == 4)
		{
			long durationDiff = first.getDuration() - second.getDuration();
			if (durationDiff > 0L)
			{
				return -1;
			} else
			{
				return durationDiff != 0L ? 1 : 0;
			}
		} else
		{
			long rateDiff = first.getSampleRate() - second.getSampleRate();
			if (rateDiff > 0L)
			{
				return -1;
			} else
			{
				return rateDiff != 0L ? 1 : 0;
			}
		}
	}
}
