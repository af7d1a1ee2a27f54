package com.torsato.music;

import android.content.Intent;
import android.net.Uri;

import java.io.InputStream;

import org.goldennuggetapps.simpledl.R;

final class DownloadProgressListener implements com.octo.android.robospice.e.a.b_2, com.octo.android.robospice.e.a.d {
    final UpdateActivity activity;
    private DownloadProgressListener(UpdateActivity activity){
      this.activity = activity;
    }

    DownloadProgressListener(UpdateActivity activity, byte unused){
      this(activity);
    }

    @Override
    public final void a(Object result) {
      InputStream is = (InputStream) result;
      if (is == null) {
        activity.showFailure();
      } else {
        org.apache.commons.io.IOUtils.closeQuietly(is);
        activity.statusLabel.setText(R.string.update_finished);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(activity.apkFile),
                              "application/vnd.android.package-archive");
        activity.startActivity(intent);
      }
    }

    @Override
    public final void a(com.octo.android.robospice.e.a.c progress) {
      switch (progress.a()) {
        case PENDING:
          activity.statusLabel.setText(activity.getString(R.string.fmt_update_connecting, activity.urlIndex + 1));
          break;
        case LOADING_FROM_NETWORK:
          if (progress.b() != 0f) {
            activity.statusLabel.setText(activity.getString(R.string.fmt_update_transferring, (int) (progress.b() * 100)));
            activity.progressBar.setProgress(Math.min((int) (progress.b() * 100), 100));
          }
          break;
        case COMPLETE:
          activity.statusLabel.setText(R.string.update_finished);
          break;
      }
        
    }

    @Override
    public final void a() {
      activity.showFailure();
    }
    
}
