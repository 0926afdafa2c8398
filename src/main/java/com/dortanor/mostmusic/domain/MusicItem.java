/*
 * Holds one song's id, title, artist, album, duration and _data. Every field is set only by the
 * constructor and there are no setters, so an item keeps the values it was built with; duration is
 * the only long field.
 */
package com.dortanor.mostmusic.domain;

/**
 * 一首歌曲: MediaStore中的一行音频记录
 */
public class MusicItem {
	private int _id;
	private String title;
	private String artist;
	private String album;
	private long duration;
	private String _data;

	public MusicItem(int _id, String title, String artist, String album, long duration, String _data) {
		this._id = _id;
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.duration = duration;
		this._data = _data;
	}

	public int get_id() {
		return _id;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public String getAlbum() {
		return album;
	}

	public long getDuration() {
		return duration;
	}

	public String get_data() {
		return _data;
	}
}
