package com.octo.android.robospice.e.a;

public interface f {
	public void a(com.octo.android.robospice.e.a_2<?> changedRequest);
}
