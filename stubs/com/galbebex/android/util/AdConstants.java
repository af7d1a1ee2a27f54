// Stand-in for the Galbebex SDK's constants: the ad types of an ad server response.
package com.galbebex.android.util;

public final class AdConstants {
	public static final int AD_TYPE_TEXT = 1;
	public static final int AD_TYPE_IMAGE = 2;
}
