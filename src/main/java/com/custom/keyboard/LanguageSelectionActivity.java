package com.custom.keyboard;

/**
 * The theme list, for the keyboard's languages.
 */
public class LanguageSelectionActivity extends ThemeSelectionActivity {

	/**
	 * Saves the chosen position under "language", which indexes LANGUAGE_KEYBOARDS.
	 */
	public LanguageSelectionActivity() {
		preferenceKey = "language";
		namesArray = R.array.language_names;
	}
}
