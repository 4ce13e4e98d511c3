/*
 * Lets the user browse the file system from the root and scan a directory tree for mp3 files.
 * showDirectory fills two parallel lists, names and paths, for the list view. searchDirectory
 * recurses through subdirectories, adds a SongInfo for each match to the shared matchedFiles list
 * and posts progress text through handler to statusUpdater. The searching flag is shared with
 * onKeyDown, which clears it so the scan stops at its next check. Results from a child activity
 * arrive in onActivityResult and are passed up to the caller.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetec.model.SongInfo;
import com.garmetec.systemset.WhhyPlayApp;
import com.garmetec.tool.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Mp3FileSearchActivity extends Activity {
	private WhhyPlayApp app;
	private ArrayList fileNames = null;
	ArrayList<String> filePaths = null;
	String status = null;
	private Handler handler = null;
	String currentPath = "";
	private int fileCount = 0;
	List matchedFiles = null;  //搜索到的音频文件
	boolean searching = false;
	Button searchButton;
	TextView statusText;
	Runnable statusUpdater = new SearchPathUpdater(this);

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.activity_mp3_file_search );
		app = (WhhyPlayApp) getApplicationContext();
		app.registerActivity( this );
		handler = new Handler();

		final ImageView backButton = ( (ImageView) findViewById( R.id.title_localsearch_return_img ) );
		backButton.setOnClickListener(new SearchResultClickListener(this));
		RelativeLayout layout = ( (RelativeLayout) findViewById( R.id.VirtualLayout ) );
		// Shifting puts skinValue into the alpha byte and leaves the colour bits zero: 128 gives
		// 0x80000000, which is black at half opacity. Bits above the low byte are shifted out.
		final int color = app.skinValue << 24;
		layout.setBackgroundColor( color );
		getWindow().setBackgroundDrawable( app.skinDrawable );
		matchedFiles = new ArrayList();
		searchButton = ( (Button) findViewById( R.id.whhy_file_search_bn ) );

		searchButton.setOnClickListener(new SearchToggleClickListener(this));
		statusText = ( (TextView) findViewById( R.id.whhy_file_search_text ) );
		statusText.setLines( 4 );
		statusText.setSingleLine( false );
		statusText.setIncludeFontPadding( false );
		statusText.setMaxLines( 8 );
	
		findViewById( R.id.fileListView );
		final  WindowManager wm = getWindowManager();
		final Display display = wm.getDefaultDisplay();
		final DisplayUtil displayUtil = new DisplayUtil();
		final int h = display.getHeight() - DisplayUtil.dpToPx( this, 122.0F );
		final int width = display.getWidth();
		final RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams( width, h );
		relParams.topMargin = DisplayUtil.dpToPx( this, 45.0F );
		// The listing starts at the root, which gets no "@1" or "@2" entries.
		showDirectory( "/" );
		currentPath = "/";
		statusText.setText( "选择搜索路径:/" );
	}

	/**
	 * Returns "mp3" when the name splits into 2 or more dot-separated tokens ending in mp3, else "".
	 * Runs of dots count as one separator. "a.mp3", "a.b.mp3" and "a.b.c.mp3" match.
	 */
	private static String getAudioType( final String fullFileName ) {
		// ".mp3" yields one token and so returns "", while "a..mp3" yields two tokens and matches.
		final StringTokenizer stoke = new StringTokenizer( fullFileName, "." );
		final List lst = new ArrayList();

		while( stoke.hasMoreTokens() ) {
			lst.add( stoke.nextToken() );
		}
		String result = "";

		if( lst.size() == 2 ) {
			final String sx = ( (String) lst.get( 1 ) ).trim().toLowerCase();

			if( sx.equals( "mp3" ) ) {
				result = "mp3";
			}
		} else if( lst.size() > 2 ) {
			final String sx = ( (String) lst.get( lst.size() - 1 ) ).trim().toLowerCase();

			if( sx.equals( "mp3" ) ) {
				result = "mp3";
			}
		}
		return result;
	}

	static List searchFrom( Mp3FileSearchActivity activity, File dir ) {
		return activity.searchDirectory( dir );
	}

	/**
	 * Returns null rather than an empty list when playback is disabled on entry; callers one level
	 * up skip null results. Entries named "whwnmp3play" are skipped at every depth.
	 */
	private List searchDirectory( File dir ) {
		final List retLst = new ArrayList();
		searching = true;
		if( app.isPlaybackEnabled() == false ) {
			return null;
		}
		if( dir.isDirectory() ) {
			final File[] files = dir.listFiles();
			if( files != null ) {
				for( final File f : files ) {
					if( !searching ) {
						break;
					}
					if( f.getName().equals( "whwnmp3play" ) ) {
						continue;
					}
					if( ( searching == false ) || ( app.isPlaybackEnabled() ) == false ) {
						break;
					}
					if( f.isDirectory() ) {
						final List subLst = searchDirectory( f );
						if( subLst != null ) {
							retLst.addAll( subLst );
						}
						status = "路径:" + f.getPath() + "搜索";
						handler.post( statusUpdater );
					} else {
						final String ret = getAudioType( f.getName().toLowerCase() );
						// getAudioType returns either "" or "mp3", so a length above 1 means the
						// file matched.
						if( ret.length() > 1 ) {
							retLst.add( f );
							File tmofile = new File( dir.getPath(), f.getName() );
							// The file is stored with its lower-cased name, its containing
							// directory, the type, an empty string and its size in bytes.
							final SongInfo temp = new SongInfo( f.getName().toLowerCase(), dir.getPath(), ret, "", tmofile.length() );
							matchedFiles.add( temp );
						}
					}
				}
			}
		}
		status = "路径:" + currentPath + "搜索完成 " + matchedFiles.size();
		return retLst;
	}

	final void showDirectory( String path ) {
		fileNames = new ArrayList();
		filePaths = new ArrayList();
		File file = new File( path );
		File[] files = file.listFiles();
		final ListView view = (ListView) findViewById( R.id.fileListView );
		// A non-root listing starts with two entries: "@1" maps to "/" and "@2" maps to the
		// parent, taking positions 0 and 1.
		if( !"/".equals( path ) ) {
			fileNames.add( "@1" );
			filePaths.add( "/" );
			fileNames.add( "@2" );
			filePaths.add( file.getParent() );
		}
		// 无读取权限的目录 listFiles 返回 null
		if( files != null ) {
			// Every directory is kept but only mp3 files, and names and paths are added in pairs
			// so their indices stay aligned.
			for( final File f : files ) {
				if( f.isDirectory() ) {
					fileNames.add( f.getName() );
					filePaths.add( f.getPath() );
				} else {
					final String ret = getAudioType( f.getName() );
					if( ret.length() > 1 ) {
						fileNames.add( f.getName() );
						filePaths.add( f.getPath() );
					}
				}
			}
		}
		view.setAdapter( new FileListAdapter( this, fileNames, filePaths ) );
		view.setOnItemClickListener( new DirectoryItemClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.mp3_file_search, menu );
		return true;
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		if( ( keyCode == KeyEvent.KEYCODE_BACK ) || ( keyCode == KeyEvent.KEYCODE_HOME ) ) {
			// Clearing the flag makes the recursive scan stop at its next check; the key is still
			// passed on to default handling.
			searching = false;
		}
		return super.onKeyDown( keyCode, event );
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		// For request 10003, result 10003 with a non-empty "fileinfo" list is forwarded as
		// "mp3fileinfo" under result 10002. An empty list leaves this activity open, and result
		// 10004 is answered with result 10003.
		if( requestCode == 10003 ) {
			if( resultCode == 10003 ) {
				ArrayList al = (ArrayList) data.getSerializableExtra( "fileinfo" );
				if( al.size() > 0 ) {
					Intent db = new Intent();
					db.putExtra( "mp3fileinfo", al );
					setResult( 10002, db );
					finish();
				}
			}
			if( resultCode == 10004 ) {
				setResult( 10003, new Intent() );
				finish();
			}
		}
	}
}
