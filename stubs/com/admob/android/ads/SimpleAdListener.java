/*
 * Stand-in for the AdMob ad SDK's SimpleAdListener: an AdListener that does nothing. The stand-in
 * never has an ad to show.
 */
package com.admob.android.ads;

public class SimpleAdListener implements AdListener {
	public void onReceiveAd(AdView adView) {
	}

	public void onFailedToReceiveAd(AdView adView) {
	}

	public void onReceiveRefreshedAd(AdView adView) {
	}

	public void onFailedToReceiveRefreshedAd(AdView adView) {
	}
}
