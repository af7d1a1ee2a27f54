/*
 * Holds one song's metadata and travels between components as a Parcelable, field by field in a
 * fixed order, or as a Serializable. Its location is either a remote address or a local file path;
 * getFilePath and getId both derive from it. The four-argument constructor creates remote songs
 * with a duration, and the eight-argument one sets every other field and leaves duration at 0.
 */
package com.torsato.music;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;

/**
 * One song: a search result (remote location) or a library song (local file location).
 */
public final class SongInfo implements Parcelable, Serializable {
	
	/**
	 * The raw Creator type means callers must cast what it creates.
	 */
	public static final Parcelable.Creator CREATOR = new SongInfoCreator();
	
	private final String title;
	private final String artist;
	private final String album;
	private final String location;
	private final boolean local;
	private final String source;
	private final String sourceId;
	private final String details;
	/** Seconds; 0 when unknown */
	private int duration;
	
	public SongInfo(String title, String artist, String url, int durationSeconds) {
		// The song is remote (local false), with album, source, sourceId and details all null.
		this(title, artist, null, url, false, null, null, null);
		this.duration = durationSeconds;
	}
	
	public SongInfo(String title, String artist, String album, String location, boolean local,
			String source, String sourceId, String details) {
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.location = location;
		this.local = local;
		this.source = source;
		this.sourceId = sourceId;
		this.details = details;
	}
	
	/**
	 * Reads must follow the same order as writeToParcel, with local stored as an int and duration
	 * last; any change to one must be mirrored in the other.
	 */
	public SongInfo(Parcel parcel) {
		this.title = parcel.readString();
		this.artist = parcel.readString();
		this.album = parcel.readString();
		this.location = parcel.readString();
		this.local = parcel.readInt() != 0;
		this.source = parcel.readString();
		this.sourceId = parcel.readString();
		this.details = parcel.readString();
		this.duration = parcel.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(artist);
		dest.writeString(album);
		dest.writeString(location);
		dest.writeInt(local ? 1 : 0);
		dest.writeString(source);
		dest.writeString(sourceId);
		dest.writeString(details);
		dest.writeInt(duration);
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final String getArtist() {
		return artist;
	}
	
	public final String getAlbum() {
		return album;
	}
	
	public final String getLocation() {
		return location;
	}
	
	public final boolean isLocal() {
		return local;
	}
	
	public final String getSource() {
		return source;
	}
	
	public final String getSourceId() {
		return sourceId;
	}
	
	public final String getDetails() {
		return details;
	}
	
	public final String getFilePath() {
		// This is the same value as getLocation, so it is a file path only for local songs.
		return location;
	}
	
	/** Stable across runs: the download file is named after it. */
	public final String getId() {
		return HttpUtils.md5(location);
	}
	
	public final String getDisplayName(String separator) {
		return artist + separator + title;
	}
	
	public final boolean isDownloaded() {
		// A remote song is never counted as downloaded, and a local one counts only while its file
		// still exists.
		return local && new File(location).exists();
	}
	
	public final int getDuration() {
		return duration;
	}
	
	public final String getFormattedDuration() {
		// Whole minutes, then zero-padded seconds, so 185 seconds gives "3:05" and 0 gives "0:00".
		return String.format("%d:%02d", duration / 60, duration % 60);
	}
	
	/** No provider reports votes or ratings, so SongItemComparator keeps the providers' order. */
	public final int getVotes() {
		return 0;
	}
	
	public final float getRating() {
		// Always 0, like getVotes.
		return 0;
	}
}
