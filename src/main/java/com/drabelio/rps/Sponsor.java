/*
 * Shows an ad screen with a loading spinner before the game starts. onCreate requests an
 * interstitial ad with this activity as its listener. If the ad arrives, it is shown, and the game
 * starts once a result carrying the admob_activity flag comes back in onActivityResult. If the
 * request fails, the game starts at once. startGame opens Game and finishes this activity.
 */
package com.drabelio.rps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.admob.android.ads.InterstitialAd;
import com.admob.android.ads.InterstitialAdListener;

public class Sponsor extends Activity implements InterstitialAdListener{
	private InterstitialAd mInterstitialAd;
	private ProgressBar progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.empty);
		
		//add loading icon
		progress = (ProgressBar)findViewById(R.id.progressImage);
	    
	    //request for ad
	    mInterstitialAd = new InterstitialAd(InterstitialAd.Event.OTHER, this);
	    // Because this activity is passed as the listener, one of the two callbacks below decides
	    // how the game is reached.
	    mInterstitialAd.requestAd(Sponsor.this);
	}
	
	@Override
	public void onFailedToReceiveInterstitial(InterstitialAd interstitialAd) {
		// The identity check ignores callbacks for any ad instance other than the one requested
		// here.
		if(interstitialAd == mInterstitialAd){
			//display game
			startGame();
			progress.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReceiveInterstitial(InterstitialAd interstitialAd) {
		if(interstitialAd == mInterstitialAd){
			//remove loading
			progress.setVisibility(View.GONE);
			
			//display mInterstitialAd
			mInterstitialAd.show(Sponsor.this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Null data is guarded, and any result without the admob_activity flag leaves this screen
		// waiting.
		if (data != null && data.getBooleanExtra("admob_activity", false)) {
			//display game
			startGame();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void startGame(){
		progress.setVisibility(View.GONE);
		Intent intent = new Intent(Sponsor.this, Game.class);
        startActivity(intent);
        // Finishing removes the loading screen from the back stack, so Back from Game does not
        // land here.
        Sponsor.this.finish();
	}
}
