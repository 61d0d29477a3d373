/*
 * List screen showing the string array namesArray. A tap stores the tapped position as an int
 * under preferenceKey and finishes with RESULT_OK; leaving by Back returns the default
 * RESULT_CANCELED. A subclass changes both fields in its constructor, which runs before onCreate
 * reads namesArray.
 */
package com.custom.keyboard;

import android.app.ListActivity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the themes; a tap saves its position under preferenceKey and returns RESULT_OK.
 */
public class ThemeSelectionActivity extends ListActivity {

	String preferenceKey = "theme";
	int namesArray = R.array.theme_names;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(namesArray)));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(preferenceKey, position).apply();
		setResult(RESULT_OK);
		finish();
	}
}
