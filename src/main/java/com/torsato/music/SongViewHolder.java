package com.torsato.music;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.goldennuggetapps.simpledl.R;

/**
 * ViewHolder pattern that helps to improve the performance of ListView.
 * 
 */
public final class SongViewHolder {

  /** The view of this ViewHolder. */
  private final View itemView;
  /** The song title TextView. */
  private final TextView titleView;
  /** The song artist TextView. */
  private final TextView artistView;
  /** The song duration TextView. */
  private final TextView durationView;
  /** The TextView for setting ringtone. */
  private final TextView ringtoneView;
  /** The LinearLayout containing all the button. */
  private final LinearLayout buttonBar;
  /** The play button. */
  private final Button playButton;
  /** The download button. */
  private final Button downloadButton;
  /** The delete button. */
  private final Button deleteButton;
  /** Separator between artist and title. */
  private final String separator;
  
  /** The listener for allowing user interaction. */
  final SongActionListener listener;
  
  /**
   * Creates a ViewHolder object.
   * @param itemRootView the root view of the item
   * @param separator the separator between artist and title
   * @param listener the listener for allowing user interaction
   */
  public SongViewHolder(View itemRootView, String separator, SongActionListener listener) {
    itemView = itemRootView;
    titleView = (TextView) itemRootView.findViewById(R.id.lbl_song_title);
    artistView = (TextView) itemRootView.findViewById(R.id.lbl_song_artist);
    durationView = (TextView) itemRootView.findViewById(R.id.lbl_song_duration);
    ringtoneView = (TextView) itemRootView.findViewById(R.id.lbl_send_ringtone);
    buttonBar = (LinearLayout) itemRootView.findViewById(R.id.lin_buttons);
    playButton = (Button) itemRootView.findViewById(R.id.btn_play_song);
    downloadButton = (Button) itemRootView.findViewById(R.id.btn_download_song);
    deleteButton = (Button) itemRootView.findViewById(R.id.btn_delete_song);
    this.separator = separator;
    this.listener = listener;
  }
  
  /**
   * Binds the ViewHolder to display the specified SongItem.
   * @param song the SongItem to display
   * @param itemIndex the index of this item in the ListView
   * @param isEditable whether the ringtone label may be shown
   */
  public final void bind(SongsAdapter.SongItem song, int itemIndex, boolean isEditable) {
    SongInfo songInfo = song.getSongInfo();
    // deal with item background color
    if ((itemIndex & 1) == 1) {
      itemView.setBackgroundResource(R.drawable.sel_odd_item);
    } else {
      itemView.setBackgroundResource(R.drawable.sel_even_item);
    }
    
    // deal with visibility of buttons
    deleteButton.setVisibility(song.getSongInfo().isDownloaded() ? View.VISIBLE : View.GONE);
    downloadButton.setVisibility(song.getSongInfo().isDownloaded() ? View.GONE : View.VISIBLE);
    ringtoneView.setVisibility(song.getSongInfo().isDownloaded() || !isEditable ? View.GONE : View.VISIBLE);
    
    // set the texts
    titleView.setText(songInfo.getTitle());
    artistView.setText(songInfo.getArtist());
    durationView.setText(songInfo.getDuration() == 0 ? "" : songInfo.getFormattedDuration());
    
    // assign listeners
    // delete button asks the listener to delete the song at this index
    deleteButton.setOnClickListener(new DeleteClickListener(this, itemIndex));
    // download button asks the listener to download the song
    downloadButton.setOnClickListener(new DownloadClickListener(this, songInfo));
    // sets the song as ringtone
    ringtoneView.setOnClickListener(new RingtoneClickListener(this, songInfo));
    // play button asks the listener to play the song
    playButton.setOnClickListener(new PlayClickListener(this, songInfo));
    // deal with visibility of the dropdown layout
    if (song.getSelected()) {
      buttonBar.setVisibility(View.VISIBLE);
      // show/hide ringtone label depending on whether it's downloaded
      ringtoneView.setVisibility(song.getSongInfo().isDownloaded() || !isEditable ? View.GONE : View.VISIBLE);
    } else {
      ringtoneView.setVisibility(View.GONE);
      buttonBar.setVisibility(View.GONE);
    }
  }
}
