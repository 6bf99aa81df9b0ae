/*
 * Stand-in for the AdMob ad SDK's InterstitialAd. It never has an ad to show: every request fails.
 */
package com.admob.android.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {
	public enum Event { OTHER }

	private final InterstitialAdListener listener;

	public InterstitialAd(Event event, InterstitialAdListener listener) {
		this.listener = listener;
	}

	/** Having no ad, tells the listener that none came. */
	public void requestAd(Context context) {
		listener.onFailedToReceiveInterstitial(this);
	}

	/** Nothing to show. */
	public void show(Activity activity) {
	}
}
