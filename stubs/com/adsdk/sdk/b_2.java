// Stand-in for the MobFox SDK's ad listener (obfuscated name kept): a() ad ready or shown, b() no ad.
package com.adsdk.sdk;

public interface b_2 {
	void a();

	void b();
}
