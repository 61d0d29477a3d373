/*
 * Input method service that turns key events from its KeyboardView into text on the current input
 * connection. onCreateInputView must run first, because onStartInputView installs the layout on
 * the view it built. Each input start rereads the layout, key preview, colour, vibration and sound
 * from the preferences, so a settings change applies from the next input start.
 */
package com.custom.keyboard;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class CustomKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

	// The keyboard of each language, in the order of R.array.language_names.
	private static final int[] LANGUAGE_KEYBOARDS = {R.xml.qwerty, R.xml.qwertz};

	KeyboardView keyboardView;
	Keyboard keyboard;
	SharedPreferences sharedPrefs;
	boolean isVibrationOn, isSoundOn;

	@Override
	public View onCreateInputView() {
		keyboardView = new KeyboardView(this, null);
		keyboardView.setOnKeyboardActionListener(this);
		return keyboardView;
	}

	/**
	 * Reads the settings of MainSettingsActivity and its three screens each time input starts.
	 */
	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		isVibrationOn = sharedPrefs.getBoolean("vibrate_on", true);
		isSoundOn = sharedPrefs.getBoolean("sound_on", true);
		// The saved "language" is a list position used as the array index: 0, the default, loads
		// R.xml.qwerty and 1 loads R.xml.qwertz.
		keyboard = new Keyboard(this, LANGUAGE_KEYBOARDS[sharedPrefs.getInt("language", 0)]);
		keyboardView.setKeyboard(keyboard);
		keyboardView.setPreviewEnabled(sharedPrefs.getBoolean("popup_on", true));
		String[] themeColors = getResources().getStringArray(R.array.theme_colors);
		// The saved theme position likewise indexes R.array.theme_colors, so that array needs an
		// entry, readable by Color.parseColor, for each listed theme.
		keyboardView.setBackgroundColor(Color.parseColor(themeColors[sharedPrefs.getInt("theme", 0)]));
	}

	@Override
	public void onPress(int primaryCode) {
		if (isVibrationOn) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
		}
		if (isSoundOn) {
			((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
		}
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection inputConnection = getCurrentInputConnection();
		switch (primaryCode) {
		case Keyboard.KEYCODE_SHIFT:
			// Shift toggles: it stays on for every following letter until it is pressed again.
			keyboard.setShifted(!keyboard.isShifted());
			keyboardView.invalidateAllKeys();
			break;
		case Keyboard.KEYCODE_DELETE:
			inputConnection.deleteSurroundingText(1, 0);
			break;
		case '\n':
			// sendKeyChar lets the service turn a newline into the editor's action or an Enter key
			// event.
			sendKeyChar('\n');
			break;
		default:
			// Any other code is cast to one char: 97 gives "a", or "A" while shifted.
			String text = String.valueOf((char) primaryCode);
			// Digits skip the shift step, so a saved string is committed as stored.
			if (Character.isDigit(primaryCode)) {
				// A number key types the string saved for it, or its digit when there is none.
				String stringForNumber = sharedPrefs.getString("string_for_" + text, "");
				if (stringForNumber.length() > 0) {
					text = stringForNumber;
				}
			} else if (keyboard.isShifted()) {
				text = text.toUpperCase();
			}
			inputConnection.commitText(text, 1);
		}
	}

	@Override
	public void onText(CharSequence text) {
		getCurrentInputConnection().commitText(text, 1);
	}

	@Override
	public void onRelease(int primaryCode) {}

	@Override
	public void swipeLeft() {}

	@Override
	public void swipeRight() {}

	@Override
	public void swipeDown() {}

	@Override
	public void swipeUp() {}
}
