package com.octo.android.robospice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for robospice's SpiceService: the app's subclass builds the cache manager; the manager
 * a_2 creates one instance for that and runs requests itself, so the service is never bound.
 */
public abstract class SpiceService extends Service {
	public abstract com.octo.android.robospice.c.a_2 a(android.app.Application application) throws com.octo.android.robospice.c.a.a_2;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
