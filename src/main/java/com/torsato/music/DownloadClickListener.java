/*
 * Click handler for a song row's download button; it hands the song captured at bind time to the
 * holder's action listener.
 */
package com.torsato.music;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
    final SongViewHolder holder;
    private final SongInfo songInfo;
    DownloadClickListener(SongViewHolder songViewHolder, SongInfo songInfo){
      this.holder = songViewHolder;
      this.songInfo = songInfo;
    }

    @Override
    public final void onClick(View v){
      holder.listener.downloadSong(songInfo);
    }
}
