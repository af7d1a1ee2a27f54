package com.torsato.music;

import java.util.Comparator;
import java.util.List;

/**
 * Comparator for sorting a list of SongItems based on its rating.
 * 
 */
public final class SongItemComparator implements Comparator {
  
  /** The average rating of the SongItems that have votes */
  private float meanRating;
  
  /** The mean vote count of the SongItems that have votes, capped */
  private float meanVotes;
  
  /**
   * Creates the SongItemComparator instance.
   * @param items all SongItems that will be compared.
   */
  public SongItemComparator(List<SongsAdapter.SongItem> items) {
    int votes = 0;
    final float maxVotesUsedForComputingMeanRating=3;
    float rating = 0;
    int subItems = 0;
    for (SongsAdapter.SongItem songItem : items) {
      SongInfo song = songItem.getSongInfo();
      if (song.getVotes() > 0) {
        // only songs that have votes count
        votes += song.getVotes();
        rating += song.getRating();
        subItems++;
      }
    }
    if (subItems > 0) {
      meanRating = rating/subItems;
      meanVotes = votes/subItems;
    } else {
      meanVotes = 0;
      meanRating = 0;
    }
    if (meanVotes > maxVotesUsedForComputingMeanRating) {
      meanVotes = maxVotesUsedForComputingMeanRating;
    }
  }

  @Override
  public final int compare(Object lhs, Object rhs) {
    SongsAdapter.SongItem leftSongItem = (SongsAdapter.SongItem)lhs;
    SongsAdapter.SongItem rightSongItem = (SongsAdapter.SongItem)rhs;
    SongInfo leftSong = leftSongItem.getSongInfo();
    SongInfo rightSong = rightSongItem.getSongInfo();
    float leftScore = (meanVotes*meanRating+leftSong.getVotes()*leftSong.getRating())/(leftSong.getVotes()+meanVotes);
    float rightScore = (meanVotes*meanRating+rightSong.getVotes()*rightSong.getRating())/(rightSong.getVotes()+meanVotes);
    if (leftScore > rightScore) {
      return -1;
    } else if (leftScore < rightScore) {
      return 1;
    } else {
      return 0;
    }
  }
}
