package com.octo.android.robospice.e.a;

public final class c {
	private e a;
	private float b;

	public c(e state) {
		this.a = state;
		this.b = 0;
	}

	public final e a() {
		return a;
	}
	
	public final void a(e state) {
		this.a = state;
	}

	public final float b() {
		return b;
	}
	
	public final void a(float progress) {
		this.b = progress;
	}
}
