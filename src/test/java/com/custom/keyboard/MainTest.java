/*
 * Robolectric tests of the setup screen, Main, covering its three setup steps, dialogs, consent,
 * loading screen and ads, plus static helpers that KeyboardTest imports. setKeyboard sets which
 * input methods the system lists as enabled and which one is the default. start builds Main,
 * accepts consent and idles the main looper so posted callbacks run. Dialogs are reached as the
 * latest one shown, and clickText presses the first view in a window whose text matches.
 * CMSMain.setHasAds is static, so restoreAds resets it to true after each test.
 */
package com.custom.keyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.view.inputmethod.*;
import android.widget.*;

import com.cms.CMSMain;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * assertSteps treats only a NEXT row as clickable; the other two images mark rows that must
	 * not respond.
	 */
	private static final int NEXT = R.drawable.dugme_normal_click, NOT_YET = R.drawable.dugme_no_press, DONE = R.drawable.dugme_ok;

	ActivityController<Main> controller;
	Main main;

	@After
	public void restoreAds() {
		CMSMain.setHasAds(true);
	}

	/** Plays the system's list of enabled keyboards and its default for the manifest's service. */
	static void setKeyboard(boolean enabled, boolean isDefault) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// This is the first service in the manifest that answers the input method action; the test
		// fails here if none is declared.
		ResolveInfo service = context.getPackageManager().queryIntentServices(new Intent("android.view.InputMethod"), PackageManager.GET_META_DATA).get(0);
		InputMethodInfo info = new InputMethodInfo(context, service);
		shadowOf(context.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(enabled ? List.of(info) : List.of());
		// When isDefault is false, another input method's id is stored instead of this one's.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, isDefault ? info.getId() : "other/.Keyboard");
	}

	/** Runs what is posted, and the start flow's 100 ms countdown. */
	static void idle() {
		// 200 ms exceeds the 100 ms countdown, so one call lets it expire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Answers the consent question, then lets the start flow run. */
	static void acceptConsent() {
		// Lets the posted consent request run so that its dialog is showing.
		idle();
		((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the start flow that the answer posts.
		idle();
	}

	static void closeAd() {
		// findViewsWithText matches case-insensitively on contained text, so it finds a button
		// whose text includes "Close".
		clickText(latestDialog().getWindow(), "Close");
		idle();
	}

	static void clickText(Window window, String text) {
		ArrayList<View> views = new ArrayList<>();
		window.getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
	}

	static String caption() {
		return ((TextView) latestDialog().findViewById(R.id.dialog_text_caption)).getText().toString();
	}

	void start(boolean hasAds) {
		CMSMain.setHasAds(hasAds);
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		acceptConsent();
	}

	/** The app goes to the background and comes back: the SDK starts again. */
	void restart() {
		controller.pause().stop().restart().resume();
		idle();
	}

	void assertSteps(int enable, int setDefault, int customize) {
		int[] images = {enable, setDefault, customize};
		int[] rows = {R.id.enable_kb_layout, R.id.default_kb_layout, R.id.customize_kb_layout};
		int[] imageViews = {R.id.enable_kb_image, R.id.default_kb_image, R.id.customize_kb_image};
		for (int i = 0; i < 3; i++) {
			// A row is clickable exactly when its image is NEXT.
			assertEquals(images[i] == NEXT, main.findViewById(rows[i]).isClickable());
			// getCreatedFromResId gives the resource the drawable was loaded from.
			assertEquals(images[i], shadowOf(((ImageView) main.findViewById(imageViews[i])).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void stepsFollowTheKeyboardState() throws Exception {
		start(false);
		assertSteps(NEXT, NOT_YET, NOT_YET);
		setKeyboard(true, false);
		// A pause and resume is enough for the rows to follow the new keyboard state.
		controller.pause().resume();
		assertSteps(DONE, NEXT, NOT_YET);
	}

	@Test
	public void customizeStepOpensSettingsWhileDefault() throws Exception {
		setKeyboard(true, true);
		start(false);
		assertSteps(DONE, DONE, NEXT);
		main.findViewById(R.id.customize_kb_layout).performClick();
		Intent customize = shadowOf(main).getNextStartedActivity();
		assertEquals(MainSettingsActivity.class.getName(), customize.getComponent().getClassName());
		ActivityController<MainSettingsActivity> settings = Robolectric.buildActivity(MainSettingsActivity.class, customize).setup();
		assertFalse(settings.get().isFinishing());
		setKeyboard(true, false);
		// Once this keyboard is no longer the default, the settings screen finishes on its next
		// resume.
		settings.pause().resume();
		assertTrue(settings.get().isFinishing());
	}

	@Test
	public void enableStepPromptsWhenStillDisabledOnReturn() {
		start(false);
		main.findViewById(R.id.enable_kb_layout).performClick();
		IntentForResult enable = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, enable.intent.getAction());
		// Mirrors a return from the system settings: stopped, result delivered, then resumed. The
		// keyboard is still disabled, so after idling the enable prompt shows.
		controller.pause().stop().restart();
		shadowOf(main).receiveResult(enable.intent, Activity.RESULT_CANCELED, null);
		controller.resume();
		idle();
		assertEquals(main.getString(R.string.dialog_enable_keyboard_caption), caption());
	}

	@Test
	public void enableStepWithAdsOpensSettingsWhenTheAdCloses() {
		start(true);
		closeAd();
		main.findViewById(R.id.enable_kb_layout).performClick();
		// With ads, tapping the step first shows an ad; the settings open only once it closes.
		assertNull(shadowOf(main).getNextStartedActivity());
		closeAd();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void defaultStepPromptsUntilOurKeyboardIsChosen() throws Exception {
		setKeyboard(true, false);
		start(false);
		main.findViewById(R.id.default_kb_layout).performClick();
		// Losing and regaining focus plays the system picker opening and closing. This keyboard is
		// still not the default, so the prompt shows.
		controller.windowFocusChanged(false).windowFocusChanged(true);
		assertEquals(main.getString(R.string.dialog_select_keyboard_caption), caption());
		latestDialog().dismiss();
		main.findViewById(R.id.default_kb_layout).performClick();
		controller.windowFocusChanged(false);
		setKeyboard(true, true);
		// The keyboard was chosen while the picker was open, so no prompt shows and the steps move
		// on to customizing.
		controller.windowFocusChanged(true);
		assertFalse(latestDialog().isShowing());
		assertSteps(DONE, DONE, NEXT);
	}

	@Test
	public void instructionsDialogNamesTheKeyboardAndCloses() {
		start(false);
		clickText(main.getWindow(), main.getString(R.string.tutorial_caption));
		assertEquals(main.getString(R.string.tutorial_caption), caption());
		String text = ((TextView) latestDialog().findViewById(R.id.dialog_text)).getText().toString();
		// Spaces on both sides check that the keyboard's name appears as a separate word.
		assertTrue(text.contains(" " + main.getString(R.string.english_ime_name) + " "));
		latestDialog().findViewById(R.id.dialog_button).performClick();
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void privacyPolicyOpensTheUrl() {
		start(false);
		main.findViewById(R.id.privacyPolicyTextView).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(main.getString(R.string.privacyPolicyUrl), view.getDataString());
	}

	@Test
	public void startFlowWithAdsShowsLoadingThenInterstitialThenIntro() {
		CMSMain.setHasAds(true);
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		View decor = main.getWindow().getDecorView();
		// The loading view, found by its tag, is up right after setup and gone once consent is
		// answered.
		assertNotNull(decor.findViewWithTag("loading"));
		acceptConsent();
		assertNull(decor.findViewWithTag("loading"));
		closeAd();
		// After the start ad closes, the intro dialog opens.
		assertEquals(main.getString(R.string.notification_caption), caption());
		assertEquals(View.VISIBLE, main.findViewById(R.id.adsdkContent).getVisibility());
	}

	@Test
	public void startFlowWithoutAdsShowsTheIntroOnce() {
		start(false);
		assertNull(main.getWindow().getDecorView().findViewWithTag("loading"));
		assertEquals(main.getString(R.string.notification_caption), caption());
		assertEquals(View.GONE, main.findViewById(R.id.adsdkContent).getVisibility());
		latestDialog().dismiss();
		restart();
		// The restart opened no new showing dialog, so the intro appears only once.
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void consentIsAskedAgainAfterWithdrawing() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		View withdraw = main.findViewById(R.id.withdrawT);
		acceptConsent();
		closeAd();
		assertEquals(View.VISIBLE, withdraw.getVisibility());
		Dialog intro = latestDialog();
		withdraw.performClick();
		idle();
		// A new AlertDialog, the consent question, replaced the intro, and the withdraw option is
		// no longer offered.
		assertTrue(latestDialog() instanceof AlertDialog && latestDialog() != intro);
		assertFalse(CMSMain.shouldShowWithdraw());
	}

	@Test
	public void nativeAdIsRemovedOnClickAndStopAndOfferedAgain() {
		start(true);
		closeAd();
		View nativeAd = main.findViewById(R.id.nativeAd1), logo = main.findViewById(R.id.logoI);
		assertEquals(View.VISIBLE, nativeAd.getVisibility());
		assertEquals(View.GONE, logo.getVisibility());
		// At the default screen height the media area is 60 high; tall screens get 160, as the
		// next test shows.
		assertEquals(60, main.findViewById(R.id.mediaContainer).getLayoutParams().height);
		assertEquals("Sample ad", ((TextView) main.findViewById(R.id.nativeTitle)).getText().toString());
		main.findViewById(R.id.nativeCTA).performClick();
		// Clicking the ad's button hides the ad and brings back the logo.
		assertEquals(View.GONE, nativeAd.getVisibility());
		assertEquals(View.VISIBLE, logo.getVisibility());
		restart();
		closeAd();
		// After a restart and the start ad, a native ad is offered again.
		assertEquals(View.VISIBLE, nativeAd.getVisibility());
		controller.pause().stop();
		// Stopping the activity removes it.
		assertEquals(View.GONE, nativeAd.getVisibility());
	}

	@Test
	@Config(qualifiers = "h900dp")
	public void tallScreensGetTheFullNativeAd() {
		start(true);
		assertEquals(160, main.findViewById(R.id.mediaContainer).getLayoutParams().height);
	}

	@Test
	public void backShowsTheExitAdThenFinishes() {
		start(true);
		closeAd();
		main.onBackPressed();
		assertFalse(main.isFinishing());
		closeAd();
		assertTrue(main.isFinishing());
		CMSMain.setHasAds(false);
		Main withoutAds = Robolectric.buildActivity(Main.class).setup().get();
		idle();
		withoutAds.onBackPressed();
		// Without ads, Back finishes at once; the idle before it lets the start flow run.
		assertTrue(withoutAds.isFinishing());
	}
}
