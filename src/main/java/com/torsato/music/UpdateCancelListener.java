/*
 * Cancel button handler for the update screen: it cancels the running download and finishes the
 * activity, and does nothing while no download exists.
 */
package com.torsato.music;

import android.view.View;

final class UpdateCancelListener implements View.OnClickListener {
    final UpdateActivity activity;
    UpdateCancelListener(UpdateActivity updateActivity){
      activity = updateActivity;
    }
    @Override
    public final void onClick(View v) {
      // cancel the download and close the activity
      if (activity.download != null) {
        activity.download.cancel();
        activity.finish();
      }
    }
}
