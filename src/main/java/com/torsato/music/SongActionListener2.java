package com.torsato.music;

/**
 * Handed to each row holder for click and long-click events on a song.
 */
public interface SongActionListener2 {
    boolean onSongClick(final SongInfoHolder<SongInfo> song);

    boolean onSongLongClick(final SongInfoHolder<SongInfo> song);
}
