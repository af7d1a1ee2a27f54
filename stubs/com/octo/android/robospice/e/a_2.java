package com.octo.android.robospice.e;

/** Stand-in for robospice's CachedSpiceRequest, which e.a.f names; nothing uses it here. */
public class a_2<RESULT> {
}
