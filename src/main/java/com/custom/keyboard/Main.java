/*
 * Drives the setup screen for a custom keyboard, which has three steps: enable it in system
 * settings, pick it as the default, and open the customization screen. The steps are shown and
 * made clickable according to whether this package's input method is enabled and whether it is the
 * current default. That status is re-read on create, on resume and after the input method picker,
 * using static helpers that the settings screen also calls. The CMS ad callbacks from the base
 * class decide when the intro and "enable keyboard" dialogs appear. They show once a start or
 * action interstitial is hidden, or once the start interstitial is reported unavailable. Banner
 * and native ad slots are filled and cleared in the same callbacks.
 */
package com.custom.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cms.CMSActivity;
import com.cms.CMSMain;
import com.cms.helpers.CMSHelperFunctions;
import com.cms.models.ads.CMSAd;
import com.cms.models.ads.CMSAdAdmob;
import com.cms.models.ads.CMSAdFacebook;
import com.custom.keyboard.helpers.LoadingManagerNEW;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class Main extends CMSActivity {

	/**
	 * A small state machine for the input method picker. setKeyboardAsDefault sets PICKING, the
	 * first focus change moves it to CHOSEN, and the next focus change refreshes the steps and
	 * resets it to NONE.
	 */
	private static final int NONE = 0;
	private static final int PICKING = 1;
	private static final int CHOSEN = 2;
	private int state = NONE;

	RelativeLayout enableKB, defaultKB, settingsKB;
	ImageView enableImg, defaultImg, settingsImg;
	/**
	 * True when the keyboard is enabled, whether or not it is the default. It is cached by
	 * updateOptionsEnablement and read by the ad callbacks to decide whether the intro dialog is
	 * needed.
	 */
	private boolean isEnabledKB = false;

	/**
	 * Keeps the intro dialog to at most one showing per activity instance, since both
	 * takeoverADhiddenForActionID and startInterstitialUnavaiableForActionID try to show it.
	 */
	boolean isIntroShowed = false;

	private ImageView logoI;
	/**
	 * Screen height in pixels, read once in onCreate. updateNativeAdLayout uses it to choose
	 * between the large and the small native layout.
	 */
	private int height;
	/**
	 * True while a native ad occupies nativeAd1 in place of the logo. nativeAvaiableForActionID
	 * skips rebuilding while it is set, and removeNativeAd clears it.
	 */
	private boolean nativeShowed;

	/**
	 * Ids passed to showAlertDialog to choose which title and text to build.
	 */
	private static final int DIALOG_INTRO = 0;
	private static final int DIALOG_INFO = 1;
	private static final int DIALOG_ENABLE_KEYBOARD = 2;
	private static final int DIALOG_SELECT_KEYBOARD = 3;

	/**
	 * Request code for the system input method settings screen; onActivityResult matches it to set
	 * backFromScreenForEnablingCustomKeyboard.
	 */
	private static final int ENABLE_KEYBOARD_REQUEST_CODE = 2000;

	/**
	 * Set on return from the input method settings screen. The next start interstitial outcome
	 * clears it and shows the enable dialog if the keyboard is still not enabled. While it is set,
	 * cmsStarted also delays the loading manager by 100 ms.
	 */
	boolean backFromScreenForEnablingCustomKeyboard;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		height = displayMetrics.heightPixels;

		logoI = findViewById(R.id.logoI);

		initializeViews();
		// Sets isEnabledKB and the step images from the current system state.
		updateOptionsEnablement();
		LoadingManagerNEW.getInstance().onCreate(this);
	}

	private void initializeViews() {
		enableKB = findViewById(R.id.enable_kb_layout);
		defaultKB = findViewById(R.id.default_kb_layout);
		settingsKB = findViewById(R.id.customize_kb_layout);
		enableImg = findViewById(R.id.enable_kb_image);
		defaultImg = findViewById(R.id.default_kb_image);
		settingsImg = findViewById(R.id.customize_kb_image);
		adjustPrivacyPolicyText();
	}

	private void adjustPrivacyPolicyText(){
		TextView privacyPolicy = findViewById(R.id.privacyPolicyTextView);
		// OR-ing keeps the existing paint flags and adds underlining.
		privacyPolicy.setPaintFlags(privacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		String privacPolicyText = getString(R.string.privacyPolicyText);
		// An empty resource string keeps the text from the layout. Likewise, an empty URL makes
		// the tap do nothing.
		if(privacPolicyText.length() > 0){
			privacyPolicy.setText(privacPolicyText);
		}

		privacyPolicy.setOnClickListener(v -> {
			String url = getString(R.string.privacyPolicyUrl);
			if(url.length() > 0) {
				// Any exception from starting the viewer, for example when no app can handle the
				// URL, is swallowed, so the tap silently does nothing.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}catch (Exception e){}
			}
		});
	}

	private void adjustWithdrawConsentText(){
		TextView withdrawConcentText = findViewById(R.id.withdrawT);
		withdrawConcentText.setPaintFlags(withdrawConcentText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		String withdrawConcentTextText = getString(R.string.withdrawConsentText);
		if(withdrawConcentTextText.length() > 0){
			withdrawConcentText.setText(withdrawConcentTextText);
		}
	}

	/**
	 * Builds the title and body from string resources by joining text fragments around the
	 * keyboard name, then shows them in a custom dialog with one dismiss button. An id outside the
	 * four constants shows the dialog with an empty title and text.
	 */
	private void showAlertDialog(int id) {
		String mainTitle = "";
		String mainText = "";

		switch (id) {
		case DIALOG_INTRO:
			mainTitle = getString(R.string.notification_caption);
			mainText = getString(R.string.english_ime_name)
					+ getString(R.string.notification_warning);
			break;
		case DIALOG_INFO:
			mainTitle = getString(R.string.tutorial_caption);
			mainText = (getString(R.string.tutorial_text_1) + getString(R.string.english_ime_name)
					+ getString(R.string.tutorial_text_2)
					+ getString(R.string.english_ime_name) + getString(R.string.tutorial_text_3));
			break;
		case DIALOG_ENABLE_KEYBOARD:
			mainTitle = getString(R.string.dialog_enable_keyboard_caption);
			mainText = (getString(R.string.dialog_enable_keyboard_text_1)
					+ getString(R.string.english_ime_name)
					+ getString(R.string.dialog_enable_keyboard_text_2));
			break;
		case DIALOG_SELECT_KEYBOARD:
			mainTitle = getString(R.string.dialog_select_keyboard_caption);
			mainText = (getString(R.string.dialog_select_keyboard_text_1)
					+ getString(R.string.english_ime_name)
					+ getString(R.string.dialog_select_keyboard_text_2));
			break;
		}

		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (dialog.getWindow() != null) {
			// The window background is made transparent so that only the shape drawn by
			// dialog_layout shows.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		dialog.setContentView(R.layout.dialog_layout);

		TextView caption = dialog.findViewById(R.id.dialog_text_caption);
		caption.setText(mainTitle);

		TextView text = dialog.findViewById(R.id.dialog_text);
		text.setText(mainText);

		View button = dialog.findViewById(R.id.dialog_button);
		button.setOnClickListener(v -> dialog.dismiss());
		dialog.show();
	}

	/**
	 * Being the default implies being enabled, so isEnabledKB counts either check. For example,
	 * enabled but not default gives isEnabledKB true and isDefaultKeyboard false: enable shows the
	 * OK image, default shows the normal-click image, and settings shows the no-press image.
	 */
	private void updateOptionsEnablement() {
		final boolean isDefaultKeyboard = isOurKeyboardEnabledAndDefault(this);

		isEnabledKB = (isDefaultKeyboard || isOurKeyboardEnabled(this));

		// Exactly one step is clickable in each case: enable when the keyboard is not enabled,
		// default when it is enabled but not the default, and settings when it is the default.
		enableKB.setClickable(!isEnabledKB);
		defaultKB.setClickable(isEnabledKB && !isDefaultKeyboard);
		settingsKB.setClickable(isEnabledKB && isDefaultKeyboard);

		if (!isEnabledKB) {
			enableImg.setImageResource(R.drawable.dugme_normal_click);
			defaultImg.setImageResource(R.drawable.dugme_no_press);
			settingsImg.setImageResource(R.drawable.dugme_no_press);
		} else if (!isDefaultKeyboard) {
			enableImg.setImageResource(R.drawable.dugme_ok);
			defaultImg.setImageResource(R.drawable.dugme_normal_click);
			settingsImg.setImageResource(R.drawable.dugme_no_press);
		} else {
			enableImg.setImageResource(R.drawable.dugme_ok);
			defaultImg.setImageResource(R.drawable.dugme_ok);
			settingsImg.setImageResource(R.drawable.dugme_normal_click);
		}
	}

	/**
	 * If the CMS shows an interstitial for this action, opening settings waits until
	 * takeoverADhiddenForActionID receives the same action id. Otherwise settings opens now, with
	 * the same request code either way.
	 */
	public void enableKeyboard(View v) {
		if(!CMSMain.showInterstitialForActionID(this, getString(R.string.on_enable_keyboard_button_pressed_interstitial_cms_id))){
			startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), ENABLE_KEYBOARD_REQUEST_CODE);
		}
	}

	/**
	 * Opens the system picker and arms the focus state machine. The update right after runs before
	 * the user picks; the refresh that matters happens in onWindowFocusChanged.
	 */
	public void setKeyboardAsDefault(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showInputMethodPicker();
			state = PICKING;
		} else {
			Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
		}
		updateOptionsEnablement();
	}

	public void customizeKeyboard(View v) {
		startActivity(new Intent(this, MainSettingsActivity.class));
	}

	public void showInstructions(View v) {
		showAlertDialog(DIALOG_INFO);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The first focus change after opening the picker only advances to CHOSEN. The second
		// re-reads the status and, if the keyboard is enabled but still not the default, shows the
		// select-keyboard dialog.
		if (state == PICKING) {
			state = CHOSEN;
		} else if (state == CHOSEN) {
			updateOptionsEnablement();
			if (isOurKeyboardEnabled(this) && !isOurKeyboardEnabledAndDefault(this)) {
				showAlertDialog(DIALOG_SELECT_KEYBOARD);
			}
			state = NONE;
		}
	}

	/**
	 * Scans the enabled input methods for one whose package equals this app's package. With
	 * checkOnlyEnabled, the first match returns true. Otherwise a match returns true only if its
	 * id equals the secure DEFAULT_INPUT_METHOD setting, and the loop keeps scanning past
	 * non-default matches. A missing InputMethodManager or no match yields false.
	 */
	private static boolean isOurKeyboardEnabledAndOrDefault(Context context, boolean checkOnlyEnabled) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			List<InputMethodInfo> mInputMethodProperties = inputMethodManager.getEnabledInputMethodList();
			// This setting can be null; equals then returns false, so no default match is found.
			String defaultKeyboardStr = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
			final int N = mInputMethodProperties.size();
			String thisPackageName = context.getPackageName();
			for (int i = 0; i < N; i++) {
				InputMethodInfo imi = mInputMethodProperties.get(i);
				String packageName = imi.getPackageName();
				if (packageName.equals(thisPackageName)) {
					if(checkOnlyEnabled){
						return true;
					}
					String defaultKeyboard = imi.getId();
					if (defaultKeyboard.equals(defaultKeyboardStr)) {
						return true;
					}

				}
			}
		}
		return false;
	}

	public static boolean isOurKeyboardEnabled(Context context) {
		return isOurKeyboardEnabledAndOrDefault(context, true);
	}

	public static boolean isOurKeyboardEnabledAndDefault(Context context) {
		return isOurKeyboardEnabledAndOrDefault(context, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only records the return. The check for whether the keyboard was enabled happens later,
		// in the start interstitial callbacks.
		if(requestCode == ENABLE_KEYBOARD_REQUEST_CODE){
			backFromScreenForEnablingCustomKeyboard = true;
		}
	}

	@Override
	public void onBackPressed() {
		// When an exit interstitial is shown, the activity finishes later, in
		// takeoverADhiddenForActionID, once the ad is hidden.
		if(!CMSMain.showExitInterstitialForActionID(this, getString(R.string.cms_app_exit))) {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the status so that returning from system settings or from the customization
		// screen updates the steps.
		updateOptionsEnablement();
	}

	@Override
	public void onPause() {
		LoadingManagerNEW.getInstance().onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// When leaving the screen without finishing, and if the CMS asks for it, drops the native
		// ad so the logo returns and a new ad can be placed on the next callback.
		if(!isFinishing() && CMSMain.shouldRemoveNativeAd()) {
			removeNativeAd();
		}
	}

	@Override
	public void optionsReady(){
		//Enable/disable Withdraw concent button here
		TextView withdrawConcentButton = findViewById(R.id.withdrawT);
		// The withdraw-consent link shows only when the CMS reports it should; a tap hands the
		// work to LoadingManagerNEW.
		if(CMSMain.shouldShowWithdraw()){
			withdrawConcentButton.setVisibility(View.VISIBLE);
			adjustWithdrawConsentText();

			withdrawConcentButton.setOnClickListener(v -> LoadingManagerNEW.getInstance().withdrawConcent(this, this));

		}else {
			withdrawConcentButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNeedConsent(){
		LoadingManagerNEW.getInstance().showConsent(this, getString(R.string.privacyPolicyUrl));
	}


	@Override
	public void bannerAvaiableForActionID(String actionID){
		//This method is called every time you need to use your banner.
		ViewGroup bannerLayout = CMSMain.bannerViewForActionID(this, getString(R.string.banner_cms_id));
		if(bannerLayout != null) {
			RelativeLayout bannerHolderLayout = findViewById(R.id.adsdkContent);
			// Clears any earlier banner before adding the new view, so the holder keeps a single
			// banner.
			bannerHolderLayout.removeAllViews();
			bannerHolderLayout.addView(bannerLayout);
			bannerHolderLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void bannerUnavaibleForActionID(String actionID){
		//This method is called every time you should remove your banner from the screen.
		findViewById(R.id.adsdkContent).setVisibility(View.GONE);
	}

	@Override
	public void takeoverADhiddenForActionID(String actionID){
		super.takeoverADhiddenForActionID(actionID);
		// Dispatches on the id of the interstitial just hidden, ignoring case. The exit ad
		// finishes the activity, the enable-keyboard ad resumes the deferred settings launch, and
		// the app-start ad runs the dialog checks.
		if(actionID.equalsIgnoreCase(getString(R.string.cms_app_exit))) {
			finish();
		}else if(actionID.equalsIgnoreCase(getString(R.string.on_enable_keyboard_button_pressed_interstitial_cms_id))){
			startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), ENABLE_KEYBOARD_REQUEST_CODE);
		}else if(actionID.equalsIgnoreCase(getString(R.string.cms_app_start))){
			// Same checks as in startInterstitialUnavaiableForActionID, so the dialogs appear
			// whether the start ad was shown and closed or was not available.
			if (!isEnabledKB && !isIntroShowed) {
				isIntroShowed = true;
				showAlertDialog(DIALOG_INTRO);
			}
			if(backFromScreenForEnablingCustomKeyboard){
				backFromScreenForEnablingCustomKeyboard = false;
				if(!isOurKeyboardEnabled(this)){
					showAlertDialog(DIALOG_ENABLE_KEYBOARD);
				}
			}
		}
	}

	@Override
	public void nativeAvaiableForActionID(String actionID){
		//This method is called every time you need to use your native ad.
		super.nativeAvaiableForActionID(actionID);
		// Skips rebuilding while an ad is already placed, keeping it until removeNativeAd clears
		// the flag.
		if(!nativeShowed) {
			updateNativeAdLayout();
		}
	}

	@Override
	public void cmsStarted(){
		super.cmsStarted();
		// After a return from input method settings, a 100 ms timer delays the loading manager
		// start and ignores its ticks; otherwise it starts at once. The boolean argument is true
		// only when the showLoadingAfterCMSRestart resource equals "YES", ignoring case.
		if(backFromScreenForEnablingCustomKeyboard){
			new CountDownTimer(100, 10){
				@Override
				public void onFinish(){
					LoadingManagerNEW.getInstance().cmsStarted(Main.this, getString(R.string.showLoadingAfterCMSRestart).equalsIgnoreCase("YES"), getString(R.string.cms_app_start));
				}

				@Override
				public void onTick(long l){}
			}.start();
		}else {
			LoadingManagerNEW.getInstance().cmsStarted(this, getString(R.string.showLoadingAfterCMSRestart).equalsIgnoreCase("YES"), getString(R.string.cms_app_start));
		}
	}

	@Override
	public void startInterstitialAvaiableForActionID(String actionID){
		//This method is called every start so you can control your start interstitial ad.
		super.startInterstitialAvaiableForActionID(actionID);
		LoadingManagerNEW.getInstance().startInterstitialAvaiableForActionID(this);
	}
	@Override
	public void startInterstitialUnavaiableForActionID(String actionID){
		//This method is called when start interstitial ad isn't available so you can control your views.
		super.startInterstitialUnavaiableForActionID(actionID);
		LoadingManagerNEW.getInstance().startInterstitialUnavaiableForActionID(this);
		if (!isEnabledKB && !isIntroShowed) {
			isIntroShowed = true;
			showAlertDialog(DIALOG_INTRO);
		}
		if(backFromScreenForEnablingCustomKeyboard){
			backFromScreenForEnablingCustomKeyboard = false;
			if(!isOurKeyboardEnabled(this)){
				showAlertDialog(DIALOG_ENABLE_KEYBOARD);
			}
		}
	}

	@Override
	public void nativeDidClick(String actionID){
		//This method is called every time when you click on native ad
		super.nativeDidClick(actionID);
		removeNativeAd();
	}

	/**
	 * Hides the slot, shows the logo again and clears nativeShowed, so the next native callback
	 * can rebuild the ad.
	 */
	private void removeNativeAd(){
		if(findViewById(R.id.nativeAd1) != null) {
			findViewById(R.id.nativeAd1).setVisibility(View.GONE);
		}
		logoI.setVisibility(View.VISIBLE);
		nativeShowed = false;
	}

	/**
	 * Fetches the native ad for the native id and hides the slot when there is none. Otherwise it
	 * inflates an item layout, wraps it in a frame suited to the ad type, and styles the
	 * call-to-action from resources. It then lets the ad bind its views, adds the frame to
	 * nativeAd1 and reports the ad as used.
	 */
	public void updateNativeAdLayout() {

		RelativeLayout nativeAdView = findViewById(R.id.nativeAd1);
		nativeAdView.removeAllViews();

		CMSAd mayBeAd = CMSMain.getNativeAdForActionID(this, getString(R.string.native_ads_cms_id));

		if (mayBeAd == null) {
			if (findViewById(R.id.nativeAd1) != null) {
				findViewById(R.id.nativeAd1).setVisibility(View.GONE);
			}
		} else {
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (inflater != null) {
				nativeShowed = true;
				logoI.setVisibility(View.GONE);
				View adView;
				// A strict threshold: a 1920-pixel-tall screen gets native_ad_item, while an
				// 800-pixel one gets native_ad_item_small.
				if(height > 800){
					adView = inflater.inflate(R.layout.native_ad_item, null);
				}else{
					adView = inflater.inflate(R.layout.native_ad_item_small, null);
				}
				ViewGroup nativeAdFrame;
				// The Facebook ad gets a NativeAdLayout, the AdMob ad gets a UnifiedNativeAdView,
				// and any other type gets a plain RelativeLayout.
				if(mayBeAd instanceof CMSAdFacebook) {
					nativeAdFrame = new NativeAdLayout(this);
				}else if(mayBeAd instanceof CMSAdAdmob){
					nativeAdFrame = new UnifiedNativeAdView(this);
				}else{
					nativeAdFrame = new RelativeLayout(this);
				}
				nativeAdFrame.addView(adView);
				RelativeLayout mediaContainer = nativeAdFrame.findViewById(R.id.mediaContainer);
				TextView ctaText = nativeAdFrame.findViewById(R.id.nativeCTA);
				TextView title = nativeAdFrame.findViewById(R.id.nativeTitle);
				RelativeLayout adLabelHolder = nativeAdFrame.findViewById(R.id.nativeAdLabelContainer);
				RelativeLayout adChoicesHolder = nativeAdFrame.findViewById(R.id.nativeMustIncludeContainer);

				GradientDrawable background = new GradientDrawable();
				background.setShape(GradientDrawable.RECTANGLE);
				// Optional 5 dp corners are set as eight values, one x/y radius pair per corner.
				// An optional 3 dp stroke follows. Both are switched by boolean resources.
				if(getResources().getBoolean(R.bool.nativeCtaRadius)) {
					float radius = CMSHelperFunctions.convertDpToPixel(5, this);
					background.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
				}
				background.setColor(ContextCompat.getColor(this, R.color.nativeCtaBgdColor));
				if(getResources().getBoolean(R.bool.nativeCtaStroke)) {
					int strokeWidth = (int) CMSHelperFunctions.convertDpToPixel(3, this);
					background.setStroke(strokeWidth, ContextCompat.getColor(this, R.color.nativeCtaStrokeColor));
				}
				ctaText.setBackground(background);
				ctaText.setTextColor(ContextCompat.getColor(this, R.color.nativeCtaTextColor));
				title.setTextColor(ContextCompat.getColor(this, R.color.nativeTitleColor));

				nativeAdFrame.setBackgroundColor(ContextCompat.getColor(this, R.color.nativeBgdColor));

				// The title, call-to-action and media container are passed to the ad as its
				// clickable views.
				List<View> clickables = new ArrayList<>();
				clickables.add(title);
				clickables.add(ctaText);
				clickables.add(mediaContainer);

				mayBeAd.prepareNativeAdView(this, nativeAdFrame, null, mediaContainer, title, ctaText, adLabelHolder, adChoicesHolder, clickables);
				findViewById(R.id.nativeAd1).setVisibility(View.VISIBLE);
				((RelativeLayout) findViewById(R.id.nativeAd1)).addView(nativeAdFrame);
			}
			CMSMain.nativeAdUsed(this, mayBeAd.getAdID());
		}
	}

}
