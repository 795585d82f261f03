/*
 * Picks the activity theme style from the "theme_name" preference. The values "1", "2" and "3"
 * select fixed styles, and any other value, including the default "DEGREES", falls back by
 * edition: FREE gets Theme_GreyLime and other editions get BlueTransparent.
 */
package com.lorrotec.analyzerwifi;

import android.content.Context;
import android.preference.PreferenceManager;

import com.beldetor.resources.store.LicenseType;

public class ThemeHelper {
	

	public static int getThemeResource(Context context) {
		
		String theme_name = PreferenceManager.getDefaultSharedPreferences(
				context).getString("theme_name", "DEGREES");
		
		if (theme_name.equals("1"))
			return R.style.Theme_GreyLime;
		if (theme_name.equals("2"))
			return R.style.BlueLight;
		if (theme_name.equals("3"))
			return R.style.BlueTransparent;

		if ((EditionHolder.edition) != LicenseType.FREE)
			return R.style.BlueTransparent;
		else
			return R.style.Theme_GreyLime;
	}
}
