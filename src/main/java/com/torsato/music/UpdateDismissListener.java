/*
 * Negative button of the update dialog; it dismisses the dialog without starting the update or
 * recording the choice.
 */
package com.torsato.music;

import android.content.DialogInterface;

final class UpdateDismissListener implements DialogInterface.OnClickListener {
  final UpdateDialog fragment;
  UpdateDismissListener(UpdateDialog updateDialog){
    this.fragment = updateDialog;
  }
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    fragment.dismiss();
  }
}
