/*
 * Holds the fields of one song as plain strings with getters; nothing here checks or parses them.
 * The constructor takes five fields, and category, the only field that can change later, stays
 * null until setCategory is called.
 */
package terra.karaoke.utils;

/**
 * One song record, as the server sends it: number%%title%%singer%%path%%channel[%%category].
 */
public class Song {
	private String number;
	private String title;
	private String singer;
	private String path;
	private String channel;
	private String category;

	public Song(String number, String title, String singer, String path, String channel) {
		this.number = number;
		this.title = title;
		this.singer = singer;
		this.path = path;
		this.channel = channel;
	}

	public String getNumber() {
		return number;
	}

	public String getTitle() {
		return title;
	}

	public String getSinger() {
		return singer;
	}

	public String getPath() {
		return path;
	}

	public String getChannel() {
		return channel;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
