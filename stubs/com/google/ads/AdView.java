// Stand-in for the ad service's banner view: a plain, empty View that takes the calls and shows no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
		// No ad is loaded, so there is nothing to release.
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// No ad is shown, so the banner takes no height.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
	}
}
