/*
 * Runs an endless background loop that reads lines from AndroidClient and applies them to the
 * shared adapters in AdapterContainer and to the activities that own them. A message is a set of
 * records joined by "@@", and each record is split into fields by "%%"; the first record names the
 * command. TABLE and PLAYLIST records become Song objects that are added to the list adapters on
 * the UI thread. CONTROL messages update the play/pause or music/vocal state on whichever activity
 * matches an adapter's context.
 */
package terra.karaoke.utils;

import android.app.Activity;

import java.util.logging.Level;
import java.util.logging.Logger;

import terra.karaoke.adapter.AdapterContainer;
import terra.karaoke.remote.MainActivity;
import terra.karaoke.remote.MainActivity218;
import terra.karaoke.remote.PlaylistActivity;

public class AndroidClientThread implements Runnable {
	private Activity activity;
	
	public AndroidClientThread(Activity a) {
		activity = a;
		// Building the object is enough to start listening; there is no separate start call.
		new Thread(this).start();
	}

	@Override
	public void run() {
		while (true) {
			try {
				// Each cycle waits 100 ms and then blocks in listen until a line arrives; after a
				// reconnect, listen returns an empty string, which matches no command and is
				// ignored.
				Thread.sleep(100);
				String data = AndroidClient.listen();
				process(data);
			} catch (InterruptedException ex) {
				Logger.getLogger(AndroidClientThread.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		
	}
	
	public void process(String data) {
		String[] dataArray = data.split("@@");
		String[] command = dataArray[0].split("%%");
		
		// For TABLE and PLAYLIST, every record after the first must have at least five fields, and
		// TABLE also needs a subcommand; a single short record drops the whole message before
		// anything changes.
		if (command[0].compareTo("TABLE") == 0 || command[0].compareTo("PLAYLIST") == 0) {
			if (command[0].compareTo("TABLE") == 0 && command.length < 2) return;
			for (int i = 1; i < dataArray.length; i++) {
				if (dataArray[i].split("%%").length < 5) return;
			}
		}
		
		if (command[0].compareTo("TABLE") == 0) {
			// Example: "TABLE%%NEW@@a%%b%%c%%d%%e%%f" clears the table and adds one Song built
			// from a to e with category f; the clear and the adds are posted to the UI thread in
			// that order, so the old rows are gone before the new ones arrive.
			if (command[1].compareTo("NEW") == 0) {
				//clear current table
				activity.runOnUiThread(new Runnable() {
					public void run() {
						AdapterContainer.tableAdapter.clear();
					}
				});
				
				for (int i = 1; i < dataArray.length; i++) {
					String[] songStrings = dataArray[i].split("%%");
					final Song temp = new Song(songStrings[0], songStrings[1], songStrings[2], songStrings[3], songStrings[4]);
                    if (songStrings.length >= 6) temp.setCategory(songStrings[5]);

					activity.runOnUiThread(new Runnable() {
						public void run() {
			        		AdapterContainer.tableAdapter.add(temp);
						}
					});
				}
			} else if (command[1].compareTo("ADD") == 0) {
				// ADD appends without clearing and then sets AdapterContainer.updated to false;
				// any other TABLE subcommand changes nothing.
				for (int i = 1; i < dataArray.length; i++) {
					String[] songStrings = dataArray[i].split("%%");
					final Song temp = new Song(songStrings[0], songStrings[1], songStrings[2], songStrings[3], songStrings[4]);
                    if (songStrings.length >= 6) temp.setCategory(songStrings[5]);
					
					activity.runOnUiThread(new Runnable() {
						public void run() {
							
			        		AdapterContainer.tableAdapter.add(temp);
						}
					});
				}
				AdapterContainer.updated = false;
			}
		} else if (command[0].compareTo("PLAYLIST") == 0) {
			// Without a playlist adapter the message is dropped; otherwise the list is replaced in
			// the same way as TABLE NEW.
			if (AdapterContainer.playlistAdapter != null) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						AdapterContainer.playlistAdapter.clear();
					}
				});
				
				for (int i = 1; i < dataArray.length; i++) {
					String[] songStrings = dataArray[i].split("%%");
					final Song temp = new Song(songStrings[0], songStrings[1], songStrings[2], songStrings[3], songStrings[4]);
                    if (songStrings.length >= 6) temp.setCategory(songStrings[5]);
					
					activity.runOnUiThread(new Runnable() {
						public void run() {
			        		AdapterContainer.playlistAdapter.add(temp);
						}
					});
				}
				
			}
            
		} else if (dataArray[0].compareTo("CONTROL") == 0) {
            try {
                // CONTROL is matched against the whole first record, as in "CONTROL@@PLAY"; a
                // message without an action record throws here and is logged by the outer catch.
                String action = dataArray[1];
                if (action.equals("PLAY") || action.equals("PAUSE")) {
                    // A play/pause message that arrives before a table adapter with a context
                    // exists is ignored.
                    if (AdapterContainer.tableAdapter == null) return;
                    if (AdapterContainer.tableAdapter.context == null) return;
                
                    // The table adapter's context may be either main screen; the cast that doesn't
                    // match throws and is ignored.
                    try {
                        ((MainActivity)AdapterContainer.tableAdapter.context).changePlayPauseStatus(dataArray[1]);
                    } catch (Exception e) {
                    }
                    
                    try {
                        ((MainActivity218)AdapterContainer.tableAdapter.context).changePlayPauseStatus(dataArray[1]);
                    } catch (Exception e) {
                    }
                } else if (action.equals("MUSIC") || action.equals("VOCAL")) {
                    if (AdapterContainer.playlistAdapter == null) return;
                    if (AdapterContainer.playlistAdapter.context == null) return;
                    
                    // The playlist adapter's context may be any screen that shows the playlist; the
                    // casts that don't match throw and are ignored.
                    try {
                        ((PlaylistActivity)AdapterContainer.playlistAdapter.context).changeMusicVocalStatus(dataArray[1]);
                    } catch (Exception e) {
                    }
                    
                    try {
                        ((MainActivity)AdapterContainer.playlistAdapter.context).changeMusicVocalStatus(dataArray[1]);
                    } catch (Exception e) {
                    }
                    
                    try {
                        ((MainActivity218)AdapterContainer.playlistAdapter.context).changeMusicVocalStatus(dataArray[1]);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
				Logger.getLogger(AndroidClientThread.class.getName()).log(Level.SEVERE, null, e);
            }
		}
		
	}
	
}
