/*
 * Checks how MainActivity places banner ads after a config response, and how back behaves with no
 * interstitial ready; config hands JSON to ConfigRequestHandler as a 200 reply and drains the main
 * looper so posted work runs.
 */
package com.torsato.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.FrameLayout;
import org.apache.http.Header;
import org.goldennuggetapps.simpledl.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRotationTest {
	private MainActivity activity;

	@Before
	public void createActivity() {
		Application app = RuntimeEnvironment.getApplication();
		// MusicService is declared unbindable, so the activity's bindService call for it returns
		// false.
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
		activity = Robolectric.buildActivity(MainActivity.class).create().get();
	}

	/** Hands the config to the activity as the config request does, then runs the main looper. */
	private void config(String json) {
		new ConfigRequestHandler(activity).onResponse(200, new Header[0], json.getBytes());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rotationSkipsNetworksWithoutAdAndStopsAfterOneRound() {
		// None of the listed networks leaves a view, so the frame holds the galbebex AdView from
		// alt_ad_priority; one more showNextAd then empties the frame rather than starting the
		// list again.
		config("{\"priority\":\"mobfox, nosuch, inmobi\",\"alt_ad_priority\":\"galbebex\",\"aw_period\":30}");
		FrameLayout ads = (FrameLayout) activity.findViewById(R.id.frm_ad);
		assertEquals(1, ads.getChildCount());
		assertTrue(ads.getChildAt(0) instanceof com.galbebex.android.ads.AdView);
		activity.showNextAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ads.getChildCount());
	}

	@Test
	public void backFinishesWhenNoInterstitialIsReady() {
		config("{\"int_priority\":\"mobfox,inmobi\"}");
		assertFalse(activity.mobfoxReady);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
