/*
 * Single shared helper that covers an activity with a white, touch-blocking progress view from
 * onCreate until the SDK reports whether the start interstitial can be shown. It then removes the
 * view and shows the interstitial if one is available. cmsStarted stores the action ID that
 * startInterstitialAvaiableForActionID later shows, and asks CMSMain to load it. The view is found
 * again by its tag, so showing twice adds only one view and hiding with none present does nothing.
 * The class also builds the consent dialog, whose buttons report the answer to CMSMain.
 */
package com.custom.keyboard.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cms.CMSActivity;
import com.cms.CMSMain;
import com.custom.keyboard.R;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Shows the loading screen while the start interstitial is settled, and asks the user for consent.
 */
public class LoadingManagerNEW {

	private static final String LOADING_TAG = "loading";
	private static LoadingManagerNEW instance;

	/**
	 * Weak keys let a destroyed activity drop out. Membership records that cmsStarted has already
	 * run for that activity object, which makes a later call a restart.
	 */
	private final Set<Activity> startedActivities = Collections.newSetFromMap(new WeakHashMap<>());
	/**
	 * One field for all activities: the latest cmsStarted call sets it.
	 */
	private String startActionID;

	public static LoadingManagerNEW getInstance() {
		if (instance == null) {
			instance = new LoadingManagerNEW();
		}
		return instance;
	}

	public void onCreate(Activity activity) {
		showLoading(activity);
	}

	public void onPause(Activity activity) {
		hideLoading(activity);
	}

	/**
	 * The first start of an activity always waits behind the loading screen from onCreate; a
	 * restart shows it again only when showLoadingAfterCMSRestart is set.
	 */
	public void cmsStarted(CMSActivity activity, boolean showLoadingAfterCMSRestart, String startActionID) {
		this.startActionID = startActionID;
		// Example: on the first call add gives true and nothing is shown; on a second call with
		// the flag true, add gives false and the view goes up again.
		if (!startedActivities.add(activity) && showLoadingAfterCMSRestart) {
			showLoading(activity);
		}
		CMSMain.loadStartInterstitialForActionID(activity, startActionID);
	}

	public void startInterstitialAvaiableForActionID(CMSActivity activity) {
		hideLoading(activity);
		CMSMain.showInterstitialForActionID(activity, startActionID);
	}

	public void startInterstitialUnavaiableForActionID(CMSActivity activity) {
		hideLoading(activity);
	}

	public void showConsent(CMSActivity activity, String privacyPolicyUrl) {
		// Not cancelable, so Back or an outside tap can't close it. It closes only through a
		// button, and each button records an answer.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setMessage(R.string.consent_text)
				.setCancelable(false)
				.setPositiveButton(R.string.consent_accept, (dialog, which) -> CMSMain.setConsent(activity, true))
				.setNegativeButton(R.string.consent_decline, (dialog, which) -> CMSMain.setConsent(activity, false));
		if (privacyPolicyUrl.length() > 0) {
			TextView privacyPolicy = new TextView(activity);
			privacyPolicy.setText(R.string.privacy_policy);
			// setPadding takes pixels, not dp.
			privacyPolicy.setPadding(48, 16, 48, 16);
			privacyPolicy.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl))));
			builder.setView(privacyPolicy);
		}
		builder.show();
	}

	public void withdrawConcent(Activity activity, CMSActivity cmsActivity) {
		CMSMain.withdrawConsent(cmsActivity);
	}

	private void showLoading(Activity activity) {
		if (activity.getWindow().getDecorView().findViewWithTag(LOADING_TAG) != null) {
			return;
		}
		FrameLayout loading = new FrameLayout(activity);
		loading.setTag(LOADING_TAG);
		loading.setBackgroundColor(Color.WHITE);
		// Clickable so that touches don't reach the screen behind it.
		loading.setClickable(true);
		loading.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// addContentView layers the view over the existing content at full size, covering the
		// whole layout.
		activity.addContentView(loading, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void hideLoading(Activity activity) {
		View loading = activity.getWindow().getDecorView().findViewWithTag(LOADING_TAG);
		if (loading != null) {
			((ViewGroup) loading.getParent()).removeView(loading);
		}
	}
}
