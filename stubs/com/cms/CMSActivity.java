// Stand-in for the CMS ad SDK's base activity: the callbacks the app overrides, and its start and
// stop told to CMSMain. Not the real SDK.
package com.cms;

import android.app.Activity;

public class CMSActivity extends Activity {

	@Override
	protected void onStart() {
		super.onStart();
		CMSMain.activityStarted(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CMSMain.activityStopped();
	}

	public void cmsStarted(){}
	public void optionsReady(){}
	public void onNeedConsent(){}
	public void bannerAvaiableForActionID(String actionID){}
	public void bannerUnavaibleForActionID(String actionID){}
	public void nativeAvaiableForActionID(String actionID){}
	public void nativeDidClick(String actionID){}
	public void takeoverADhiddenForActionID(String actionID){}
	public void startInterstitialAvaiableForActionID(String actionID){}
	public void startInterstitialUnavaiableForActionID(String actionID){}
}
