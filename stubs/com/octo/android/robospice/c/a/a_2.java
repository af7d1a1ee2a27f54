package com.octo.android.robospice.c.a;

/** Stand-in for robospice's CacheCreationException. */
public class a_2 extends Exception {
}
