package com.octo.android.robospice.f;

public interface b_2 {
	public int a();
	public void b();
}
