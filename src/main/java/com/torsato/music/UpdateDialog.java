/*
 * Non-cancelable dialog asking whether to update now. newInstance stores the APK URL array under
 * apk_urls. The yes button forwards those arguments to UpdateActivity, and the later button only
 * dismisses the dialog.
 */
package com.torsato.music;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import org.goldennuggetapps.simpledl.R;

public final class UpdateDialog extends android.support.v4.app.DialogFragment {
  public static UpdateDialog newInstance(String[] apkUrls) {
    UpdateDialog fragment = new UpdateDialog();
    Bundle args = new Bundle();
    args.putStringArray("apk_urls", apkUrls);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.update_available);
    builder.setMessage(R.string.ask_update_now);
    builder.setCancelable(false);
    builder.setPositiveButton(R.string.yes, new UpdateConfirmListener(this));
    builder.setNegativeButton(R.string.later, new UpdateDismissListener(this));
    // The fragment's own flag overrides the builder's, so it must also be false for back press to
    // leave the dialog open.
    setCancelable(false);
    return builder.create();
  }
}
