/*
 * ListView adapter over a list of SongItem rows. Each row is inflated from song_item once and
 * reused through a SongViewHolder kept in the view tag. The holder binds each item with its
 * position and the current selection flag. Each time the last row is bound, the end listener is
 * told. SongItem pairs a SongInfo with a selected flag and can be parceled, as MainState does.
 */
package com.torsato.music;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.goldennuggetapps.simpledl.R;

public class SongsAdapter extends BaseAdapter {
	
	private List<SongItem> songs;
	
	private LayoutInflater inflater;
	
	private final String separator;
	
	final static String TAG = SongsAdapter.class.getSimpleName();
	
	private final SongActionListener endListener;
	
	private boolean selectionEnabled;
	
	public SongsAdapter(Context context, SongActionListener endListener, boolean selectionEnabled) {
		this(context, endListener, new ArrayList<SongItem>(), selectionEnabled);
	}
	
	public SongsAdapter(Context context, SongActionListener endListener, List<SongItem> songs, boolean selectionEnabled) {
		// The list is kept by reference, and getSongs returns that same list, so outside changes
		// show up here.
		this.songs = songs;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.endListener = endListener;
		
		this.separator = context.getString(R.string.song_separator);
		
		this.selectionEnabled = selectionEnabled;
	}
	
	public final void setSelectionEnabled(boolean selectionEnabled) {
		this.selectionEnabled = selectionEnabled;
		
		notifyDataSetChanged();
	}
	
	/**
	 * Leaves only the item at position selected; an out-of-range position such as -1 clears every
	 * selection.
	 */
	public final void selectPosition(final int position) {
		for (int i = 0; i < this.songs.size(); i++) {
			if (i == position) {
				this.songs.get(i).setSelected(true);
			}
			else {
				this.songs.get(i).setSelected(false);
			}
		}
		
		notifyDataSetChanged();
	}
	
	public final void clear() {
		songs.clear();
		
		notifyDataSetChanged();
	}
	
	/**
	 * Does not notify the view, so callers must call notifyDataSetChanged after adding.
	 */
	public final void add(SongItem songItem) {
		songs.add(songItem);
	}
	
	public final List<SongItem> getSongs() {
		return songs;
	}

	public int getCount() {
		return songs.size();
	}

	public Object getItem(int position) {
		return songs.get(position);
	}

	/**
	 * Ids are positions, so they change when items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SongViewHolder holder;

        // A null convertView means no recycled row; otherwise the holder stored in the row's tag
        // is reused.
        if (convertView == null) {
        	convertView = this.inflater.inflate(R.layout.song_item, parent, false);
        	
        	holder = new SongViewHolder(convertView, separator, endListener);
        	
            convertView.setTag(holder);
        }
        else {
            holder = (SongViewHolder) convertView.getTag();
        }
		
		holder.bind(songs.get(position), position, selectionEnabled);
		
		// Fires each time the last row is bound, which can happen repeatedly while scrolling.
		if (songs.size() > 0 && position == songs.size() - 1) {
			endListener.onAdapterChanged(this);
		}
		
		return convertView;
	}

	public static class SongItem implements Parcelable {
		private final SongInfo songInfo;
		
		private boolean selected;

		public static final Parcelable.Creator<SongItem> CREATOR = new SongItemCreator();
		
		public SongItem(final SongInfo songInfo) {
			this.songInfo = songInfo;
			
			selected = false;
		}
		
		public final SongInfo getSongInfo(){
			return this.songInfo;
		}
		
		public final boolean getSelected(){
			return selected;
		}
		
		public final void setSelected(boolean selected) {
			this.selected = selected;
		}
		
		public SongItem(Parcel parcel) {
	        // The flag travels as a one-element boolean array and is read before the SongInfo,
	        // matching writeToParcel's order.
	        final boolean[] values = new boolean[1];
	        
	        parcel.readBooleanArray(values);
	        
	        this.selected = values[0];
	        this.songInfo = parcel.readParcelable(SongItem.class.getClassLoader());
	    }
		
		public int describeContents() {
			return 0;
		}
		
		public void writeToParcel(Parcel dest, int flags) {
			boolean[] values = new boolean[]{this.selected};
			
			dest.writeBooleanArray(values);
			dest.writeParcelable(this.songInfo, this.songInfo.describeContents());
		}
	}
}
