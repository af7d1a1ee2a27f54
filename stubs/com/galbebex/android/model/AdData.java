// Stand-in for the Galbebex SDK's ad data, as filled by AdResponseParser and AdRequestTask.
package com.galbebex.android.model;

public final class AdData {
	private String imageUrl;
	private String landingUrl;
	private int adType;
	private String adText;
	private int launchType;
	private String impressionPixel;
	private boolean banner;
	private int width;
	private int height;
	private int mediaType;
	private boolean cached;

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}

	public final void setAdType(int adType) {
		this.adType = adType;
	}

	public final void setAdText(String adText) {
		this.adText = adText;
	}

	public final void setLaunchType(int launchType) {
		this.launchType = launchType;
	}

	public final void setImpressionPixel(String impressionPixel) {
		this.impressionPixel = impressionPixel;
	}

	public final void setBanner(boolean banner) {
		this.banner = banner;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final int getMediaType() {
		return mediaType;
	}

	public final void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public final boolean isCached() {
		return cached;
	}

	public final void setCached(boolean cached) {
		this.cached = cached;
	}
}
