/*
 * Click handler for a song row's play button; it asks the holder's action listener to play the
 * song captured at bind time.
 */
package com.torsato.music;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {

    final SongViewHolder holder;
    private final SongInfo songInfo;
    PlayClickListener(SongViewHolder songViewHolder, SongInfo songInfo){
      this.holder = songViewHolder;
      this.songInfo = songInfo;
    }

    @Override
    public final void onClick(View v) {
      holder.listener.playSong(songInfo);
    }
}
