// Stand-in for the CMS ad SDK: no ad network, every ad is a plain placeholder with the word "Ad".
// It drives the app's callbacks as the SDK would: consent, start, banner, native and interstitials.
package com.cms;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cms.models.ads.CMSAd;

public class CMSMain {

	private static boolean hasAds = true;
	private static Application application;
	private static int startedActivities;
	private static int nativeAdsUsed;
	private static Dialog interstitial;

	/** Only tests call this: false makes the SDK have no ads at all. */
	public static void setHasAds(boolean ads) {
		hasAds = ads;
	}

	static void activityStarted(CMSActivity activity) {
		// A new application is a new process: nothing of the old one is started or shown.
		if (activity.getApplication() != application) {
			application = activity.getApplication();
			startedActivities = 0;
			interstitial = null;
		}
		boolean foreground = startedActivities++ == 0;
		post(() -> {
			if (!isConsentAnswered()) {
				if (foreground) activity.onNeedConsent();
			} else {
				if (foreground) activity.cmsStarted();
				showAds(activity);
			}
		});
	}

	static void activityStopped() {
		startedActivities--;
	}

	private static void showAds(CMSActivity activity) {
		activity.optionsReady();
		if (hasAds) {
			activity.bannerAvaiableForActionID("banner");
			activity.nativeAvaiableForActionID("native");
		} else {
			activity.bannerUnavaibleForActionID("banner");
		}
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static SharedPreferences preferences() {
		return application.getSharedPreferences("cms", Context.MODE_PRIVATE);
	}

	private static boolean isConsentAnswered() {
		return preferences().contains("consent");
	}

	public static void setConsent(CMSActivity activity, boolean accepted) {
		preferences().edit().putBoolean("consent", accepted).apply();
		post(() -> {
			activity.cmsStarted();
			showAds(activity);
		});
	}

	public static void withdrawConsent(CMSActivity activity) {
		preferences().edit().remove("consent").apply();
		post(activity::onNeedConsent);
	}

	public static boolean shouldShowWithdraw() {
		return isConsentAnswered();
	}

	public static boolean shouldRemoveNativeAd() {
		return true;
	}

	public static void loadStartInterstitialForActionID(CMSActivity activity, String actionID) {
		post(() -> {
			if (hasAds) {
				activity.startInterstitialAvaiableForActionID(actionID);
			} else {
				activity.startInterstitialUnavaiableForActionID(actionID);
			}
		});
	}

	public static boolean showInterstitialForActionID(CMSActivity activity, String actionID) {
		if (!hasAds || interstitial != null) {
			return false;
		}
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		Button close = new Button(activity);
		close.setText("Ad\n\nClose");
		close.setOnClickListener(v -> dialog.dismiss());
		dialog.setContentView(close);
		dialog.setOnDismissListener(d -> {
			interstitial = null;
			activity.takeoverADhiddenForActionID(actionID);
		});
		interstitial = dialog;
		dialog.show();
		return true;
	}

	public static boolean showExitInterstitialForActionID(CMSActivity activity, String actionID) {
		return showInterstitialForActionID(activity, actionID);
	}

	public static ViewGroup bannerViewForActionID(Context context, String actionID) {
		return hasAds ? placeholder(context) : null;
	}

	public static CMSAd getNativeAdForActionID(Context context, String actionID) {
		return hasAds ? new CMSAd("native" + nativeAdsUsed) : null;
	}

	public static void nativeAdUsed(Context context, String adID) {
		nativeAdsUsed++;
	}

	public static FrameLayout placeholder(Context context) {
		FrameLayout frame = new FrameLayout(context);
		frame.setBackgroundColor(Color.LTGRAY);
		TextView text = new TextView(context);
		text.setText("Ad");
		text.setTextColor(Color.BLACK);
		frame.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return frame;
	}
}
