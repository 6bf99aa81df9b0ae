/*
 * Stand-in for the AdMob ad SDK's InterstitialAdListener. The stand-in never has an ad to show.
 */
package com.admob.android.ads;

public interface InterstitialAdListener {
	void onReceiveInterstitial(InterstitialAd interstitialAd);

	void onFailedToReceiveInterstitial(InterstitialAd interstitialAd);
}
