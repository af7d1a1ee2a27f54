// Stand-in for the Galbebex SDK's ad options: interstitial or banner, and the size as "width,height"
// (or null).
package com.galbebex.android.model;

public final class AdConfig {
	private final boolean interstitial;
	private final String size;

	public AdConfig(boolean interstitial, String size) {
		this.interstitial = interstitial;
		this.size = size;
	}

	public final boolean isInterstitial() {
		return interstitial;
	}

	public final String getSize() {
		return size;
	}
}
