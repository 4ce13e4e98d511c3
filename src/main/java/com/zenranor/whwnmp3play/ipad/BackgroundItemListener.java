/*
 * Carries out the action picked in the skin menu once the dialog is confirmed, on the skin at
 * activity.selectedIndex. The action number comes from the ChoiceIndexListener, not from this
 * dialog's own button index. Action 0 applies the skin as the window background, 1 picks a gallery
 * image or starts a download, 2 deletes the skin and rebuilds the button row, and 3 asks for
 * confirmation to clear. Every branch reads and writes shared state on the activity and its app:
 * the skins list, the parallel skinButtons list, skinIndex and skinDrawable.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.garmetec.tool.FileHelper;
import com.garmetec.ui.buttonwin.WhhyUseButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

final class BackgroundItemListener implements DialogInterface.OnClickListener {
    final ScreenChangeActivity activity;
    private final ChoiceIndexListener selector;

    BackgroundItemListener(ScreenChangeActivity activity, ChoiceIndexListener selector) {
        this.activity = activity;
        this.selector = selector;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The selector holds the last item clicked in the single-choice list, and 0 if none was
        // clicked. which only says which dialog button closed it.
        final int selectedCh = this.selector.getSelectedIndex();

        if (selectedCh == 0){
            // Actions 0, 1 and 2 leave indices below 6 alone, and an index past the end of
            // skins is ignored.
            if (activity.selectedIndex<6 || activity.selectedIndex>=this.activity.app.skins.size()) return;
            // chosen is set back to 0 when the image file is missing, so the later assignment to
            // skinIndex lands on the fallback skin.
            int chosen = activity.selectedIndex;
            ((WhhyUseButton)activity.skinButtons.get(activity.selectedIndex)).setTitle("选择");

            String[] strFile=new String[1];

            // The button thumbnail is drawn from the skin's url, while the full image is loaded
            // from its title.
            strFile[0]=this.activity.app.skins.get(activity.selectedIndex).getUrl();
            ((WhhyUseButton)activity.skinButtons.get(activity.selectedIndex)).setDrawMode(1);
            ((WhhyUseButton)activity.skinButtons.get(activity.selectedIndex)).setImagePaths(strFile);

            File file=new File( this.activity.app.skins.get(activity.selectedIndex).getTitle() );//这里本来存储的是路径

            // The stream is closed in the finally block whether or not decoding succeeds. Only a
            // missing file is caught; any other failure leaves the method.
            try {
                InputStream  in = new FileInputStream(file);
                try {
                    this.activity.app.skinDrawable=Drawable.createFromStream(in,null);
                } finally {
                    FileHelper.closeQuietly(in);
                }
            } catch (FileNotFoundException e) {
                // the image file is missing: fall back to the first skin
                ((WhhyUseButton)activity.skinButtons.get(activity.selectedIndex)).setTitle("");
                ((WhhyUseButton)activity.skinButtons.get(0)).setTitle("选择");
                activity.app.skinIndex=0;
                // Skin 0's getSequence is used as a drawable resource id, so the fallback needs no
                // file on disk.
                activity.app.skinDrawable=activity.getResources().getDrawable(this.activity.app.skins.get(activity.app.skinIndex).getSequence());
                e.printStackTrace();
                chosen = 0;
            }
            activity.app.skinIndex=chosen;

            // Status 1 marks the skin as the one in use. The "选择" title marks its button the same
            // way.
            this.activity.app.skins.get(activity.app.skinIndex).setStatus(1);

            activity.getWindow().setBackgroundDrawable(activity.app.skinDrawable);
            return;

        }
        if (selectedCh==3)
        {   activity.showClearConfirmDialog();return;}

        if (selectedCh==1)
        {
            if (activity.selectedIndex<6 ||activity.selectedIndex>=this.activity.app.skins.size()) return;

            // Id 1 opens the system image picker. Request code 2 tags the result when it returns
            // to the activity.
            if (this.activity.app.skins.get(activity.selectedIndex).getId()==1)  {
                Intent cameraintent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                this.activity.startActivityForResult(cameraintent, 2);return;
            }
            // Id 2 starts DownService with MSG 155. Any other id does nothing.
            if (this.activity.app.skins.get(activity.selectedIndex).getId()==2)  {
                Intent intent=new Intent();
                intent.putExtra("MSG", 155);
                intent.setClass(this.activity, DownService.class);
                this.activity.startService(intent);
            }return;
        }

        if (selectedCh==2){
            if (activity.selectedIndex<6 || activity.selectedIndex>=this.activity.app.skins.size()) return;
            int i;
            // All titles and statuses are cleared first. The active marker is then set again only
            // on the skin that stays in use.
            for (i=0; i<this.activity.app.skins.size();i++){
                ((WhhyUseButton)activity.skinButtons.get(i)).setTitle("");
                this.activity.app.skins.get(i).setStatus(0);
            }
            // shift the following images one button to the left
            if (activity.selectedIndex !=(this.activity.app.skins.size()-1))
            {for (i=activity.selectedIndex+1;i<this.activity.app.skins.size();i++)
            {
                ((WhhyUseButton)activity.skinButtons.get(i-1)).setDrawMode(1);
                // Button i-1 takes skin i's image. Example: with 10 skins, deleting index 7 moves
                // skins 8 and 9 onto buttons 7 and 8, and button 9 is then cleared.
                String[] str=new String[1];

                str[0]=this.activity.app.skins.get(i).getUrl();
                ((WhhyUseButton)activity.skinButtons.get(i-1)).setImagePaths(str);
            }
            ((WhhyUseButton)activity.skinButtons.get(this.activity.app.skins.size()-1)).setTitle("");

            ((WhhyUseButton)activity.skinButtons.get(this.activity.app.skins.size()-1)).clearIcon();}
            else
            {
                ((WhhyUseButton)activity.skinButtons.get(activity.selectedIndex)).setTitle("");

                ((WhhyUseButton)activity.skinButtons.get(activity.selectedIndex)).clearIcon();
            }

            // skins still holds the deleted entry here. Example: with 9 items and 12 buttons,
            // button 9 is hidden and button 8 becomes the add button with id 90008. After the
            // removal at line 146, items 0 to 7 fill buttons 0 to 7.
            if (this.activity.app.skins.size()<this.activity.skinButtons.size()) {
                ((WhhyUseButton)activity.skinButtons.get(this.activity.app.skins.size())).setTitle("");

                ((WhhyUseButton)activity.skinButtons.get(this.activity.app.skins.size())).clearIcon();
                ((WhhyUseButton)activity.skinButtons.get(this.activity.app.skins.size())).setDrawMode(0);
                ((WhhyUseButton)activity.skinButtons.get(this.activity.app.skins.size())).setVisibility(View.GONE);

                ((WhhyUseButton)activity.skinButtons.get(this.activity.app.skins.size()-1)).setDrawMode(0);
                ((WhhyUseButton)activity.skinButtons.get(this.activity.app.skins.size()-1)).setTitle("添加背景");
                ((WhhyUseButton)activity.skinButtons.get(this.activity.app.skins.size()-1)).resetTitleMargin();
                ((WhhyUseButton)activity.skinButtons.get(this.activity.app.skins.size()-1)).setIconRes(R.drawable.whhy_mainmenu_dl);
                ((WhhyUseButton)activity.skinButtons.get(this.activity.app.skins.size()-1)).setOnClickListener(activity.itemClickListener);
                ((WhhyUseButton)activity.skinButtons.get(this.activity.app.skins.size()-1)).setId(90000+this.activity.app.skins.size()-1);
                ((WhhyUseButton)activity.skinButtons.get(this.activity.app.skins.size()-1)).setVisibility(View.VISIBLE);
            }
            // Deleting the skin in use falls back to skin 0 and its resource drawable.
            if (this.activity.app.skinIndex==activity.selectedIndex){
                ((WhhyUseButton)activity.skinButtons.get(0)).setTitle("选择");
                this.activity.app.skinIndex=0;
                this.activity.app.skinDrawable=activity.getResources().getDrawable(this.activity.app.skins.get(this.activity.app.skinIndex).getSequence());
                this.activity.app.skins.get(0).setStatus(1);
                activity.getWindow().setBackgroundDrawable(this.activity.app.skinDrawable);

            } else if (this.activity.app.skinIndex>activity.selectedIndex){
                // Status is set before the decrement, while skins still has its old order.
                // Example: skinIndex 8 and delete 7: skin 8 is marked, skinIndex becomes 7, and
                // after the removal that skin sits at 7.
                this.activity.app.skins.get(this.activity.app.skinIndex).setStatus(1);
                this.activity.app.skinIndex--;
                ((WhhyUseButton)activity.skinButtons.get(this.activity.app.skinIndex)).setTitle("选择");
            }

            // The file named by the skin's url is deleted if it exists.
            File file=new File(this.activity.app.skins.get(activity.selectedIndex).getUrl() );
            if (file.exists())   file.delete();

            // Downloaded skins (id 2) are also unregistered through deleteNetSkinId with their
            // priority, and the file at their title path is deleted.
            if (this.activity.app.skins.get(activity.selectedIndex).getId()==2) {
                this.activity.app.deleteNetSkinId(this.activity.app.skins.get(activity.selectedIndex).getPriority(), true);
                File filed=new File(this.activity.app.skins.get(activity.selectedIndex).getTitle() );
                if (filed.exists()) filed.delete();

            }

            // The removal comes last because every step above indexes skins by their positions
            // before the delete.
            this.activity.app.skins.remove(activity.selectedIndex);
        }

    }
}
