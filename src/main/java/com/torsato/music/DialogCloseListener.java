/*
 * Closes the news dialog, then asks the host activity to check news again; the host must be a
 * MainActivity, or the cast throws.
 */
package com.torsato.music;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {
	
	final NewsDialogFragment dialogFragment;
	

	DialogCloseListener(NewsDialogFragment dialogFragment) {
		
		this.dialogFragment = dialogFragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		this.dialogFragment.dismiss();
		
		((MainActivity) this.dialogFragment.getActivity()).checkNews();
	}
}
