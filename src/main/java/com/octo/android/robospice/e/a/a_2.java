package com.octo.android.robospice.e.a;

public interface a_2 {
	public void a();
}
