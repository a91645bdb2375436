/*
 * Runs every test once per screen, with the parameters giving each screen's version answer,
 * category offset and query suffix. Each test opens the screen against the test player, then
 * clicks or types and waits for the exact line the app sends, or sends a reply and waits for the
 * table or a button image to change. The tests with the large qualifier check the playlist pane
 * and the extra controls that only large screens show.
 */
package terra.karaoke.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

import terra.karaoke.adapter.AdapterContainer;

/**
 * The jobs of MainActivity (old player) and MainActivity218 (player 2.1.8): MainActivity has TOP
 * as its category 0, MainActivity218 adds the sort field to its queries and the category to ADD.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MainScreensTest extends ConnectedTest {
	/**
	 * The screen class under test, built from the intent that StartActivity starts after
	 * connecting.
	 */
	private final Class<? extends Activity> screen;
	/**
	 * What the test player answers to the right password, which decides the screen that
	 * StartActivity opens.
	 */
	private final String version;
	/**
	 * How many category buttons come before ALLSONG: 1 for MainActivity, whose child 0 is TOP, and
	 * 0 for MainActivity218. Tests also use it to tell the two screens apart.
	 */
	private final int allsong;
	/**
	 * Text appended to each table query: empty for the old player, and the default title sort for
	 * 2.1.8.
	 */
	private final String sort;

	/**
	 * Names each run by its version, the second parameter.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
	public static Collection<Object[]> screens() {
		return Arrays.asList(new Object[][] {
				{ MainActivity.class, "1", 1, "" },
				{ MainActivity218.class, "2.1.8", 0, "@@TITLE" } });
	}

	public MainScreensTest(Class<? extends Activity> screen, String version, int allsong, String sort) {
		this.screen = screen;
		this.version = version;
		this.allsong = allsong;
		this.sort = sort;
	}

	/**
	 * Category i counted from ALLSONG, so the same i picks the same category on both screens; with
	 * allsong 1, i = -1 gives child 0, which is TOP.
	 */
	private ImageButton category(Activity main, int i) {
		return (ImageButton) ((LinearLayout) main.findViewById(R.id.categoryLayout)).getChildAt(allsong + i);
	}

	@Test
	public void aCategoryClickQueriesItAndTheReplyFillsTheTable() throws Exception {
		Activity main = open(screen, version);
		// MainActivity asks for TOP when it opens; await also drops that line, so the next await
		// can only match the later query.
		if (allsong == 1) player.await("VIEW@@TABLE@@TOP@@TITLE@@TOP@@@@50");
		category(main, 2).performClick();
		// The clicked button's image becomes barat2, while ALLSONG's is all1.
		assertEquals(R.drawable.barat2, shadowOf(category(main, 2).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.all1, shadowOf(category(main, 0).getDrawable()).getCreatedFromResId());
		player.await("VIEW@@TABLE@@NEW@@TITLE@@BARAT@@@@50" + sort);
		// A NEW reply of three BARAT records, after which the table holds exactly those three.
		player.send("TABLE%%NEW" + songs(0, 3, "BARAT"));
		until(() -> AdapterContainer.tableAdapter.getCount() == 3);
		assertEquals("Title 2", AdapterContainer.tableAdapter.getItem(2).getTitle());
		if (allsong == 1) {
			category(main, -1).performClick();
			player.await("VIEW@@TABLE@@TOP@@TITLE@@TOP@@@@50");
		}
	}

	@Test
	public void searchingQueriesOnceAfterTypingStopsAndTheSpinnersQueryAgain() throws Exception {
		Activity main = open(screen, version);
		category(main, 2).performClick();
		EditText search = main.findViewById(R.id.searchField);
		// Timed from the first keystroke, because the one query must come at least 0.9 s later.
		long typed = System.nanoTime();
		search.setText("a");
		search.setText("ab");
		search.setText("abc");
		// The word is sent uppercased, so typing abc gives ABC.
		player.await("VIEW@@TABLE@@NEW@@TITLE@@BARAT@@ABC@@50" + sort);
		assertTrue(System.nanoTime() - typed >= 900_000_000L);
		// all keeps every line since connecting, so this proves that the middle text was never
		// queried.
		assertFalse(player.all.contains("VIEW@@TABLE@@NEW@@TITLE@@BARAT@@AB@@50" + sort));

		((Spinner) main.findViewById(R.id.searchSpinner)).setSelection(1);
		// Selection 1 of the search spinner turns the BY field from TITLE into SINGER, while the
		// category and the word stay the same.
		until(() -> player.all.contains("VIEW@@TABLE@@NEW@@SINGER@@BARAT@@ABC@@50" + sort));
		// Only MainActivity218 has a sort spinner; its selection 1 makes the suffix @@SINGER.
		if (screen == MainActivity218.class) {
			((Spinner) main.findViewById(R.id.sortSpinner)).setSelection(1);
			until(() -> player.all.contains("VIEW@@TABLE@@NEW@@SINGER@@BARAT@@ABC@@50@@SINGER"));
		}
	}

	@Test
	public void scrollingNearTheEndOfFiftyRowsAsksForTheNextPage() throws Exception {
		Activity main = open(screen, version);
		ListView table = main.findViewById(R.id.tableLayout);
		// ALLSONG is i = 0 on both screens.
		category(main, 0).performClick();
		player.await("VIEW@@TABLE@@NEW@@TITLE@@ALLSONG@@@@50" + sort);
		// 49 rows, one short of a full page of 50.
		player.send("TABLE%%NEW" + songs(0, 49, "BARAT"));
		until(() -> AdapterContainer.tableAdapter.getCount() == 49);
		table.setSelection(45);
		// Waits until the table has been laid out, so that the scroll has taken effect before the
		// flag is read.
		row(main, R.id.tableLayout, 0);
		// After scrolling near the end of only 49 rows, the updated flag is still false.
		assertFalse(AdapterContainer.updated);

		// A second NEW replaces the 49 rows, so the count reads 50, not 99.
		player.send("TABLE%%NEW" + songs(0, 50, "BARAT"));
		until(() -> AdapterContainer.tableAdapter.getCount() == 50);
		table.setSelection(45);
		// Scrolling to row 45 of a full 50 now sends the same query with ADD.
		player.await("VIEW@@TABLE@@ADD@@TITLE@@ALLSONG@@@@50" + sort);
		player.send("TABLE%%ADD" + songs(50, 5, "BARAT"));
		// ADD appends to the rows already there: 50 + 5 = 55 rows, and the last one is Title 54.
		until(() -> AdapterContainer.tableAdapter.getCount() == 55);
		assertEquals("Title 54", AdapterContainer.tableAdapter.getItem(54).getTitle());
	}

	@Test
	public void thePlusButtonQueuesTheRowsSong() throws Exception {
		// A screen created again reuses the table adapter, which must then follow the new screen.
		Activity main = Robolectric.buildActivity(screen, open(screen, version).getIntent()).setup().get();
		// Only MainActivity218 appends the song's category to ADD.
		String category = allsong == 1 ? "" : "@@BARAT";
		category(main, 0).performClick();
		player.send("TABLE%%NEW" + songs(0, 2, "BARAT"));
		row(main, R.id.tableLayout, 1).findViewById(R.id.songButton).performClick();
		// Row 1 holds record 1, whose fields are number 1001, Title 1, Singer 1, path songs/1.mpg
		// and channel 1.
		player.await("UPDATE@@ADD@@1001@@Title 1@@Singer 1@@songs/1.mpg@@1" + category);
		// From categories 13 and 14, the plus button sends ADDCOPY with no category, on both
		// screens.
		for (int copy : new int[] { 13, 14 }) {
			category(main, copy).performClick();
			player.send("TABLE%%NEW" + songs(copy, 1, "BARAT"));
			// Waits until the table holds only this category's song, so that the row clicked next
			// is the new song and not one from the earlier reply.
			until(() -> AdapterContainer.tableAdapter.getCount() == 1 && AdapterContainer.tableAdapter.getItem(0).getNumber().equals("" + (1000 + copy)));
			row(main, R.id.tableLayout, 0).findViewById(R.id.songButton).performClick();
			player.await("UPDATE@@ADDCOPY@@" + (1000 + copy) + "@@Title " + copy + "@@Singer " + copy + "@@songs/" + copy + ".mpg@@1");
		}
	}

	@Test
	public void thePlayerControlsSendTheirLinesAndShowPlayOrPause() throws Exception {
		Activity main = open(screen, version);
		// click awaits each line before the next press.
		click(main, R.id.playpauseButton, "CONTROL@@PLAYPAUSE");
		click(main, R.id.stopButton, "CONTROL@@STOP");
		click(main, R.id.nextButton, "CONTROL@@NEXT");
		click(main, R.id.repeatButton, "CONTROL@@REPEAT");
		// The player's PAUSE state sets the play/pause button's background to pausebuttonselector.
		player.send("CONTROL@@PAUSE");
		until(() -> background(main.findViewById(R.id.playpauseButton)) == R.drawable.pausebuttonselector);
	}

	@Test
	public void thePlaylistButtonOpensPlaylistActivity() throws Exception {
		Activity main = open(screen, version);
		main.findViewById(R.id.playlistButton).performClick();
		assertEquals(PlaylistActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "large")
	public void theLargeScreensPaneShowsAndEditsThePlaylist() throws Exception {
		Activity main = open(screen, version);
		// On large screens the screen asks for the playlist by itself when it opens.
		player.await("VIEW@@PLAYLIST");
		player.send("PLAYLIST" + songs(0, 3, "BARAT"));
		// The test player never sends an updated playlist, so the rows keep their positions
		// through these edits.
		row(main, R.id.playlistLayout, 2).findViewById(R.id.delButton).performClick();
		player.await("UPDATE@@DELETE@@2");
		row(main, R.id.playlistLayout, 1).findViewById(R.id.topButton).performClick();
		player.await("UPDATE@@TOP@@1");
		// Row 0 is the song playing, and its top button sends CONTROL@@NEXT instead of a TOP line.
		row(main, R.id.playlistLayout, 0).findViewById(R.id.topButton).performClick();
		player.await("CONTROL@@NEXT");
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreensSendVolumePitchAndMusicVocalAndShowMusicOrVocal() throws Exception {
		Activity main = open(screen, version);
		click(main, R.id.voldownButton, "CONTROL@@VOLDOWN");
		click(main, R.id.volupButton, "CONTROL@@VOLUP");
		click(main, R.id.pitchdownButton, "CONTROL@@PITCHDOWN");
		click(main, R.id.pitchupButton, "CONTROL@@PITCHUP");
		click(main, R.id.musicvocalButton, "CONTROL@@MUSICVOCAL");
		// VOCAL sets the music/vocal button's background to musicbuttonselector.
		player.send("CONTROL@@VOCAL");
		until(() -> background(main.findViewById(R.id.musicvocalButton)) == R.drawable.musicbuttonselector);
	}
}
