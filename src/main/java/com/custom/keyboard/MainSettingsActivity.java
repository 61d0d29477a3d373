/*
 * Settings screen for the keyboard's feedback options. Three toggles mirror vibrate_on, sound_on
 * and popup_on in the default shared preferences, defaulting to true, and each change is written
 * back at once. A test text field takes focus so the keyboard can be tried, and the soft input is
 * hidden on a toggle change, on going back and on pause. The theme, language and words screens
 * share one request code; a RESULT_OK return focuses the field again and forces the keyboard open.
 * The screen closes itself on resume when this keyboard is no longer enabled and default.
 */
package com.custom.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.cms.CMSActivity;
import com.cms.CMSMain;
import com.custom.keyboard.helpers.LoadingManagerNEW;

public class MainSettingsActivity extends CMSActivity implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Loaded from preferences in onCreate before initializeViews, so each toggle starts in its
	 * stored state.
	 */
	boolean isVibrationOn = true;
	boolean isSoundOn = true;
	boolean isPreviewOn = true;

	ToggleButton vibrationToggle, soundToggle, previewToggle;
	private static final int THEME_REQUEST_CODE = 10001;

	EditText testEditText;

	InputMethodManager imm;

	/**
	 * A single editor is kept for the activity's lifetime, and every change applies it.
	 */
	SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_settings);

		imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		editor = sharedPrefs.edit();

		isVibrationOn = sharedPrefs.getBoolean("vibrate_on", true);
		isSoundOn = sharedPrefs.getBoolean("sound_on", true);
		isPreviewOn = sharedPrefs.getBoolean("popup_on", true);

		initializeViews();

		// Writes the initial toggle states straight back, so keys that were missing are stored
		// with their default of true.
		editor.putBoolean("vibrate_on", vibrationToggle.isChecked());
		editor.putBoolean("sound_on", soundToggle.isChecked());
		editor.putBoolean("popup_on", previewToggle.isChecked());
		editor.apply();

		testEditText.requestFocus();
	}

	private void initializeViews() {
		testEditText = findViewById(R.id.test_edit_text);

		vibrationToggle = findViewById(R.id.vibration_onoff);
		soundToggle = findViewById(R.id.sound_onoff);
		previewToggle = findViewById(R.id.previewn_onoff);

		vibrationToggle.setChecked(isVibrationOn);
		soundToggle.setChecked(isSoundOn);
		previewToggle.setChecked(isPreviewOn);

		// Listeners are attached only after setChecked, so setting the initial states fires no
		// writes.
		vibrationToggle.setOnCheckedChangeListener(this);
		soundToggle.setOnCheckedChangeListener(this);
		previewToggle.setOnCheckedChangeListener(this);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Reads the toggle's own checked state, which matches isChecked, and stores it under that
		// toggle's key.
		switch (buttonView.getId()) {
		case R.id.vibration_onoff:
			editor.putBoolean("vibrate_on", vibrationToggle.isChecked());
			break;
		case R.id.sound_onoff:
			editor.putBoolean("sound_on", soundToggle.isChecked());
			break;
		case R.id.previewn_onoff:
			editor.putBoolean("popup_on", previewToggle.isChecked());
			break;
		}
		editor.apply();
		// Hides the keyboard from the test field after each change.
		imm.hideSoftInputFromWindow(testEditText.getWindowToken(), 0);

	}

	// ON BUTTON CLICK_BEGIN ----------------------------------------------------------------------

	public void selectTheme(View view) {
		// All three screens share THEME_REQUEST_CODE, so onActivityResult handles a RESULT_OK from
		// any of them the same way.
		startActivityForResult(new Intent(this, ThemeSelectionActivity.class),
				THEME_REQUEST_CODE);
	}

	public void selectLanguage(View view) {
		startActivityForResult(new Intent(this,
						LanguageSelectionActivity.class), THEME_REQUEST_CODE);
	}

	public void selectWords(View view) {
		startActivityForResult(new Intent(this,
						StringsForNumbersActivity.class), THEME_REQUEST_CODE);
	}

	public void goBack(View view) {
		imm.hideSoftInputFromWindow(testEditText.getWindowToken(), 0);
		CMSMain.showInterstitialForActionID(this, getString(R.string.on_back_from_customize_keyboard_interstitial_cms_id));
		onBackPressed();
	}
	// ON BUTTON CLICK_END ----------------------------------------------------------------------

	@Override
	public void onResume() {
		super.onResume();
		// Leaves the screen if the keyboard was disabled or another keyboard became the default
		// while it was away.
		if (!Main.isOurKeyboardEnabledAndDefault(this)){
			finish();
		}
	}

	@Override
	public void onPause() {
		imm.hideSoftInputFromWindow(testEditText.getWindowToken(), 0);
		LoadingManagerNEW.getInstance().onPause(this);
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == THEME_REQUEST_CODE && resultCode == RESULT_OK) {
			testEditText.requestFocus();
			// SHOW_FORCED opens the keyboard on the newly focused test field after a successful
			// return.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	@Override
	public void onBackPressed() {
		// When the interstitial is shown, the screen closes later, in takeoverADhiddenForActionID,
		// once the ad is hidden.
		if(!CMSMain.showInterstitialForActionID(this, getString(R.string.on_back_from_customize_keyboard_interstitial_cms_id))) {
			super.onBackPressed();
		}
	}

	/**
	 * Native ads are ignored on this screen, and super is not called.
	 */
	@Override
	public void nativeAvaiableForActionID(String actionID){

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
	public void cmsStarted(){
		super.cmsStarted();
		// Unlike Main, the loading manager starts with no delay.
		LoadingManagerNEW.getInstance().cmsStarted(this, getString(R.string.showLoadingAfterCMSRestart).equalsIgnoreCase("YES"), getString(R.string.cms_app_start));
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
	}

	@Override
	public void takeoverADhiddenForActionID(String actionID){
		super.takeoverADhiddenForActionID(actionID);
		if(actionID.equalsIgnoreCase(getString(R.string.on_back_from_customize_keyboard_interstitial_cms_id))) {
			finish();
		}
	}

}
