/*
 * Runs when the source-type dialog is confirmed, rebuilding the list of tracks for the chosen type
 * and then opening a list dialog of them. Types 0, 2 and 3 load local files through
 * loadLocalFileList; any other type loads the network rank list through loadNetFileList. makeNames
 * holds the display strings and makeTitles holds ListItem entries with each entry's source index.
 * Both are filled in the same loop, so position k in one matches position k in the other. A pick
 * in the list dialog is handled by a new SourceSelectListener.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.widget.Toast;


final class FileTypeDialogClickListener implements DialogInterface.OnClickListener
{
    final Mp3MakeActivity activity;  // 指向主类的引用
    /**
     * Supplies the type index chosen in the dialog at the moment this listener runs.
     */
    private final ChoiceClickListener typeChooser;

    FileTypeDialogClickListener( Mp3MakeActivity activity, ChoiceClickListener typeOpt)
    {
        this.activity = activity; // 保存对主类的引用
        typeChooser = typeOpt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        int selected = typeChooser.getSelected();
        // Lists are rebuilt only when the type changed or nothing is loaded yet; reopening the
        // same type reuses the existing lists.
        if (activity.selectedListItem != selected || activity.makeNames.isEmpty())
        {
            activity.selectedListItem = selected;
            // Both lists are cleared before loading, so a failed load leaves them empty and the
            // next confirm retries because makeNames is empty.
            activity.makeNames.clear();
            activity.makeTitles.clear();
            if (activity.selectedListItem == 0 || activity.selectedListItem == 2 || activity.selectedListItem == 3 )
            {
                // Load errors are printed and swallowed; the null or empty check below then
                // decides whether anything can be shown.
                try
                {
                    activity.loadLocalFileList(activity.selectedListItem);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // An empty result shows a centred toast and returns before any dialog is built,
                // while selectedListItem already holds the new type.
                if (activity.localFileList == null || activity.localFileList.size() <= 0)
                {
                    Toast toast = Toast.makeText(activity.getApplicationContext(), "没有发现MP3素材文件，请重新选择类型", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                else
                {
                    for (int i = 0; i < activity.localFileList.size(); i++)
                    {
                        // Titles longer than one character are shown as title plus artist;
                        // otherwise the file name is shown.
                        if (activity.localFileList.get(i).getTitle().length() > 1)
                        {
                            activity.makeNames.add(activity.localFileList.get(i).getTitle() + " " + activity.localFileList.get(i).getArtist());
                            activity.makeTitles.add(new ListItem(activity, i, activity.localFileList.get(i).getTitle() + " " + activity.localFileList.get(i).getArtist()));
                        }
                        else
                        {
                            activity.makeNames.add(activity.localFileList.get(i).getFileName());
                            activity.makeTitles.add(new ListItem(activity, i, activity.localFileList.get(i).getFileName()));
                        }
                    }
                }
            }
            else
            {
                try
                {
                    activity.loadNetFileList();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (activity.rankFileList == null || activity.rankFileList.size() <= 0)
                {
                    Toast toast = Toast.makeText(activity.getApplicationContext(), "没有发现MP3素材文件，请重新选择类型", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                else
                {
                    for (int i = 0; i < activity.rankFileList.size(); i++)
                    {
                        // Only rank entries with a length above 100 are listed. Each ListItem
                        // keeps i, the index in rankFileList, not its list position: if entry 1 is
                        // skipped, entry 2 sits at position 1 but keeps index 2.
                        if (activity.rankFileList.get(i).getLength() > 100)
                        {
                            if (activity.rankFileList.get(i).getSongName().length() > 1)
                            {
                                activity.makeNames.add(activity.rankFileList.get(i).getSongName() + " " + activity.rankFileList.get(i).getArtist());
                                activity.makeTitles.add(new ListItem(activity, i, activity.rankFileList.get(i).getSongName() + " " + activity.rankFileList.get(i).getArtist()));
                            }
                            else
                            {
                                activity.makeNames.add(activity.rankFileList.get(i).getFileName());
                                activity.makeTitles.add(new ListItem(activity, i, activity.rankFileList.get(i).getFileName()));
                            }
                        }
                    }
                }
            }
        }

        SourceSelectListener sourceSelectListener = new SourceSelectListener(activity);
        //弹出下拉列表对话框
        final Display display = activity.getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        // The dialog is half the display width and two thirds of its height, so a 1024 by 768
        // display gives 512 by 512.
        int listItemWidth = display.getWidth() / 2;
        int listItemHeight = display.getHeight() * 2 / 3;
        // A dialog from an earlier click is dismissed before the field is replaced, so only one
        // list dialog is on screen.
        if (activity.mp3filecd != null)
        {
            activity.mp3filecd.dismiss();
        }
        activity.mp3filecd = new ListChoiceDialog(activity, activity.makeNames, sourceSelectListener, listItemWidth, listItemHeight);
        int x = display.getWidth();
        int y = 60;
        activity.mp3filecd.setPosition(x, y);
        // The dialog was just built and not yet shown, so this normally takes the show branch.
        if (activity.mp3filecd.isShowing())
        {
            activity.mp3filecd.dismiss();
        }
        else
        {
            activity.mp3filecd.show();
        }
    }
}
