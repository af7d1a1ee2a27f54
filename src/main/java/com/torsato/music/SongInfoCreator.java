/*
 * Parcelable creator that rebuilds SongInfo objects from a Parcel and allocates typed SongInfo
 * arrays.
 */
package com.torsato.music;

import android.os.Parcel;
import android.os.Parcelable;

final class SongInfoCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel source){
    return new SongInfo(source);
  }
  @Override
  public final Object[] newArray(int size){
    return new SongInfo[size];
  }
}
