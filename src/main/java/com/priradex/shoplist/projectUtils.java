package com.priradex.shoplist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

/**
 * Helpers shared by the screens.
 */
public class projectUtils {

	/**
	 * Shows a notice with the given title and text the first time a key is seen; the key is then
	 * remembered in the "eduPref" preferences and the notice never shows again.
	 */
	public static void checkEdu(String key, String title, String text, Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences("eduPref", Activity.MODE_PRIVATE);
		if (!settings.getBoolean(key, false)) {
			settings.edit().putBoolean(key, true).commit();
			new AlertDialog.Builder(activity).setTitle(title).setMessage(text).setPositiveButton("OK", null).show();
		}
	}
}
