/*
 * Builds the context menu for the track whose play-list index the activity holds in lastState.
 * When that index is in range, it sets a header from the track title, or from the full path when
 * the title is empty. It then adds five items with ids 1111, 1112, 11121, 1114 and 1115. Each item
 * gets its own new ListPlayMenuClickListener bound to the same activity.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.telnobex.model.Mp3FileInfo;

@SuppressWarnings("synthetic-access")
final class ContextMenuCreator implements View.OnCreateContextMenuListener {

    ContextMenuCreator(ListPlayActivity aActivity) {
        activity = aActivity;
    }
    
	@Override
	public void onCreateContextMenu(ContextMenu menu, View arg1, ContextMenu.ContextMenuInfo arg2) {
        // ItemLongClickListener sets lastState just before it opens the menu. If the value is
        // negative or past the end of the play list, nothing is added to the menu.
        if(activity.lastState >= 0 && activity.lastState < activity.app.playList.size())
        {
            String s = ((Mp3FileInfo)activity.app.playList.get(activity.lastState)).getTitle();
            // Example: a track whose title is empty shows its full path after the fixed prefix
            // instead of a blank.
            StringBuilder stringbuilder = (new StringBuilder("\u6B4C\u66F2:")).append(s.length() > 0 ? s : ((Mp3FileInfo)activity.app.playList.get(activity.lastState)).getFullPath());
            menu.setHeaderTitle(stringbuilder.toString());
            // Every item uses group 0 and order 0, so the items keep the order in which they are
            // added here.
            android.view.MenuItem menuitem = menu.add(0, 1111, 0, "\u64AD\u653E\u6B4C\u66F2");
            MenuItem.OnMenuItemClickListener menuitemlistener = new ListPlayMenuClickListener(activity);
            menuitem.setOnMenuItemClickListener(menuitemlistener);
            android.view.MenuItem menuitem2 = menu.add(0, 1112, 0, "\u5220\u9664\u6B4C\u5355\u8BB0\u5F55");
            MenuItem.OnMenuItemClickListener menuitemlistener2 = new ListPlayMenuClickListener(activity);
            menuitem2.setOnMenuItemClickListener(menuitemlistener2);
            android.view.MenuItem menuitem3 = menu.add(0, 11121, 0, "\u5220\u9664\u8BE5\u76EE\u5F55\u6B4C\u5355\u8BB0\u5F55");
            MenuItem.OnMenuItemClickListener menuitemlistener3 = new ListPlayMenuClickListener(activity);
            menuitem3.setOnMenuItemClickListener(menuitemlistener3);
            android.view.MenuItem menuitem4 = menu.add(0, 1114, 0, "\u641C\u7D22\u66F4\u65B0\u6B4C\u8BCD");
            MenuItem.OnMenuItemClickListener menuitemlistener4 = new ListPlayMenuClickListener(activity);
            menuitem4.setOnMenuItemClickListener(menuitemlistener4);
            android.view.MenuItem menuitem5 = menu.add(0, 1115, 0, "\u6E05\u7A7a\u6211\u7684\u6B4C\u5355");
            MenuItem.OnMenuItemClickListener menuitemlistener5 = new ListPlayMenuClickListener(activity);
            menuitem5.setOnMenuItemClickListener(menuitemlistener5);
        }
    }
	
    final ListPlayActivity activity;
	
}
