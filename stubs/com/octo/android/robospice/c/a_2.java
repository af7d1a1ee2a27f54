package com.octo.android.robospice.c;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for robospice's CacheManager: holds the persisters added to it (requests here are not cached). */
public final class a_2 {
	private final List<com.octo.android.robospice.c.d.a_2> persisters = new ArrayList<com.octo.android.robospice.c.d.a_2>();

	public final void a(com.octo.android.robospice.c.d.a_2 persister) {
		persisters.add(persister);
	}
}
