/*
 * Shows the playlist on a screen of its own. It binds the shared playlist adapter from
 * AdapterContainer, sends a VIEW@@PLAYLIST request, and wires the volume, pitch and music/vocal
 * buttons to fixed CONTROL commands sent through AndroidClient.write. Row buttons move a song to
 * the top or delete it by the Integer index in their tag. changeMusicVocalStatus lets status
 * updates from any thread change the music/vocal image on the UI thread.
 */
package terra.karaoke.remote;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.LinkedList;

import terra.karaoke.adapter.AdapterContainer;
import terra.karaoke.adapter.PlaylistItemArrayAdapter;
import terra.karaoke.utils.AndroidClient;
import terra.karaoke.utils.Song;

public class PlaylistActivity extends Activity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initPlaylist and initListener, which look up views in it.
        setContentView(R.layout.playlist);
        initPlaylist();
		initListener();
		if(getResources().getBoolean(R.bool.portrait_only)){
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
	
	/**
	 * Creates the shared adapter only if none exists yet. Otherwise only its context is repointed,
	 * and its row listeners stay those it was built with, possibly MainActivity218's, which send
	 * the same commands.
	 */
	private void initPlaylist() {
		ListView list = (ListView)findViewById(R.id.playlistLayout);
    	LinkedList<Song> songList = new LinkedList<Song>();
    	if(AdapterContainer.playlistAdapter == null) {
    		AdapterContainer.playlistAdapter = new PlaylistItemArrayAdapter(this, songList, R.id.songButton, R.drawable.totopbuttonselector, playlistOnClickTop, playlistOnClickDel);
    	} else {
    		AdapterContainer.playlistAdapter.context = this;
    	}
    	Log.i("count", ""+AdapterContainer.playlistAdapter.getCount());
    	list.setAdapter(AdapterContainer.playlistAdapter);
		initPlaylistItem();
	}
	

	View.OnClickListener playlistOnClickTop = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			if(position == 0) {
				AndroidClient.write("CONTROL@@NEXT");
			} else {
				AndroidClient.write("UPDATE@@TOP@@" + position);
			}
		}
	};
	
    /**
     * The index comes from the Integer tag set on the row's button.
     */
    View.OnClickListener playlistOnClickDel = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			AndroidClient.write("UPDATE@@DELETE@@" + position);
		}
	};
	
		
	/**
	 * All five buttons must exist in the playlist layout, because each lookup result is used
	 * without a null check.
	 */
	public void initListener() {
    	ImageButton voldownButton = (ImageButton)findViewById(R.id.voldownButton);
    	ImageButton volupButton = (ImageButton)findViewById(R.id.volupButton);
    	ImageButton pitchdownButton = (ImageButton)findViewById(R.id.pitchdownButton);
    	ImageButton pitchupButton = (ImageButton)findViewById(R.id.pitchupButton);
    	ImageButton musicvocalButton = (ImageButton)findViewById(R.id.musicvocalButton);
    	
    	voldownButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				voldownButtonClicked();
			}
		});
		
    	volupButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				volupButtonClicked();
			}
		});
		
    	pitchdownButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pitchdownButtonClicked();
			}
		});
		
    	pitchupButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pitchupButtonClicked();
			}
		});
		
    	musicvocalButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				musicvocalButtonClicked();
			}
		});
    }
    
	public void voldownButtonClicked() {
    	AndroidClient.write("CONTROL@@VOLDOWN");
    }
    
    public void volupButtonClicked() {
    	AndroidClient.write("CONTROL@@VOLUP");
    }
    
    public void pitchdownButtonClicked() {
    	AndroidClient.write("CONTROL@@PITCHDOWN");
    }
    
    public void pitchupButtonClicked() {
    	AndroidClient.write("CONTROL@@PITCHUP");
    }
    
    public void musicvocalButtonClicked() {
    	AndroidClient.write("CONTROL@@MUSICVOCAL");
    }
    
    public void initPlaylistItem() {
    	AndroidClient.write("VIEW@@PLAYLIST");
    }
    
    /**
     * VOCAL sets the music selector and MUSIC the vocal one. The change is posted to the UI
     * thread, so callers may be on any thread.
     */
    public void changeMusicVocalStatus(final String status) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("KARAOKE", status);
		       	ImageButton musicvocalButton = (ImageButton)findViewById(R.id.musicvocalButton);
		       	if(status.compareTo("VOCAL") == 0) {
		       		musicvocalButton.setBackgroundResource(R.drawable.musicbuttonselector);
		       	} else if(status.compareTo("MUSIC") == 0) {
		       		musicvocalButton.setBackgroundResource(R.drawable.vocalbuttonselector);
		       	}
			}
    	});
	}

}
