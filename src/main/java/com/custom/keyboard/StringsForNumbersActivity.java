/*
 * Screen built in code: a scrolling column of ten text fields, one per number key, each filled
 * from "string_for_<digit>", and a save button. Saving writes every field back, empty ones too,
 * and then finishes with RESULT_OK. CustomKeyboard reads these same keys when a digit is typed.
 */
package com.custom.keyboard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A field for each number key, 1 to 0; saving stores them and returns RESULT_OK.
 */
public class StringsForNumbersActivity extends Activity {

	/**
	 * Sets the field order: field 0 belongs to key "1" and field 9 to key "0".
	 */
	private static final String DIGITS = "1234567890";

	EditText[] stringFields = new EditText[DIGITS.length()];
	SharedPreferences sharedPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < stringFields.length; i++) {
			stringFields[i] = new EditText(this);
			stringFields[i].setHint(DIGITS.substring(i, i + 1));
			stringFields[i].setText(sharedPrefs.getString("string_for_" + DIGITS.charAt(i), ""));
			layout.addView(stringFields[i]);
		}
		Button saveButton = new Button(this);
		saveButton.setText(R.string.save);
		saveButton.setOnClickListener(v -> save());
		layout.addView(saveButton);

		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(layout);
		setContentView(scrollView);
	}

	private void save() {
		SharedPreferences.Editor editor = sharedPrefs.edit();
		for (int i = 0; i < stringFields.length; i++) {
			editor.putString("string_for_" + DIGITS.charAt(i), stringFields[i].getText().toString());
		}
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// the keyboard's next read sees the new strings.
		editor.apply();
		setResult(RESULT_OK);
		finish();
	}
}
