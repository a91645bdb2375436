/*
 * Drives a karaoke remote screen. It builds a row of sixteen category buttons, a song table and,
 * on large screens, a playlist, and turns each user action into an "@@"-separated text command
 * sent through AndroidClient.write. Table queries are rebuilt from the selected category index,
 * the two spinners and the search text. Typing is debounced by a Timer, and scrolling near the end
 * of the table asks for more rows. The table and playlist adapters are kept in AdapterContainer
 * statics so later creations reuse them, and the two status methods move image updates onto the UI
 * thread so any thread may call them.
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
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import terra.karaoke.adapter.AdapterContainer;
import terra.karaoke.adapter.PlaylistItemArrayAdapter;
import terra.karaoke.adapter.TableItemArrayAdapter;
import terra.karaoke.utils.AndroidClient;
import terra.karaoke.utils.AndroidClientThread;
import terra.karaoke.utils.Song;

public class MainActivity218 extends Activity {
	
	/**
	 * Index of the selected category, 0 to 15. It picks both the button images and the category
	 * word sent in table queries, and starts at 0 (ALLSONG).
	 */
	public int currentCategory;
	public ImageButton[] categoryButtons;
	/**
	 * Image resources per category, indexed like categoryButtons: categoryImage1 holds the normal
	 * image and categoryImage2 the image for the selected button.
	 */
	public int[] categoryImage1;
	public int[] categoryImage2;
	
	public LinearLayout controlLayout, categoryLayout;
	/**
	 * Debounce timer for the search field. It is replaced on every edit because a cancelled Timer
	 * cannot schedule again, and it is cancelled in onDestroy so a pending search does not run
	 * after the activity is gone.
	 */
	public Timer typeTimer;
	TypeTask task;
	
	public AndroidClientThread clientThread;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        initComponents();
        // The portrait_only boolean resource fixes the orientation one way or the other; no choice
        // here follows the sensor.
        if(getResources().getBoolean(R.bool.portrait_only)){
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        typeTimer.cancel();
    }
    
    public void initComponents() {
    	clientThread = new AndroidClientThread(this);
    	
        setContentView(R.layout.main218);
        
        typeTimer = new Timer();
        task = new TypeTask();

        // This must be set before initCategory, which highlights categoryButtons[currentCategory],
        // and before initTable, whose first query reads it.
        currentCategory = 0;
        //Layout
        categoryLayout = (LinearLayout)findViewById(R.id.categoryLayout);
        controlLayout = (LinearLayout)findViewById(R.id.controlLayout);
        
        initCategory();
        initTable();
        
        // Only screens in the large size class or above get the inline playlist; see isTablet.
        if(isTablet(this))
        		initPlaylist();
        initListener();
        // Sent last, after every view and listener has been set up.
        AndroidClient.write("STATUS");
    }
    
    /**
     * Fills the two image tables and creates one borderless ImageButton per category, tagged
     * "category0" to "category15", added to categoryLayout in index order.
     */
    private void initCategory() {
    	categoryImage1 = new int[16];
    	categoryImage2 = new int[16];
    	categoryButtons = new ImageButton[16];
        categoryImage1[0] = R.drawable.all1;
        categoryImage1[1] = R.drawable.indonesia1;
        categoryImage1[2] = R.drawable.barat1;
        categoryImage1[3] = R.drawable.mandarin1;
        categoryImage1[4] = R.drawable.anak1;
        categoryImage1[5] = R.drawable.daerah1;
        categoryImage1[6] = R.drawable.dangdut1;
        categoryImage1[7] = R.drawable.rohani1;
        categoryImage1[8] = R.drawable.jepang1;
        categoryImage1[9] = R.drawable.korea1;
        categoryImage1[10] = R.drawable.house1;
        categoryImage1[11] = R.drawable.mp31;
        categoryImage1[12] = R.drawable.others1;
        categoryImage1[13] = R.drawable.vcd1;
        categoryImage1[14] = R.drawable.external1;
        categoryImage1[15] = R.drawable.temp1;
        categoryImage2[0] = R.drawable.all2;
        categoryImage2[1] = R.drawable.indonesia2;
        categoryImage2[2] = R.drawable.barat2;
        categoryImage2[3] = R.drawable.mandarin2;
        categoryImage2[4] = R.drawable.anak2;
        categoryImage2[5] = R.drawable.daerah2;
        categoryImage2[6] = R.drawable.dangdut2;
        categoryImage2[7] = R.drawable.rohani2;
        categoryImage2[8] = R.drawable.jepang2;
        categoryImage2[9] = R.drawable.korea2;
        categoryImage2[10] = R.drawable.house2;
        categoryImage2[11] = R.drawable.mp32;
        categoryImage2[12] = R.drawable.others2;
        categoryImage2[13] = R.drawable.vcd2;
        categoryImage2[14] = R.drawable.external2;
        categoryImage2[15] = R.drawable.temp2;
        
        // Finds the clicked index by matching tags. For example, a click on the button tagged
        // "category5" sets currentCategory to 5. The old button gets its normal image back first,
        // then the new one gets its selected image, and a fresh table query goes out with category
        // DAERAH.
        OnClickListener categoryClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				categoryButtons[currentCategory].setImageResource(categoryImage1[currentCategory]);
				for(int i=0;i<categoryButtons.length;i++ ) {
					if(((String)categoryButtons[i].getTag()).compareTo((String)v.getTag()) == 0)
						currentCategory = i;
				}
				categoryButtons[currentCategory].setImageResource(categoryImage2[currentCategory]);
				initTableItem();
			}
		};
        for(int i=0;i<categoryButtons.length;i++) {
                categoryButtons[i] = new ImageButton(this);
                categoryButtons[i].setImageResource(categoryImage1[i]);
                // With no background only the category image shows, and FIT_XY stretches it to the
                // button's bounds.
                categoryButtons[i].setBackgroundDrawable(null);
                categoryButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
                categoryButtons[i].setOnClickListener(categoryClickListener);
                categoryButtons[i].setTag("category"+i);
                categoryLayout.addView(categoryButtons[i]);
        }
        categoryButtons[currentCategory].setImageResource(categoryImage2[currentCategory]);
	}
    
    /**
     * Attaches the shared table adapter to the list view and sends the first table query. The
     * empty songList is used only when the adapter is first created.
     */
    private void initTable() {
    	ListView list = (ListView)findViewById(R.id.tableLayout);
    	LinkedList<Song> songList = new LinkedList<Song>();
    	// The adapter is static and outlives this activity. On later creations it is reused, with
    	// its context and click listener pointed at the current instance.
    	if(AdapterContainer.tableAdapter == null) {
    		AdapterContainer.tableAdapter = new TableItemArrayAdapter(this, songList, R.id.songButton, R.drawable.plusbuttonselector, tableOnClick);
    	} else {
    		AdapterContainer.tableAdapter.context = this;
    		AdapterContainer.tableAdapter.onClick = tableOnClick;
    	}
    	list.setAdapter(AdapterContainer.tableAdapter);
    	
    	initTableItem();
    }
    
    /**
     * Follows the same pattern as initTable for the playlist. On reuse only the context is
     * repointed, so the top and delete listeners stay those passed when the adapter was first
     * built, possibly by PlaylistActivity, which sends the same commands.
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
    
    private void initTableItem() {
    	String category = "";
    	
    	Spinner spinnerSearch = (Spinner)findViewById(R.id.searchSpinner);
    	Spinner spinnerSort = (Spinner)findViewById(R.id.sortSpinner);
    	
    	EditText searchField = (EditText)findViewById(R.id.searchField);
    	
    	// The casts assume both spinners hold String items with a current selection.
    	String searchSpinnerSelectedItem = ((String)spinnerSearch.getSelectedItem()).toUpperCase();
    	String sortSpinnerSelectedItem = ((String)spinnerSort.getSelectedItem()).toUpperCase();
    	String searchWord = searchField.getText().toString().toUpperCase();

    		
    		// This index-to-word mapping must stay in step with the image arrays in initCategory
    		// and with the same chain in onScroll. An index outside 0 to 15 leaves the category
    		// empty.
    		if(currentCategory == 0) {
    			category = "ALLSONG";
    		} else if(currentCategory == 1) {
    			category = "INDONESIA";
    		} else if(currentCategory == 2) {
    			category= "BARAT";
    		} else if(currentCategory == 3) {
    			category = "MANDARIN";
    		} else if(currentCategory == 4) {
    			category = "ANAK";
    		} else if(currentCategory == 5) {
    			category = "DAERAH";
    		} else if(currentCategory == 6) {
    			category = "DANGDUT";
    		} else if(currentCategory == 7) {
    			category = "ROHANI";
    		} else if(currentCategory == 8) {
    			category = "JEPANG";
    		} else if(currentCategory == 9) {
    			category = "KOREA";
    		} else if(currentCategory == 10) {
    			category = "HOUSE";
    		} else if(currentCategory == 11) {
    			category = "MP3";
    		} else if(currentCategory == 12) {
    			category = "OTHERS";
    		} else if(currentCategory == 13) {
    			category = "VCD";
    		} else if(currentCategory == 14) {
    			category = "EXTERNAL";
    		} else if(currentCategory == 15) {
    			category = "TEMP";
    		}
    		
    		Log.i("SEARCH", "VIEW@@TABLE@@NEW@@" + searchSpinnerSelectedItem+ "@@" + category + "@@" + searchWord + "@@" + 50 + "@@" + sortSpinnerSelectedItem);
			AndroidClient.write("VIEW@@TABLE@@NEW@@" + searchSpinnerSelectedItem+ "@@" + category + "@@" + searchWord + "@@" + 50 + "@@" + sortSpinnerSelectedItem);
    	
    }
    
    /**
     * Playlist requests carry no filter or offset, unlike the table queries.
     */
    public void initPlaylistItem() {
    	AndroidClient.write("VIEW@@PLAYLIST");
    }
    
    /**
     * Wires every control to its command method. The search field, the spinners and scrolling all
     * lead back to table queries.
     */
    private void initListener() {
    	ImageButton playpauseButton = (ImageButton)findViewById(R.id.playpauseButton);
    	ImageButton stopButton = (ImageButton)findViewById(R.id.stopButton);
    	ImageButton nextButton = (ImageButton)findViewById(R.id.nextButton);
    	ImageButton repeatButton = (ImageButton)findViewById(R.id.repeatButton);
    	
    	EditText searchField = (EditText)findViewById(R.id.searchField);
    	Spinner spinnerSearch = (Spinner)findViewById(R.id.searchSpinner);
    	Spinner spinnerSort = (Spinner)findViewById(R.id.sortSpinner);
    	ListView tableLayout = (ListView)findViewById(R.id.tableLayout);
    	
    	playpauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playpauseButtonClicked();
			}
		});
    	
    	stopButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stopButtonClicked();
			}
		});
    	
    	nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nextButtonClicked();
			}
		});
    	
    	repeatButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				repeatButtonClicked();
			}
		});
    	
    	searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit cancels the pending search and schedules a new one 1000 ms later.
				// Typing "abc" quickly therefore sends one query, for ABC, about a second after
				// the last key. A fresh Timer is needed because a cancelled one rejects new tasks.
				typeTimer.cancel();
				typeTimer.purge();
				typeTimer = new Timer();
				task = new TypeTask();
				typeTimer.schedule(task, 1000);
			}
		});
    	// Any change of search mode, or losing the selection, reissues the NEW query with the
    	// current settings; the sort spinner below does the same.
    	spinnerSearch.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				initTableItem();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				initTableItem();
			}
		});
    	spinnerSort.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				initTableItem();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				initTableItem();
			}
		});
    	
    	// playlistButton is in some layouts only. When it is absent, findViewById returns null and
    	// the exception from setting its listener is swallowed, so the same code serves both kinds
    	// of layout.
    	try {
        	ImageButton playlistButton = (ImageButton)findViewById(R.id.playlistButton);
        	playlistButton.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				playlistButtonClicked();
    			}
    		});
    	} catch(Exception e) {
    		
    	}
		// Scroll events are forwarded to the activity's onScroll, which decides whether to request
		// more rows.
		tableLayout.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				MainActivity218.this.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
    	
    	//add extra listener for tablet UI
    	if(isTablet(this)) {
        	// These buttons are looked up and wired only when isTablet holds.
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
    }
    
    /**
     * Requests the next rows when the user is within 10 rows of the end. For example,
     * totalItemCount 50 and firstVisibleItem 42 give 8 <= 10, so an ADD query goes out with offset
     * 50, the adapter's current count. A table of fewer than 50 rows never triggers a request.
     * AdapterContainer.updated blocks repeat requests while it stays true; this method only ever
     * sets it.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	String category = "";
    	
    	Spinner spinnerSearch = (Spinner)findViewById(R.id.searchSpinner);
    	Spinner spinnerSort = (Spinner)findViewById(R.id.sortSpinner);
    	
    	EditText searchField = (EditText)findViewById(R.id.searchField);
    	
    	String searchSpinnerSelectedItem = ((String)spinnerSearch.getSelectedItem()).toUpperCase();
    	String sortSpinnerSelectedItem = ((String)spinnerSort.getSelectedItem()).toUpperCase();
    	String searchWord = searchField.getText().toString().toUpperCase();

    		
    		if(currentCategory == 0) {
    			category = "ALLSONG";
    		} else if(currentCategory == 1) {
    			category = "INDONESIA";
    		} else if(currentCategory == 2) {
    			category= "BARAT";
    		} else if(currentCategory == 3) {
    			category = "MANDARIN";
    		} else if(currentCategory == 4) {
    			category = "ANAK";
    		} else if(currentCategory == 5) {
    			category = "DAERAH";
    		} else if(currentCategory == 6) {
    			category = "DANGDUT";
    		} else if(currentCategory == 7) {
    			category = "ROHANI";
    		} else if(currentCategory == 8) {
    			category = "JEPANG";
    		} else if(currentCategory == 9) {
    			category = "KOREA";
    		} else if(currentCategory == 10) {
    			category = "HOUSE";
    		} else if(currentCategory == 11) {
    			category = "MP3";
    		} else if(currentCategory == 12) {
    			category = "OTHERS";
    		} else if(currentCategory == 13) {
    			category = "VCD";
    		} else if(currentCategory == 14) {
    			category = "EXTERNAL";
    		} else if(currentCategory == 15) {
    			category = "TEMP";
    		}
    	if(totalItemCount-firstVisibleItem <= 10) {
	    	if(totalItemCount >= 50 && !AdapterContainer.updated) {
	    		AndroidClient.write("VIEW@@TABLE@@ADD@@" + searchSpinnerSelectedItem+ "@@" + category + "@@" + searchWord + "@@" + AdapterContainer.tableAdapter.getCount() + "@@" + sortSpinnerSelectedItem);
	    		AdapterContainer.updated = true;
	    	}
    	}
    }
    
    /**
     * Each control method sends one fixed CONTROL command and changes nothing locally. In this
     * class, button images change only through the status methods below.
     */
    public void playpauseButtonClicked() {
    	AndroidClient.write("CONTROL@@PLAYPAUSE");
    }
    
    public void stopButtonClicked() {
    	AndroidClient.write("CONTROL@@STOP");
    }
    
    public void nextButtonClicked() {
    	AndroidClient.write("CONTROL@@NEXT");
    }
    
    public void repeatButtonClicked() {
    	AndroidClient.write("CONTROL@@REPEAT");
    }
    
    /**
     * REORDER_TO_FRONT brings an existing PlaylistActivity forward instead of stacking a new one.
     */
    public void playlistButtonClicked() {
    	Intent i = new Intent(this, PlaylistActivity.class);
    	i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	startActivity(i);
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
     * Deletes the playlist row whose Integer index is in the button's tag.
     */
    View.OnClickListener playlistOnClickDel = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			AndroidClient.write("UPDATE@@DELETE@@" + position);
		}
	};
	
	/**
	 * Adds the clicked table song to the playlist. Categories length-3 and length-2 (13, VCD, and
	 * 14, EXTERNAL, with 16 buttons) send ADDCOPY without the category field. All other categories
	 * send ADD with the song's category appended.
	 */
	View.OnClickListener tableOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			Song song = AdapterContainer.tableAdapter.getItem(position);
			 if(currentCategory == categoryButtons.length-3 || currentCategory == categoryButtons.length-2)
				AndroidClient.write("UPDATE@@ADDCOPY@@" + song.getNumber() + "@@" + song.getTitle() + "@@" + song.getSinger() + "@@" + song.getPath() + "@@" + song.getChannel());
			else
				AndroidClient.write("UPDATE@@ADD@@" + song.getNumber() + "@@" + song.getTitle() + "@@" + song.getSinger() + "@@" + song.getPath() + "@@" + song.getChannel() + "@@" + song.getCategory());
		}
	};
	
	/**
	 * The work is posted through runOnUiThread, so this may be called from any thread. PLAY sets
	 * the play selector and PAUSE the pause selector; any other status leaves the button
	 * unchanged.
	 */
	public void changePlayPauseStatus(final String status) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
		       	ImageButton playpauseButton = (ImageButton)findViewById(R.id.playpauseButton);
		       	if(status.compareTo("PLAY") == 0) {
		       		playpauseButton.setBackgroundResource(R.drawable.playbuttonselector);
		       	} else if(status.compareTo("PAUSE") == 0) {
		       		playpauseButton.setBackgroundResource(R.drawable.pausebuttonselector);
		       	}
			}
    	});
	}
	
	/**
	 * Uses the same threading as changePlayPauseStatus. The mapping is crossed: VOCAL sets the
	 * music selector and MUSIC the vocal selector, and other values change nothing.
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
	
	/**
	 * A new instance is scheduled once on each fresh Timer by the search field's watcher.
	 */
	class TypeTask extends TimerTask {
		@Override
		public void run() {
			// The Timer's thread posts the query to the UI thread, which owns the views it reads.
			runOnUiThread(new Runnable() {
				public void run() {
					initTableItem();
				}
			});
		}	
	}
	
	/**
	 * True for the LARGE and XLARGE size classes, because the masked size values rise from SMALL
	 * through NORMAL and LARGE to XLARGE.
	 */
	public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
