/*
 * Click handler for a song row's ringtone label; it asks the holder's action listener to set the
 * captured song as ringtone.
 */
package com.torsato.music;

import android.view.View;

final class RingtoneClickListener implements View.OnClickListener {
    private final SongInfo songInfo;
    final SongViewHolder holder;
    RingtoneClickListener(SongViewHolder songViewHolder, SongInfo songInfo){
      holder = songViewHolder;
      this.songInfo = songInfo;
    }

    @Override
    public final void onClick(View v) {
      holder.listener.setAsRingtone(songInfo);
    }
}
