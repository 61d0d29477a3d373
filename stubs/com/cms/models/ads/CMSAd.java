// Stand-in for the CMS ad SDK's native ad: a placeholder ad with a title and a call to action.
package com.cms.models.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cms.CMSActivity;
import com.cms.CMSMain;

import java.util.List;

public class CMSAd {

	private final String adID;

	public CMSAd(String adID) {
		this.adID = adID;
	}

	public String getAdID() {
		return adID;
	}

	public void prepareNativeAdView(CMSActivity activity, ViewGroup adView, ImageView icon, RelativeLayout mediaContainer, TextView title, TextView callToAction, RelativeLayout adLabelHolder, RelativeLayout adChoicesHolder, List<View> clickables) {
		title.setText("Sample ad");
		callToAction.setText("Open");
		mediaContainer.addView(CMSMain.placeholder(activity), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		TextView label = new TextView(activity);
		label.setText("Ad");
		adLabelHolder.addView(label);
		for (View clickable : clickables) {
			clickable.setOnClickListener(v -> activity.nativeDidClick(adID));
		}
	}
}
