/*
 * Parcelable snapshot of the main screen: the search query, the mode, the selected, playing and
 * tab indices, and the song list. An index of -1 means nothing is selected or playing.
 */
package com.torsato.music;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MainState implements Parcelable {

	public String query;
	public int mode;
	public int selectedIndex = -1;
	public int playingIndex = -1;
	public int tabIndex = 0;
	public List<SongsAdapter.SongItem> songItems = new ArrayList<SongsAdapter.SongItem>();
	
	public MainState() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one order without the
     * other misreads every later field.
     */
    public MainState(Parcel in) {
    	query = in.readString();
        mode = in.readInt();
        selectedIndex = in.readInt();
        playingIndex = in.readInt();
        tabIndex = in.readInt();
        
        // Fills the list created at the field's declaration, which already exists before this body
        // runs.
        in.readTypedList(songItems, SongsAdapter.SongItem.CREATOR);
    }
	
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(query);
    	dest.writeInt(mode);
        dest.writeInt(selectedIndex);
        dest.writeInt(playingIndex);
        dest.writeInt(tabIndex);
        
        dest.writeTypedList(songItems);
	}
	    
    public static final Parcelable.Creator<MainState> CREATOR = new MainStateCreator();
}
