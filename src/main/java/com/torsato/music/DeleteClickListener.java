/*
 * Click handler for a song row's delete button; it passes the row index it was built with to the
 * holder's action listener.
 */
package com.torsato.music;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

    final SongViewHolder holder;
    private final int position;
    DeleteClickListener(SongViewHolder songViewHolder, int position){
      this.holder = songViewHolder;
      this.position = position;
    }

    @Override
    public final void onClick(View v) {
      holder.listener.deleteSong(position);
    }
}
