/*
 * Fetches a category web page with jsoup and turns it into SongInfo objects. Titles come from
 * span.song-title and artists from span.author_list, matched by position. Only as many pairs are
 * used as the shorter list holds, and back-to-back repeated titles are dropped. Entries get the
 * page's category id and a 1-based running number.
 */
package com.telnobex.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class SongListPage implements Serializable
{
    public int categoryId = 0;
    public String url = "";
    public List songs = null;
    public String categoryName;
    public int songCount = 0;
    
    /**
     * Leaves songs null; loadSongs creates the list when it first finds songs.
     */
    public SongListPage()
    {
        this.categoryId = 0;
        this.url = "";
        songs = null;
        songCount = 0;
    }

    public SongListPage(int mclassid, String blurl, String className)
    {
        this.categoryId = mclassid;
        this.url = blurl;
        this.categoryName = className;
        songs = new ArrayList();
        songCount = 0;
    }

    public final int getCategoryId()
    {
        return categoryId;
    }

    public final String getUrl()
    {
        return url;
    }

    public final List getSongs()
    {
        return songs;
    }

    /**
     * Returns the number of songs added, 0 when the page has no usable pairs, -1 for a url under
     * 10 characters or a failed request, and -2 if either selection is null.
     */
    public final int loadSongs()
    {
        Document doc = null;
        int sindex = 0;
        
        if ( this.url.length() < 10 )
            return -1;
        
        try
        {
            doc = Jsoup.connect(this.url)
            .header("User-Agent","Mozilla/5.0 (Windows; U; Windows NT 5.2) Gecko/2008070208 Firefox/3.0.1")
            .header("Accept","text ml,application/xhtml+xml")
            .header("Accept-Language","zh-cn,zh;q=0.5")
            .header("Accept-Charset","GB2312,utf-8;q=0.7,*;q=0.7").get();
            
            List songnms = new ArrayList();
            List artists = new ArrayList();
            
            Elements songLists = doc.select("span.song-title");
            
            if ( songLists != null )
            {
                for ( Element songNode : (Iterable<Element>)songLists )
                   songnms.add(songNode.text().trim());
            }

            Elements artistLists = doc.select("span.author_list");

            if ( artistLists != null )
            {
                for ( Element artistNode : (Iterable<Element>)artistLists )
                    artists.add(artistNode.text().trim());
            }

            if ( (songLists == null) || (artistLists == null) )
                return -2;

            // songCount is the pair count before duplicate titles are dropped, so it can exceed
            // the return value.
            songCount = artists.size();
            
            if ( artists.size() > songnms.size() )
                songCount = songnms.size();

            if ( songCount <= 0 )
                return 0;

            // The old songs are only cleared once the new page has pairs, so a page with none
            // keeps the previous list.
            if ( songs != null )
            {
                if ( songs.size() > 0 )
                    songs.clear();
            }
            else
                songs = new ArrayList();
            
            String preName = "";
            
            // consecutive entries with the same title are skipped
            for ( int i = 0; i < songCount; ++i )
            {
                // Titles A,A,B with artists x,y,z produce A(1,x) and B(2,z); the second A and its
                // artist y are skipped.
                if ( songnms.get(i).equals(preName) )
                    continue;
                
                SongInfo songInfo = new SongInfo(categoryId, sindex + 1, (String)songnms.get(i), (String)artists.get(i));

                this.songs.add(songInfo);
                preName = (String)songnms.get(i);
                ++sindex;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return -1;
        }

        return sindex;
    }
}
