/*
 * Holds the activity for an SDK callback interface and overrides no methods.
 */
package com.torsato.music;

final class GalbebexListener implements com.galbebex.android.c.b_2 {
	GalbebexListener(MainActivity a) {
		activity = a;
	}

	final MainActivity activity;
}
