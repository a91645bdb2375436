/*
 * Holds the table and playlist adapters, a search-paging flag and a password in static fields, so
 * they outlive any single activity instance.
 */
package terra.karaoke.adapter;

public class AdapterContainer {
	public static boolean updated;
	public static String password = "";
	public static TableItemArrayAdapter tableAdapter;
	public static PlaylistItemArrayAdapter playlistAdapter;
	
	public static void setTable(TableItemArrayAdapter adapter)
	{
		tableAdapter = adapter;
	}
	public static void setPlaylist(PlaylistItemArrayAdapter adapter)
	{
		playlistAdapter = adapter;
	}
}
