/*
 * Parcelable creator that rebuilds SongsAdapter.SongItem objects from a Parcel and allocates
 * SongItem arrays of the requested size.
 */
package com.torsato.music;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Defines a creator for a SongItem
 * 
 */
final class SongItemCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel source) {
    return new SongsAdapter.SongItem(source);
  }
  @Override
  public final Object[] newArray(int size) {
    return new SongsAdapter.SongItem[size];
  }
}
