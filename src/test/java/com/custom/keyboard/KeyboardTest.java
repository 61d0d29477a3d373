/*
 * Robolectric tests of the customize screen, MainSettingsActivity, and of CustomKeyboard. Before
 * each test the keyboard is made enabled and default, the screen is built and consent is accepted.
 * Screens opened from the customize screen are built from the intent it started, and returnResult
 * hands their result code back. startKeyboard points the service's input connection at the
 * screen's test field, so committed text can be read from that field. press finds a key by label
 * and calls onPress and then onKey with the key's first code, and a shadow AudioManager counts the
 * click sounds.
 */
package com.custom.keyboard;

import static com.custom.keyboard.MainTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.*;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyboardTest.ClickCountingAudioManager.class)
public class KeyboardTest {

	/** Counts the key clicks that the keyboard plays through AudioManager. */
	@Implements(AudioManager.class)
	public static class ClickCountingAudioManager extends ShadowAudioManager {
		/**
		 * Static, so it carries over between tests; the test that checks it sets it to 0 first.
		 */
		static int clicks;

		@Implementation
		protected void playSoundEffect(int effectType) {
			clicks++;
		}
	}

	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	ActivityController<MainSettingsActivity> controller;
	MainSettingsActivity settings;
	EditText testField;
	CustomKeyboard keyboard;
	Keyboard.Key pressed;
	IntentForResult started;

	@Before
	public void openCustomizeScreen() throws Exception {
		// Must come before the screen is built: MainTest shows the settings screen finishes on
		// resume when this keyboard is not the default.
		setKeyboard(true, true);
		controller = Robolectric.buildActivity(MainSettingsActivity.class).setup();
		settings = controller.get();
		testField = settings.findViewById(R.id.test_edit_text);
		acceptConsent();
	}

	/** The keyboard as the system starts it on the customize screen's test field. */
	void startKeyboard() {
		keyboard = Robolectric.setupService(CustomKeyboard.class);
		keyboard.onCreateInputView();
		// getCurrentInputConnection returns this private field of InputMethodService when it is
		// set, so the keyboard's output goes to testField.
		ReflectionHelpers.setField(keyboard, "mStartedInputConnection", testField.onCreateInputConnection(new EditorInfo()));
		keyboard.onStartInputView(new EditorInfo(), false);
	}

	void press(String label) {
		for (Keyboard.Key key : keyboard.keyboard.getKeys()) {
			// The first key whose label matches is used; codes[0] is its primary code.
			if (label.contentEquals(key.label)) {
				pressed = key;
				keyboard.onPress(key.codes[0]);
				keyboard.onKey(key.codes[0], key.codes);
				return;
			}
		}
		fail("no key " + label);
	}

	/** Opens a screen of the customize screen by its button. */
	<T extends Activity> T open(int button, Class<T> screen) {
		clickText(settings.getWindow(), settings.getString(button));
		// The button must start the screen for a result, or started is null here.
		started = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started.intent).setup().get();
	}

	/** The screen has closed: its result goes back to the customize screen. */
	void returnResult(Activity screen) {
		assertTrue(screen.isFinishing());
		// The code is whatever the screen set: RESULT_OK after a choice or a save, and
		// RESULT_CANCELED, the default, after Back.
		shadowOf(settings).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
	}

	boolean keyboardShown() {
		return shadowOf(settings.getSystemService(InputMethodManager.class)).isSoftInputVisible();
	}

	@Test
	public void togglesStartFromSavedSettingsAndWriteOnlyTheirOwnKey() {
		assertTrue(((ToggleButton) settings.findViewById(R.id.vibration_onoff)).isChecked());
		sharedPrefs.edit().putBoolean("vibrate_on", false).commit();
		settings = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
		ToggleButton vibration = settings.findViewById(R.id.vibration_onoff), sound = settings.findViewById(R.id.sound_onoff);
		assertFalse(vibration.isChecked());
		assertTrue(sound.isChecked());
		// Changed behind the screen's back: only the toggled key may be written.
		sharedPrefs.edit().putBoolean("popup_on", false).commit();
		sound.performClick();
		assertFalse(sharedPrefs.getBoolean("sound_on", true));
		// Still false, so the sound toggle did not write back an older copy of popup_on.
		assertFalse(sharedPrefs.getBoolean("popup_on", true));
		assertFalse(sharedPrefs.getBoolean("vibrate_on", true));
	}

	@Test
	public void themeIsSavedShownAndColoursTheKeyboard() {
		ThemeSelectionActivity themes = open(R.string.theme, ThemeSelectionActivity.class);
		shadowOf(themes.getListView()).performItemClick(1);
		assertEquals(1, sharedPrefs.getInt("theme", 0));
		// The keyboard stays down until the result reaches the customize screen.
		assertFalse(keyboardShown());
		returnResult(themes);
		// After RESULT_OK the screen focuses its test field and raises the keyboard.
		assertTrue(testField.hasFocus() && keyboardShown());
		startKeyboard();
		// The background uses the colour of theme position 1.
		assertEquals(Color.parseColor("#ECEFF1"), ((ColorDrawable) keyboard.keyboardView.getBackground()).getColor());
	}

	@Test
	public void languageLoadsItsLayoutAndLeavingWithoutChoiceKeepsTheKeyboardDown() {
		LanguageSelectionActivity languages = open(R.string.language, LanguageSelectionActivity.class);
		languages.onBackPressed();
		returnResult(languages);
		// Back gave RESULT_CANCELED, so the keyboard is not raised.
		assertFalse(keyboardShown());
		languages = open(R.string.language, LanguageSelectionActivity.class);
		shadowOf(languages.getListView()).performItemClick(1);
		returnResult(languages);
		assertTrue(keyboardShown());
		startKeyboard();
		press("z");
		// Position 1 loads R.xml.qwertz; the index of the "z" key shows which layout was loaded.
		assertEquals(15, keyboard.keyboard.getKeys().indexOf(pressed));
	}

	@Test
	public void numberKeysTypeTheirSavedStrings() {
		StringsForNumbersActivity strings = open(R.string.strings_for_numbers, StringsForNumbersActivity.class);
		// Field 0 holds the string for the key "1".
		strings.stringFields[0].setText("hello");
		clickText(strings.getWindow(), strings.getString(R.string.save));
		returnResult(strings);
		strings = open(R.string.strings_for_numbers, StringsForNumbersActivity.class);
		assertEquals("hello", strings.stringFields[0].getText().toString());
		startKeyboard();
		press("1");
		press("2");
		// Key "1" typed its saved "hello"; key "2" has no saved string and typed its digit.
		assertEquals("hello2", testField.getText().toString());
	}

	@Test
	public void keysTypeAndFollowTheFeedbackSettings() {
		sharedPrefs.edit().putBoolean("vibrate_on", false).putBoolean("sound_on", false).putBoolean("popup_on", false).commit();
		ClickCountingAudioManager.clicks = 0;
		controller.windowFocusChanged(true);
		startKeyboard();
		Vibrator vibrator = settings.getSystemService(Vibrator.class);
		// Trace: "a" types "a", shift turns on, "b" types "B", space types " " because uppercasing
		// leaves it unchanged, "c" types "C", delete removes "C", and enter adds "\n", which gives
		// "aB \n".
		for (String key : new String[]{"a", "⇧", "b", "space", "c", "⌫", "enter"}) {
			press(key);
		}
		assertFalse(shadowOf(vibrator).isVibrating());
		assertEquals(0, ClickCountingAudioManager.clicks);
		// Lets posted work finish before the field's text is read.
		idle();
		assertEquals("aB \n", testField.getText().toString());
		assertFalse(keyboard.keyboardView.isPreviewEnabled());
		// With the preferences cleared, every setting falls back to its default of true. A
		// restarted input start rereads them, so the next key vibrates, clicks once and shows a
		// preview.
		sharedPrefs.edit().clear().commit();
		keyboard.onStartInputView(new EditorInfo(), true);
		press("a");
		assertTrue(keyboard.keyboardView.isPreviewEnabled());
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(1, ClickCountingAudioManager.clicks);
	}

	@Test
	public void backShowsTheAdThenLeavesAndTheBackButtonHidesTheKeyboard() {
		assertEquals(View.VISIBLE, settings.findViewById(R.id.adsdkContent).getVisibility());
		closeAd();
		// Back first shows an exit ad and leaves only after the ad closes.
		settings.onBackPressed();
		assertFalse(settings.isFinishing());
		closeAd();
		assertTrue(settings.isFinishing());
		settings = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
		// The keyboard is raised by hand; the screen's back button must hide it and finish.
		settings.getSystemService(InputMethodManager.class).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		clickText(settings.getWindow(), settings.getString(R.string.back));
		assertFalse(keyboardShown());
		assertTrue(settings.isFinishing());
	}
}
