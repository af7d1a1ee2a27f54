/*
 * Drives the update screen from a download request. Progress events rewrite UpdateActivity's
 * status label and progress bar. On success the returned stream is closed and the package
 * installer is launched on activity.apkFile. A null stream and a request failure both end in
 * showFailure.
 */
package com.torsato.music;

import android.content.Intent;
import android.net.Uri;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestProgressListener;

import java.io.InputStream;

import org.goldennuggetapps.simpledl.R;

final class DownloadProgressListener implements RequestListener<InputStream>, RequestProgressListener {
    final UpdateActivity activity;
    DownloadProgressListener(UpdateActivity activity){
      this.activity = activity;
    }

    @Override
    public final void onRequestSuccess(InputStream is) {
      if (is == null) {
        activity.showFailure();
      } else {
        // The installer is pointed at apkFile rather than at this stream, so the stream is only
        // closed here.
        org.apache.commons.io.IOUtils.closeQuietly(is);
        activity.statusLabel.setText(R.string.update_finished);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(activity.apkFile),
                              "application/vnd.android.package-archive");
        activity.startActivity(intent);
      }
    }

    @Override
    public final void onRequestProgressUpdate(RequestProgress progress) {
      switch (progress.getStatus()) {
        case PENDING:
          // urlIndex is zero-based, so the first URL is shown as attempt 1.
          activity.statusLabel.setText(activity.getString(R.string.fmt_update_connecting, activity.urlIndex + 1));
          break;
        case LOADING_FROM_NETWORK:
          // A zero fraction is skipped, so the label keeps its connecting text. A fraction of 0.42
          // shows as 42, and the bar is capped at 100.
          if (progress.getProgress() != 0f) {
            activity.statusLabel.setText(activity.getString(R.string.fmt_update_transferring, (int) (progress.getProgress() * 100)));
            activity.progressBar.setProgress(Math.min((int) (progress.getProgress() * 100), 100));
          }
          break;
        case COMPLETE:
          activity.statusLabel.setText(R.string.update_finished);
          break;
      }
        
    }

    @Override
    public final void onRequestFailure(SpiceException spiceException) {
      activity.showFailure();
    }
    
}
