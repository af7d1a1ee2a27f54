// Stand-in for the Galbebex SDK's logger: a debug log line tagged with the caller's class.
package com.galbebex.android.util;

import android.util.Log;

public final class AdLog {
	public static void log(Object caller, String message) {
		Log.d(caller.getClass().getSimpleName(), message);
	}
}
