package com.octo.android.robospice.f;

public final class a_2 implements b_2 {
	private int a;
	private float c;
	private long b;

	private a_2() {
		this.a = 3;
		this.b = 2500;
		this.c = 1;
	}

	// Accessible entry point to the private default constructor.
	public a_2(byte ignored) {
		this();
	}
	
	@Override
	public final int a() {
		return this.a;
	}

	@Override
	public final void b() {
		this.a--;
		this.b = (long) (this.b*c);
	}
}
