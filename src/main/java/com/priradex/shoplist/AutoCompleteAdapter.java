package com.priradex.shoplist;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Suggestion list for the item and recipe name boxes; offers the names that have a word starting
 * with the typed text.
 */
public class AutoCompleteAdapter extends ArrayAdapter<String> {

	public AutoCompleteAdapter(Context context, int resource, int textViewResourceId, ArrayList<String> objects) {
		super(context, resource, textViewResourceId, objects);
	}
}
