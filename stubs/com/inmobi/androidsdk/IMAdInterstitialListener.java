// Stand-in for the InMobi SDK's interstitial listener.
package com.inmobi.androidsdk;

public interface IMAdInterstitialListener {
	void onShowAdScreen(IMAdInterstitial interstitial);

	void onLeaveApplication(IMAdInterstitial interstitial);

	void onDismissAdScreen(IMAdInterstitial interstitial);

	void onAdRequestFailed(IMAdInterstitial interstitial, IMAdRequest.ErrorCode errorCode);

	void onAdRequestLoaded(IMAdInterstitial interstitial);
}
