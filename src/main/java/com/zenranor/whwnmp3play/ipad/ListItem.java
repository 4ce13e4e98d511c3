/*
 * Holds a label and an index that SourceSelectListener uses to pick a source file entry.
 */
package com.zenranor.whwnmp3play.ipad;

final class ListItem {

	int index;
	String label;
	final Mp3MakeActivity activity;

	public ListItem(Mp3MakeActivity activity, int index, String label) {
		this.activity = activity;
		this.index = index;
		this.label = label;
	}
}
