/*
 * Parcelable creator that rebuilds a MainState through its Parcel constructor and allocates empty
 * typed arrays of the requested size.
 */
package com.torsato.music;

import android.os.Parcel;
import android.os.Parcelable;

final class MainStateCreator implements Parcelable.Creator<MainState> {

	@Override
	public final MainState createFromParcel(Parcel in) {
		return new MainState(in);
	}

	@Override
	public final MainState[] newArray(int size) {
		return new MainState[size];
	}
}
