/*
 * Fills one downloads row from a Download of SongInfo: the title from the song, a state label
 * chosen by the status number, and a size text built from the byte counts. Clicks and long clicks
 * on the row go to the DownloadActionListener given at construction.
 */
package com.torsato.music;

import android.view.View;
import android.widget.TextView;

import org.goldennuggetapps.simpledl.R;

/**
 * Row of the downloads list: song name, state, and size (with the percentage while transferring).
 */
public final class DownloadViewHolder {
	
	private final View itemView;
	private final TextView titleView;
	private final TextView statusView;
	private final TextView sizeView;
	private final String separator;
	private final String fileSizeFormat;
	private final DownloadActionListener listener;
	
	public DownloadViewHolder(View itemView, String separator, String fileSizeFormat, DownloadActionListener listener) {
		this.itemView = itemView;
		this.titleView = (TextView) itemView.findViewById(R.id.lbl_download_title);
		this.statusView = (TextView) itemView.findViewById(R.id.lbl_download_status);
		this.sizeView = (TextView) itemView.findViewById(R.id.lbl_download_size);
		this.separator = separator;
		this.fileSizeFormat = fileSizeFormat;
		this.listener = listener;
	}
	
	public final void bind(final Download<SongInfo> download, int position) {
		DownloadStatus status = download.getStatus();
		
		// Odd positions get the odd drawable and even ones the even drawable, so position 3 uses
		// sel_odd_item and position 4 uses sel_even_item.
		itemView.setBackgroundResource((position & 1) == 1 ? R.drawable.sel_odd_item : R.drawable.sel_even_item);
		titleView.setText(download.getData().getDisplayName(separator));
		
		String size = "";
		switch (status.getState()) {
			case 2:
				// Bytes are turned into megabytes by dividing by 1048576, so 5242880 bytes reach
				// fileSizeFormat as 5.0.
				size = String.format(fileSizeFormat, status.getTransferred() / 1048576f);
				if (status.getTotal() > 0) {
					// Multiplying by 100L does the product in long before the division, so large
					// byte counts cannot overflow int. For example, 5242880 of 10485760 bytes
					// gives 50%. When the total is 0 or below, no percentage is shown.
					size += " (" + (int) (status.getTransferred() * 100L / status.getTotal()) + "%)";
				}
				statusView.setText(R.string.download_transferring);
				break;
			case 3:
				size = String.format(fileSizeFormat, status.getTransferred() / 1048576f);
				statusView.setText(R.string.download_completed);
				break;
			case 4:
				statusView.setText(R.string.download_failed);
				break;
			// Any other state, 0 included, counts as queued; failed and queued rows show an empty
			// size.
			default:
				statusView.setText(R.string.download_queued);
		}
		sizeView.setText(size);
		
		// The lambdas capture this call's download, so rebinding the row replaces both listeners.
		itemView.setOnClickListener(v -> listener.onSongClick(download));
		itemView.setOnLongClickListener(v -> listener.onSongLongClick(download));
	}
}
