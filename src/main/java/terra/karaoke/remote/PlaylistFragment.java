/*
 * Inflates the playlistfragment layout without attaching it to the container, which is left to the
 * fragment framework.
 */
package terra.karaoke.remote;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PlaylistFragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.playlistfragment, container,false);
	}
}
