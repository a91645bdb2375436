/*
 * Runs the karaoke remote's main screen: seventeen category buttons, a song table and, on large
 * screens, a playlist and extra playback controls, with each tap, search edit and scroll turned
 * into an "@@"-separated command passed to AndroidClient.write. The table and playlist adapters
 * sit in AdapterContainer's static fields, so a re-created activity keeps their lists and only
 * re-points them at itself. currentCategory, the spinner choice and the search text form each
 * table query, sent on a category or spinner change, one second after typing stops, or near the
 * list's end to fetch more rows. changePlayPauseStatus and changeMusicVocalStatus switch button
 * images on the UI thread.
 */
package terra.karaoke.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import terra.karaoke.adapter.AdapterContainer;
import terra.karaoke.adapter.PlaylistItemArrayAdapter;
import terra.karaoke.adapter.TableItemArrayAdapter;
import terra.karaoke.utils.AndroidClient;
import terra.karaoke.utils.AndroidClientThread;
import terra.karaoke.utils.Song;

public class MainActivity extends Activity {
	/**
	 * Replaced with a new Timer on every edit of the search field; its pending task sends the
	 * query after one second without typing.
	 */
	public Timer typeTimer;
	TypeTask task;
	
	public LinearLayout categoryLayout;
	/**
	 * Index 0 to 16 into categoryButtons and both image arrays; 0 is the TOP list and starts
	 * selected.
	 */
	public int currentCategory;
	public ImageButton[] categoryButtons;
	/**
	 * Per category, categoryImage1 holds the normal image and categoryImage2 the highlighted one
	 * shown for currentCategory.
	 */
	public int[] categoryImage1;
	public int[] categoryImage2;
	public AndroidClientThread clientThread;
	public LinearLayout controlLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initComponents();
		// Orientation is fixed from the portrait_only boolean resource, so the activity is locked
		// either to portrait or to landscape.
		if(getResources().getBoolean(R.bool.portrait_only)){
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }else{
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops a search task that is still waiting after the activity is gone.
		typeTimer.cancel();
	}

	/**
	 * Order matters: setContentView must come before any findViewById, currentCategory must be set
	 * before initTable sends its first query, and listeners are attached after the lists are
	 * wired; the STATUS command is written only once everything is set up.
	 */
	public void initComponents() {
		clientThread = new AndroidClientThread(this);
		
		this.setContentView(R.layout.main);
		this.typeTimer = new Timer();
		this.task = new TypeTask();
		
		this.currentCategory = 0;
		categoryLayout = (LinearLayout) findViewById(R.id.categoryLayout);
		controlLayout = (LinearLayout) findViewById(R.id.controlLayout);
		this.initCategory();
		this.initTable();
		// Only large or extra-large screens wire the playlist list here; on others initListener
		// wires playlistButton, which opens PlaylistActivity, when the layout has it.
		if (isTablet(this))
		{
			this.initPlaylist();
		}
		this.initListener();
		AndroidClient.write("STATUS");
	}
	
	private void initCategory()
	{
		// Seventeen categories; the three arrays are parallel, indexed by category.
		categoryImage1 = new int[17];
		categoryImage2 = new int[17];
		this.categoryButtons = new ImageButton[17];
		
		categoryImage1[0] = R.drawable.top1;
		categoryImage1[1] = R.drawable.all1;
		categoryImage1[2] = R.drawable.indonesia1;
		categoryImage1[3] = R.drawable.barat1;
		categoryImage1[4] = R.drawable.mandarin1;
		categoryImage1[5] = R.drawable.anak1;
		categoryImage1[6] = R.drawable.daerah1;
		categoryImage1[7] = R.drawable.dangdut1;
		categoryImage1[8] = R.drawable.rohani1;
		categoryImage1[9] = R.drawable.jepang1;
		categoryImage1[10] = R.drawable.korea1;
		categoryImage1[11] = R.drawable.house1;
		categoryImage1[12] = R.drawable.mp31;
		categoryImage1[13] = R.drawable.others1;
		categoryImage1[14] = R.drawable.vcd1;
		categoryImage1[15] = R.drawable.external1;
		categoryImage1[16] = R.drawable.temp1;
		
		categoryImage2[0] = R.drawable.top2;
		categoryImage2[1] = R.drawable.all2;
		categoryImage2[2] = R.drawable.indonesia2;
		categoryImage2[3] = R.drawable.barat2;
		categoryImage2[4] = R.drawable.mandarin2;
		categoryImage2[5] = R.drawable.anak2;
		categoryImage2[6] = R.drawable.daerah2;
		categoryImage2[7] = R.drawable.dangdut2;
		categoryImage2[8] = R.drawable.rohani2;
		categoryImage2[9] = R.drawable.jepang2;
		categoryImage2[10] = R.drawable.korea2;
		categoryImage2[11] = R.drawable.house2;
		categoryImage2[12] = R.drawable.mp32;
		categoryImage2[13] = R.drawable.others2;
		categoryImage2[14] = R.drawable.vcd2;
		categoryImage2[15] = R.drawable.external2;
		categoryImage2[16] = R.drawable.temp2;
		
		View.OnClickListener categoryClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Un-highlights the old category, finds the tapped button by matching its tag
				// string, for example "category3" gives index 3, highlights it and re-queries the
				// table.
				categoryButtons[currentCategory].setImageResource(categoryImage1[currentCategory]);
				for (int i = 0; i < categoryButtons.length; i++) {
					if (((String) categoryButtons[i].getTag()).compareTo(
							(String) v.getTag()) == 0)
						currentCategory = i;
				}
				categoryButtons[currentCategory].setImageResource(categoryImage2[currentCategory]);
				initTableItem();
			}
		};
		
		for (int i = 0; i < this.categoryButtons.length; i++) {
			this.categoryButtons[i] = new ImageButton(this);
			this.categoryButtons[i].setImageResource(this.categoryImage1[i]);
			// Dropping the default background leaves only the category image, stretched by FIT_XY
			// to the button's bounds.
			this.categoryButtons[i].setBackgroundDrawable(null);
			this.categoryButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
			this.categoryButtons[i].setOnClickListener(categoryClickListener);
			// The tag "category"+i is what the click listener matches to recover the index.
			this.categoryButtons[i].setTag("category" + i);
			this.categoryLayout.addView(this.categoryButtons[i]);
		}
		// Shows the initial category, index 0, as selected.
		this.categoryButtons[this.currentCategory].setImageResource(categoryImage2[currentCategory]);
	}
	
	private void initTable()
	{
		// The table adapter is kept in AdapterContainer, so rows loaded before the activity was
		// re-created stay in place.
		ListView view = (ListView) findViewById(R.id.tableLayout);
		List<Song> songList = new LinkedList<Song>();
		// On re-creation the context and the click listener are pointed at this activity. The new
		// empty list is used only the first time.
		if (AdapterContainer.tableAdapter == null){
			AdapterContainer.tableAdapter = new TableItemArrayAdapter(this, songList, R.id.songButton,
				R.drawable.plusbuttonselector, tableOnClick);
		}else{
			AdapterContainer.tableAdapter.context = this;
			AdapterContainer.tableAdapter.onClick = tableOnClick;
		}
		view.setAdapter(AdapterContainer.tableAdapter);
		
		// Always re-sends the table query, even when an existing adapter was reused.
		this.initTableItem();
	}
	
	private void initPlaylist()
	{
		ListView view = (ListView) findViewById(R.id.playlistLayout);
		List<Song> songList = new LinkedList<Song>();
		if (AdapterContainer.playlistAdapter == null){
			AdapterContainer.playlistAdapter = new PlaylistItemArrayAdapter(this, songList, R.id.songButton,
					R.drawable.totopbuttonselector, playlistOnClickTop, playlistOnClickDel);
		}else{
			// Only the context is re-pointed; the top and delete listeners kept from the first
			// instance use only the view's tag and AndroidClient.write, not that instance's
			// fields.
			AdapterContainer.playlistAdapter.context = this;
		}
		Log.i("count",""+AdapterContainer.playlistAdapter.getCount());
		view.setAdapter(AdapterContainer.playlistAdapter);
		
		this.initPlaylistItem();
	}
	
	private void initTableItem() {
		String mode = "NEW";
		String type = "";
		Spinner spinner = (Spinner) findViewById(R.id.searchSpinner);
		EditText editText = (EditText) findViewById(R.id.searchField);
		// Assumes the spinner has a selected String item; a null selection would throw here.
		String select = ((String) spinner.getSelectedItem()).toUpperCase();
		String search = editText.getText().toString().toUpperCase();
		
		// A category index outside 0 to 16 leaves type empty and mode NEW.
		if (this.currentCategory == 0) {
			type = "TOP";
			mode = "TOP";
		} else if (this.currentCategory == 1) {
			type = "ALLSONG";
		} else if (this.currentCategory == 2) {
			type = "INDONESIA";
		} else if (this.currentCategory == 3) {
			type = "BARAT";
		} else if (this.currentCategory == 4) {
			type = "MANDARIN";
		} else if (this.currentCategory == 5) {
			type = "ANAK";
		} else if (this.currentCategory == 6) {
			type = "DAERAH";
		} else if (this.currentCategory == 7) {
			type = "DANGDUT";
		} else if (this.currentCategory == 8) {
			type = "ROHANI";
		} else if (this.currentCategory == 9) {
			type = "JEPANG";
		} else if (this.currentCategory == 10) {
			type = "KOREA";
		} else if (this.currentCategory == 11) {
			type = "HOUSE";
		} else if (this.currentCategory == 12) {
			type = "MP3";
		} else if (this.currentCategory == 13) {
			type = "OTHERS";
		} else if (this.currentCategory == 14) {
			type = "VCD";
		} else if (this.currentCategory == 15) {
			type = "EXTERNAL";
		} else if (this.currentCategory == 16) {
			type = "TEMP";
		}

		AndroidClient.write("VIEW@@TABLE@@"+mode+"@@"+select+"@@"+type+"@@"+search+"@@50");
	}
	
	/**
	 * Asks for the playlist with one fixed command; initPlaylist calls it after setting the
	 * adapter.
	 */
	public void initPlaylistItem()
	{
		AndroidClient.write("VIEW@@PLAYLIST");
	}
	
	/**
	 * Wires the playback buttons to their command methods and the search inputs to re-query the
	 * table; the volume, pitch and music/vocal buttons are looked up only on large screens.
	 */
	private void initListener()
	{
		ImageButton playpauseButton = (ImageButton) findViewById(R.id.playpauseButton);
		ImageButton stopButton = (ImageButton) findViewById(R.id.stopButton);
		ImageButton nextButton = (ImageButton) findViewById(R.id.nextButton);
		ImageButton repeatButton = (ImageButton) findViewById(R.id.repeatButton);
		EditText searchField = (EditText) findViewById(R.id.searchField);
		Spinner searchSpinner = (Spinner) findViewById(R.id.searchSpinner);
		ListView tableLayout = (ListView) findViewById(R.id.tableLayout);
		
		playpauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playpauseButtonClicked();
			}
		});
		stopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopButtonClicked();
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextButtonClicked();
			}
		});
		repeatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				repeatButtonClicked();
			}
		});
		
		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Restart the delay so the search is only sent once typing pauses
				typeTimer.cancel();
				// A cancelled Timer cannot schedule again and a TimerTask runs only once, so both
				// are replaced. Typing "abc" quickly schedules three times; only the last task
				// fires, 1000 ms after the final key.
				typeTimer.purge();
				typeTimer = new Timer();
				task = new TypeTask();
				typeTimer.schedule(task, 1000);
			}
		});
		searchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A new spinner choice re-queries at once, without the typing delay.
				initTableItem();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				initTableItem();
			}
		});
		// If the layout has no playlistButton, findViewById returns null and the
		// NullPointerException from setOnClickListener is swallowed, leaving the rest of the setup
		// intact.
		try{
			ImageButton playlistButton = (ImageButton) findViewById(R.id.playlistButton);
			playlistButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playlistButtonClicked();
				}
			});
		}catch(Exception e){}
		tableLayout.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Forwarded to the activity method of the same name, which pages in more rows.
				MainActivity.this.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				
			}
		});
		// Only large screens wire these five buttons.
		if (isTablet(this))
		{
			ImageButton voldownButton = (ImageButton) findViewById(R.id.voldownButton);
			ImageButton volupButton = (ImageButton) findViewById(R.id.volupButton);
			ImageButton pitchdownButton = (ImageButton) findViewById(R.id.pitchdownButton);
			ImageButton pitchupButton = (ImageButton) findViewById(R.id.pitchupButton);
			ImageButton musicvocalButton = (ImageButton) findViewById(R.id.musicvocalButton);
			
			voldownButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					voldownButtonClicked();
				}
			});
			volupButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					volupButtonClicked();
				}
			});
			pitchdownButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pitchdownButtonClicked();
				}
			});
			pitchupButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pitchupButtonClicked();
				}
			});
			musicvocalButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					musicvocalButtonClicked();
				}
			});
		}
	}
	// Requests the next page of songs when the list is scrolled near its end
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		String type = "";
		Spinner spinner = (Spinner) findViewById(R.id.searchSpinner);
		EditText editText = (EditText) findViewById(R.id.searchField);
		String select = ((String) spinner.getSelectedItem()).toUpperCase();
		String search = editText.getText().toString().toUpperCase();
		
		// Categories 0, 14, 15 and 16 never page; only 1 to 13 go on to the check below.
		if (this.currentCategory == 0) {
			return;
		} else if (this.currentCategory == 1) {
			type = "ALLSONG";
		} else if (this.currentCategory == 2) {
			type = "INDONESIA";
		} else if (this.currentCategory == 3) {
			type = "BARAT";
		} else if (this.currentCategory == 4) {
			type = "MANDARIN";
		} else if (this.currentCategory == 5) {
			type = "ANAK";
		} else if (this.currentCategory == 6) {
			type = "DAERAH";
		} else if (this.currentCategory == 7) {
			type = "DANGDUT";
		} else if (this.currentCategory == 8) {
			type = "ROHANI";
		} else if (this.currentCategory == 9) {
			type = "JEPANG";
		} else if (this.currentCategory == 10) {
			type = "KOREA";
		} else if (this.currentCategory == 11) {
			type = "HOUSE";
		} else if (this.currentCategory == 12) {
			type = "MP3";
		} else if (this.currentCategory == 13) {
			type = "OTHERS";
		} else if (this.currentCategory == 14) {
			return;
		} else if (this.currentCategory == 15) {
			return;
		} else if (this.currentCategory == 16) {
			return;
		}
		
		// Asks for more once ten or fewer rows remain from the first visible one, the list holds
		// at least 50 and no request is pending. Example: 50 rows, first visible 42, 8 left, so an
		// ADD query is written with offset 50; updated then blocks the repeated scroll callbacks
		// until it is false again.
		if (((totalItemCount-firstVisibleItem) <= 10) && (totalItemCount >= 50) && !AdapterContainer.updated)
		{
			// The current row count is sent as the last field, where the first query sends 50.
			AndroidClient.write("VIEW@@TABLE@@ADD@@"+select+"@@"+type+"@@"+search+"@@"+AdapterContainer.tableAdapter.getCount());
			AdapterContainer.updated = true;
		}
		
		
	}
	
	View.OnClickListener playlistOnClickTop = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag is the row position; row 0 is the playing song, so its top button skips to
			// the next song instead of moving it.
			int i = (Integer) view.getTag();
			if (i==0){
				AndroidClient.write("CONTROL@@NEXT");
			}
			else
				AndroidClient.write("UPDATE@@TOP@@"+i);
		}
	};
	
	View.OnClickListener playlistOnClickDel = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int i = (Integer) view.getTag();
			// Deletes by position, so the index refers to the playlist as this adapter last showed
			// it.
			AndroidClient.write("UPDATE@@DELETE@@"+i);
		}
	};
	
	View.OnClickListener tableOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int i = (Integer) view.getTag();
			// The tag is the row position set in TableItemArrayAdapter.getView.
			Song s = AdapterContainer.tableAdapter.getItem(i);
			// With 17 buttons, length-3 and length-2 are categories 14 (VCD) and 15 (EXTERNAL),
			// which send ADDCOPY; every other category sends ADD with the same five fields.
			if (currentCategory == (categoryButtons.length-3) || currentCategory == (categoryButtons.length-2))
			{
				AndroidClient.write("UPDATE@@ADDCOPY@@"+s.getNumber()+"@@"+s.getTitle()+"@@"+s.getSinger()+"@@"+s.getPath()+"@@"+s.getChannel());
			}
			else{
				AndroidClient.write("UPDATE@@ADD@@"+s.getNumber()+"@@"+s.getTitle()+"@@"+s.getSinger()+"@@"+s.getPath()+"@@"+s.getChannel());
			}
		}
	};
	
	/**
	 * Each control method writes one fixed CONTROL command and changes no local state.
	 */
	public void playpauseButtonClicked()
	{
		AndroidClient.write("CONTROL@@PLAYPAUSE");
	}
	
	public void stopButtonClicked()
	{
		AndroidClient.write("CONTROL@@STOP");
	}
	
	public void nextButtonClicked()
	{
		AndroidClient.write("CONTROL@@NEXT");
	}
	
	public void repeatButtonClicked()
	{
		AndroidClient.write("CONTROL@@REPEAT");
	}
	
	public void playlistButtonClicked()
	{
		Intent intent = new Intent(this, PlaylistActivity.class);
		// REORDER_TO_FRONT brings an existing PlaylistActivity instance forward instead of
		// stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
		this.startActivity(intent);
	}
	
	public void voldownButtonClicked()
	{
		AndroidClient.write("CONTROL@@VOLDOWN");
	}
	
	public void volupButtonClicked()
	{
		AndroidClient.write("CONTROL@@VOLUP");
	}
	
	public void pitchdownButtonClicked()
	{
		AndroidClient.write("CONTROL@@PITCHDOWN");
	}
	
	public void pitchupButtonClicked()
	{
		AndroidClient.write("CONTROL@@PITCHUP");
	}
	
	public void musicvocalButtonClicked()
	{
		AndroidClient.write("CONTROL@@MUSICVOCAL");
	}
	
	/**
	 * Posts the change to the UI thread, so it can be called from a background thread; a status
	 * other than PLAY or PAUSE changes nothing.
	 */
	public void changePlayPauseStatus(final String status)
	{
		runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				ImageButton playpause = (ImageButton) findViewById(R.id.playpauseButton);
				if (status.compareTo("PLAY") == 0)
					playpause.setBackgroundResource(R.drawable.playbuttonselector);
				else if (status.compareTo("PAUSE") == 0)
					playpause.setBackgroundResource(R.drawable.pausebuttonselector);
			}
		});
	}

	/**
	 * Also posts to the UI thread; only VOCAL and MUSIC change the image, any other status is just
	 * logged.
	 */
	public void changeMusicVocalStatus(final String status)
	{
		runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				Log.i("KARAOKE",status);
				ImageButton musicvocal = (ImageButton) findViewById(R.id.musicvocalButton);
				if (status.compareTo("VOCAL") == 0)
					musicvocal.setBackgroundResource(R.drawable.musicbuttonselector);
				else if (status.compareTo("MUSIC") == 0)
					musicvocal.setBackgroundResource(R.drawable.vocalbuttonselector);
			}
		});
	}
	
	/**
	 * One-shot task; afterTextChanged makes a fresh instance for each schedule.
	 */
	class TypeTask extends TimerTask
	{
		@Override
		public void run()
		{
			// Runs on the Timer's background thread, so the query that reads the views is posted
			// to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					initTableItem();
				}
			});
		}
	}
	
	/**
	 * Masks out the size bits of screenLayout; the size constants rise from small to extra-large,
	 * so LARGE and XLARGE return true, NORMAL and SMALL false.
	 */
	public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
