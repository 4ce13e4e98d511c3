/*
 * Shows a list of strings as an undimmed dialog at the top of the screen, sized from its text. The
 * constructor estimates the width from the longest string and the height from the number of rows,
 * then caps both at the given maxima. It applies small minimums, sets the window and inner
 * ListView sizes, fills the list through a SimpleAdapter and attaches the caller's click listener.
 * setPosition can move the window afterward, taking x as the right edge.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garmetec.tool.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ListChoiceDialog extends Dialog {

    public ListChoiceDialog(Context context, List<String> strings, AdapterView.OnItemClickListener listlistener, int maxWidth, int maxHeight) {
    	super(context, R.style.Theme_DialogTransparent);
        initialized = false;
        setContentView(R.layout.listchoicedialog);
        setCanceledOnTouchOutside(true);
        android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        layoutparams.gravity = Gravity.TOP;
        layoutparams.dimAmount = 0.0F;
        ListView listview;
        new DisplayUtil();
        int width = 0;
        // The width starts at 12 dp, so an empty list still has a base width. Each string needs 30
        // dp per character plus 16 dp.
        width = DisplayUtil.dpToPx(context, 12);
        // The height is 16 dp plus 42 dp per row. Example with strings ab and abcd: width =
        // max(12, 76, 136) = 136 dp and height = 16 + 84 = 100 dp.
        int textHeight = DisplayUtil.dpToPx(context, 16);
        for(String name : strings) {
        	int nameWidth = name.length() * DisplayUtil.dpToPx(context, 30);
        	nameWidth += DisplayUtil.dpToPx(context, 16);
        	if (width < nameWidth)
        		width = nameWidth;
        	textHeight += DisplayUtil.dpToPx(context, 42);
        }
        if (textHeight > maxHeight)
        	height = maxHeight;
        else
        	height = textHeight;
        
        if (width > maxWidth)
        	textWidth = maxWidth;
        else
        	textWidth = width;
        
        // A height under 26 dp is raised to 28 dp, and a width under 8 dp becomes 10 dp. These
        // floors run after the caps, so they can exceed a smaller maxHeight or maxWidth.
        if (height < DisplayUtil.dpToPx(context, 26))
        	height = DisplayUtil.dpToPx(context, 28);
        if (textWidth < DisplayUtil.dpToPx(context, 8))
        	textWidth = DisplayUtil.dpToPx(context, 10);
        
        layoutparams.width = textWidth;
        layoutparams.height = height;
        getWindow().setAttributes(layoutparams);
        listview = (ListView)findViewById(R.id.my_menu_listview);
        // The ListView is 8 dp narrower and 16 dp shorter than the window, matching its 4 dp side
        // margins and its 4 dp top plus 12 dp bottom margins.
        android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(textWidth - DisplayUtil.dpToPx(context, 8), height-DisplayUtil.dpToPx(context, 16) );
        layoutparams1.leftMargin = DisplayUtil.dpToPx(context, 4);
        layoutparams1.rightMargin = DisplayUtil.dpToPx(context, 4);
        layoutparams1.topMargin = DisplayUtil.dpToPx(context, 4);
        layoutparams1.bottomMargin = DisplayUtil.dpToPx(context, 12);
        listview.setLayoutParams(layoutparams1);
        // populateItems finds the ListView by id again, so it must run after setContentView.
        populateItems(strings);
        listview.setOnItemClickListener(listlistener);
        initialized = true;
    }

    private void populateItems(List<String> strings) {
    	List<Map<String,Object>> data = new ArrayList<Map<String, Object>>();
    	for(String name : strings) { 
    		Map<String, Object> item = new HashMap<String, Object>();
    		item.put("group", name);
    		item.put("img",R.drawable.dian);
    		data.add(item);
    	}
    	// The img key binds to ItemImage and the group key to menu_item_text, so every row shows
    	// the same dian drawable next to its string.
    	SimpleAdapter simpleadapter = new SimpleAdapter(getContext(), data, R.layout.whhy_menu_listview, new String[] {"img","group"}, new int[] {R.id.ItemImage, R.id.menu_item_text});
    	ListView listview = (ListView)findViewById(R.id.my_menu_listview);
    	listview.setAdapter(simpleadapter);
    }

    /**
     * Passing -1 for either value leaves that coordinate unchanged. x is reduced by the window
     * width, so the caller passes the right edge; for example x = 500 with width 200 stores 300.
     */
    public final void setPosition(int x, int y) {
        android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        if(-1 != x)
            layoutparams.x = x - layoutparams.width;
        if(-1 != y)
            layoutparams.y = y;
        System.out.println((new StringBuilder("a.x=")).append(layoutparams.x).append(" x=").append(x).append(" width=").append(layoutparams.width).append(" text w=").append(textWidth).toString());
        System.out.println((new StringBuilder("a.y")).append(layoutparams.y).toString());
        getWindow().setAttributes(layoutparams);
    }
    
    /**
     * initialized becomes true only at the end of the constructor, after sizing, filling and
     * listener setup.
     */
    boolean initialized;
    /**
     * textWidth and height hold the final window size chosen by the constructor, after the caps
     * and floors.
     */
    int textWidth;
    int height;
}
