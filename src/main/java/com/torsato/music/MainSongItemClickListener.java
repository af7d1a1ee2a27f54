/*
 * Marks a tapped row as selected in its SongsAdapter. When the list has headers or footers, it
 * first unwraps the HeaderViewListAdapter. A tap on the library list also records the position as
 * the playing index in mainState.
 */
package com.torsato.music;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

final class MainSongItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	MainSongItemClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
		SongsAdapter adapter = adapterView.getAdapter() instanceof HeaderViewListAdapter ?
				(SongsAdapter) ((HeaderViewListAdapter) adapterView.getAdapter()).getWrappedAdapter() :
				(SongsAdapter) adapterView.getAdapter();
		adapter.selectPosition(position);

		if (adapterView.getAdapter() == this.activity.libraryAdapter) {
			this.activity.mainState.playingIndex = position;
		}
	}
}
