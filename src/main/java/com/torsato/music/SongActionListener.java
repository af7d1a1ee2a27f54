package com.torsato.music;

/**
 * Interface define the action listeners for a SongsAdapter.
 * 
 */
public interface SongActionListener {
  /**
   * Called when downloading a song.
   * @param songInfo the song to download
   */
  boolean downloadSong(SongInfo songInfo);

  /**
   * Called when deleting a song.
   * @param position the index of the song to delete in the SongsAdapter
   */
  void deleteSong(int position);

  /**
   * Called when setting a song as ringtone.
   * @param songInfo the song to set
   */
  void setAsRingtone(SongInfo songInfo);

  /**
   * Called when playing a song.
   * @param songInfo the song to play
   */
  boolean playSong(SongInfo songInfo);

  /**
   * Called when the underlying SongsAdapter instance changes.
   * @param adapter the new SongsAdapter instance
   */
  void onAdapterChanged(SongsAdapter adapter);

}
