package com.torsato.music;

final class InstallRequestListener implements com.octo.android.robospice.e.a.b_2 {

	final MainActivity activity;

	InstallRequestListener(MainActivity a) {
		activity = a;
	}

	@Override
	public final void a(Object result) {
		String responseObject = (String) result;
		Installation.updateInstallInfo(activity);
		return;
	}

	@Override
	public final void a() {
	}

}
