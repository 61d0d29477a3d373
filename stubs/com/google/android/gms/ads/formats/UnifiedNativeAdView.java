// Stand-in for the Google Mobile Ads native ad frame: a plain FrameLayout.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

	public UnifiedNativeAdView(Context context) {
		super(context);
	}
}
