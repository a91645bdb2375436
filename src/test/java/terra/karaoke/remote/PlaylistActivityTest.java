/*
 * Opens PlaylistActivity the way MainActivity does, through its playlist button, against the old
 * player. It then checks the rows built from a PLAYLIST reply, the lines each row button and
 * control sends, and the music/vocal image that follows the player's state.
 */
package terra.karaoke.remote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlaylistActivityTest extends ConnectedTest {

	private PlaylistActivity openPlaylist() throws Exception {
		MainActivity main = open(MainActivity.class, "1");
		main.findViewById(R.id.playlistButton).performClick();
		// Builds the screen from the exact intent that the playlist button started.
		return Robolectric.buildActivity(PlaylistActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void itShowsThePlaylistAndItsRowsEditIt() throws Exception {
		PlaylistActivity playlist = openPlaylist();
		player.await("VIEW@@PLAYLIST");
		player.send("PLAYLIST" + songs(0, 3, "BARAT"));
		View last = row(playlist, R.id.playlistLayout, 2);
		View playing = row(playlist, R.id.playlistLayout, 0);
		assertEquals("Title 0", ((TextView) playing.findViewById(R.id.songTitleText)).getText().toString());
		// Row 0 is the song playing, so its top button shows nextbuttonselector, while the other
		// rows show totopbuttonselector.
		assertEquals(R.drawable.nextbuttonselector, background(playing.findViewById(R.id.topButton)));
		assertEquals(R.drawable.totopbuttonselector, background(last.findViewById(R.id.topButton)));

		last.findViewById(R.id.topButton).performClick();
		player.await("UPDATE@@TOP@@2");
		// The test player sends no new playlist after TOP, so this view still stands for row 2
		// when its delete is clicked.
		last.findViewById(R.id.delButton).performClick();
		player.await("UPDATE@@DELETE@@2");
		playing.findViewById(R.id.topButton).performClick();
		player.await("CONTROL@@NEXT");
	}

	@Test
	public void itsControlsSendTheirLinesAndShowMusicOrVocal() throws Exception {
		PlaylistActivity playlist = openPlaylist();
		click(playlist, R.id.voldownButton, "CONTROL@@VOLDOWN");
		click(playlist, R.id.volupButton, "CONTROL@@VOLUP");
		click(playlist, R.id.pitchdownButton, "CONTROL@@PITCHDOWN");
		click(playlist, R.id.pitchupButton, "CONTROL@@PITCHUP");
		click(playlist, R.id.musicvocalButton, "CONTROL@@MUSICVOCAL");
		View musicvocal = playlist.findViewById(R.id.musicvocalButton);
		player.send("CONTROL@@VOCAL");
		// VOCAL gives musicbuttonselector, and MUSIC then gives vocalbuttonselector.
		until(() -> background(musicvocal) == R.drawable.musicbuttonselector);
		player.send("CONTROL@@MUSIC");
		until(() -> background(musicvocal) == R.drawable.vocalbuttonselector);
	}
}
