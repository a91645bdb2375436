/*
 * Renders the song search results as rows with title, singer and one add button, recycling rows
 * the list passes back. The button's tag holds the row position so the shared onClick listener,
 * which MainActivity replaces after re-creation, can look up the song.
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

public class TableItemArrayAdapter extends ArrayAdapter<Song> {
	public View.OnClickListener onClick;
	public Context context;
	private int buttonID;
	private int selector;
	private List<Song> itemList;

	public TableItemArrayAdapter(Context context, List<Song> itemList,
			int buttonID, int selector, View.OnClickListener onClick) {
		super(context, R.layout.tableitem, itemList);
		this.context = context;
		this.itemList = itemList;
		this.buttonID = buttonID;
		this.selector = selector;
		this.onClick = onClick;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Reusing convertView works here because every row uses the same layout.
		if (convertView != null) {
			view = convertView;
		} else {
			view = inflater.inflate(
					R.layout.tableitem, parent, false);
		}
		
		TextView titleText = (TextView) view
				.findViewById(R.id.songTitleText);
		TextView singerText = (TextView) view
				.findViewById(R.id.songSingerText);
		ImageButton songButton = (ImageButton) view
				.findViewById(R.id.songButton);
		
		titleText.setText(this.itemList.get(position).getTitle());
		singerText.setText(this.itemList.get(position).getSinger());
		// Tag and listener are set on every bind because a recycled view still carries the
		// previous row's position.
		songButton.setTag(position);
		songButton.setOnClickListener(this.onClick);
		
		return view;
	}
}
