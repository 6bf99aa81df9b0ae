/*
 * Stand-in for the AdMob ad SDK's AdView: a plain empty View. It never has an ad to show.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Having no ad, tells the listener that none came. */
	public void requestFreshAd() {
		if (listener != null) listener.onFailedToReceiveRefreshedAd(this);
	}
}
