package com.octo.android.robospice.c.d;

import android.app.Application;

/** Stand-in for robospice's JSON object persister: keeps its application and its async-save setting. */
public final class a_2 {
	private final Application application;
	private boolean asyncSaveEnabled;

	public a_2(Application application) {
		this.application = application;
	}

	public final void a(boolean asyncSaveEnabled) {
		this.asyncSaveEnabled = asyncSaveEnabled;
	}
}
