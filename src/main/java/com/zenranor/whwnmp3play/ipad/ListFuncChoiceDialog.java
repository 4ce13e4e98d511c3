/*
 * Shows a titled list of strings as an undimmed dialog at the top of the screen, sized from its
 * text. The constructor sets the title and estimates the width from the longest string and from
 * the title. It estimates the height from a 48 dp base plus one row per string, then applies caps
 * and floors. It sizes the window and the inner ListView, fills the list through a SimpleAdapter
 * and attaches the caller's listener. setDefaultPosition then places the window at fixed offsets.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garmetec.tool.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ListFuncChoiceDialog extends Dialog {

    public ListFuncChoiceDialog(Context context, String title, List<String> strings, AdapterView.OnItemClickListener listlistener, int maxWidth, int maxHeight) {
    	super(context, R.style.Theme_BlueTransparent);
        initialized = false;
        setContentView(R.layout.listfuncchoicedialog);
        setCanceledOnTouchOutside(true);
        android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        layoutparams.gravity = Gravity.TOP;
        layoutparams.dimAmount = 0.0F;
        TextView textview = (TextView)findViewById(R.id.my_menu_title);
        String s = title;
        textview.setText(s);
        ListView listview;
        int width = 0;
        new DisplayUtil();
        // The title needs 26 dp per character plus 12 dp. This width is never compared with
        // maxWidth.
        int titleWidth = title.length() * DisplayUtil.dpToPx(context, 26) + DisplayUtil.dpToPx(context, 12);
        width = DisplayUtil.dpToPx(context, 12);
        int textHeight = DisplayUtil.dpToPx(context, 48);
        for(String name : strings) {
        	// Each string needs 24 dp per character plus 4 dp, and each row adds 35 dp to the
        	// height.
        	int nameWidth = name.length() * DisplayUtil.dpToPx(context, 24);
        	nameWidth += DisplayUtil.dpToPx(context, 4);
        	if (width < nameWidth)
        		width = nameWidth;
        	textHeight += DisplayUtil.dpToPx(context, 35);
        }
        // The maxWidth cap applies only to the string width; the title check comes after it and
        // can widen past the cap. Example: maxWidth 200 dp, longest string 300 dp and a
        // 10-character title (272 dp) give 272 dp.
        if (width > maxWidth)
        	width = maxWidth;
        if (textHeight > maxHeight)
        	textHeight = maxHeight;
        // the dialog is at least as wide as its title
        textWidth = width < titleWidth?titleWidth:width;
        height = textHeight;
        // A height under 52 dp becomes 60 dp, so an empty list (48 dp) gets 60 dp. A width under 8
        // dp becomes 10 dp.
        if (height < DisplayUtil.dpToPx(context, 52))
        	height = DisplayUtil.dpToPx(context, 60);
        if (textWidth < DisplayUtil.dpToPx(context, 8))
        	textWidth = DisplayUtil.dpToPx(context, 10);
        layoutparams.width = textWidth;
        layoutparams.height = height;
        listview = (ListView)findViewById(R.id.my_menu_listview);
        // The ListView is 4 dp narrower and 58 dp shorter than the window. With the 60 dp floor,
        // the list itself is only 2 dp tall.
        android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(textWidth - DisplayUtil.dpToPx(context, 4), height-DisplayUtil.dpToPx(context, 58) );
        layoutparams1.topMargin = DisplayUtil.dpToPx(context, 0);
        layoutparams1.leftMargin = DisplayUtil.dpToPx(context, 5);
        layoutparams1.rightMargin = DisplayUtil.dpToPx(context, 5);
        layoutparams1.bottomMargin = DisplayUtil.dpToPx(context, 4);
        listview.setLayoutParams(layoutparams1);
        getWindow().setAttributes(layoutparams);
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
    	SimpleAdapter simpleadapter = new SimpleAdapter(getContext(), data, R.layout.whhy_menu_listview, new String[] {"img","group"}, new int[] {R.id.ItemImage, R.id.menu_item_text});
    	ListView listview = (ListView)findViewById(R.id.my_menu_listview);
    	listview.setAdapter(simpleadapter);
    }

    public final void setDefaultPosition() {
        android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        // Uses the same right-edge rule as ListChoiceDialog.setPosition with x = 10; for example
        // width 272 gives x = -262.
        layoutparams.x = 10 - layoutparams.width;
        layoutparams.y = 10;
        System.out.println((new StringBuilder("a.x=")).append(layoutparams.x).append(" x=").append(10).append(" width=").append(layoutparams.width).append(" text w=").append(textWidth).toString());
        System.out.println((new StringBuilder("a.y")).append(layoutparams.y).toString());
        getWindow().setAttributes(layoutparams);
    }
    
    /**
     * initialized turns true only after the constructor has sized, filled and wired the dialog.
     */
    boolean initialized;
    int textWidth;
    int height;
}
