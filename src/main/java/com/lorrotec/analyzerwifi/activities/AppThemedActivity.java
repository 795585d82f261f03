/*
 * A themed activity base that takes its theme resource from ThemeHelper for the given context and
 * reports -1 as the accent color for every value.
 */
package com.lorrotec.analyzerwifi.activities;

import android.content.Context;

import com.lorrotec.analyzerwifi.ThemeHelper;
import com.beldetor.theme.ThemedActivity;

public class AppThemedActivity extends ThemedActivity
{
  @Override
  public int resolveTheme(Context context)
  {
    return ThemeHelper.getThemeResource(context);
  }

  @Override
  public int getAccentColor(int value)
  {
    return -1;
  }
}
