/*
 * Renders a playlist of Song objects as list rows, the first row with its own layout, each showing
 * title and singer with a move-to-top and a delete button. Each button's tag carries its row
 * position, and the click listeners come from the caller, so a listener reads the tag to know
 * which entry was tapped.
 */
package terra.karaoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import terra.karaoke.remote.R;
import terra.karaoke.utils.Song;

public class PlaylistItemArrayAdapter extends ArrayAdapter<Song> {
	private View.OnClickListener onClicktop;
	private View.OnClickListener onClickdel;
	public Context context;
	private int buttonID;
	private int selector;
	private List<Song> itemList;

	public PlaylistItemArrayAdapter(Context context, List<Song> itemList, int buttonID, int selector, View.OnClickListener onClicktop, View.OnClickListener onClickdel) {
		super(context, R.layout.playlistitem, itemList);
		this.context = context;
		this.itemList = itemList;
		this.buttonID = buttonID;
		this.selector = selector;
		this.onClicktop = onClicktop;
		this.onClickdel = onClickdel;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The first entry is the song currently playing and uses its own layout
		if (position > 0) {
			// A fresh view is inflated on every call instead of reusing convertView, so a row
			// never keeps the layout it had at another position.
			view = inflater.inflate(
					R.layout.playlistitem, parent,
					false);
		} else {
			view = inflater.inflate(
					R.layout.topplaylistitem, parent,
					false);
		}
		TextView titleText = (TextView) view
				.findViewById(R.id.songTitleText);
		TextView singerText = (TextView) view
				.findViewById(R.id.songSingerText);
		ImageButton topButton = (ImageButton) view
				.findViewById(R.id.topButton);
		ImageButton delButton = (ImageButton) view
				.findViewById(R.id.delButton);
		singerText.setText(this.itemList.get(position).getSinger());
		titleText.setText(this.itemList.get(position).getTitle());
		// setTag boxes the position as an Integer; MainActivity's listeners cast it back to pick
		// the entry.
		topButton.setTag(position);
		topButton.setOnClickListener(this.onClicktop);
		delButton.setTag(position);
		delButton.setOnClickListener(this.onClickdel);

		return view;
	}
}
