package com.octo.android.robospice.e.a;

public interface d {
	public void a(c progress);
}
