/*
 * Positive button of the update dialog: it dismisses the dialog and opens UpdateActivity, copying
 * the dialog's arguments, including the apk_urls array, into the intent extras.
 */
package com.torsato.music;

import android.content.DialogInterface;
import android.content.Intent;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {

  final UpdateDialog fragment;
  UpdateConfirmListener(UpdateDialog updateDialog){
    this.fragment = updateDialog;
  }
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(fragment.getActivity(), UpdateActivity.class);
    intent.putExtras(fragment.getArguments());
    fragment.dismiss();
    fragment.getActivity().startActivity(intent);
  }
}
