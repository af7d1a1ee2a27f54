/*
 * Callbacks for a tap or long press on a song download.
 */
package com.torsato.music;

public interface DownloadActionListener {
    boolean onSongClick(final Download<SongInfo> song);

    boolean onSongLongClick(final Download<SongInfo> song);
}
