// Stand-in for the Google ads library's banner view, which no registry here serves: it fetches and
// shows no ad; the layout gives it a plain placeholder background.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Empty, unlike the real AdView, which loads an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
