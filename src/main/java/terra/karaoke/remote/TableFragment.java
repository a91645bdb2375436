/*
 * Fragment whose view is the tablefragment layout, inflated without attaching to the container so
 * the fragment manager can attach it.
 */
package terra.karaoke.remote;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TableFragment extends Fragment {
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	       return inflater.inflate(R.layout.tablefragment, container, false);
	  }
}
