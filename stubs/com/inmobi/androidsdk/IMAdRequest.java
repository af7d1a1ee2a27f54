// Stand-in for the InMobi SDK's ad request; only its error codes are used.
package com.inmobi.androidsdk;

public final class IMAdRequest {
	public enum ErrorCode {
		INVALID_REQUEST, NETWORK_ERROR, INTERNAL_ERROR, NO_FILL
	}
}
