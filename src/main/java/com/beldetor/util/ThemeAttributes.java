package com.beldetor.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

public final class ThemeAttributes {

    /**
     * Resolves a color from Theme attributes
     *
     * @param context Any valid Context instance
     * @param attr    Color attribute like colorPrimary etc.
     * @return A color integer if resolved, valid Color.WHITE otherwise
     */
    public static int getThemeColor(Context context, int attr) {
        // Reads from the context's current theme; the array must be recycled once and not used
        // afterwards.
        TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        int color = ta.getColor(0, Color.WHITE);
        ta.recycle();
        return color;
    }

    /**
     * Resolves a resource id from Theme attributes
     *
     * @param context Any valid Context instance
     * @param attr    Attribute like selectableItemBackground etc.
     * @return A resource id if found, android.R.color.transparent otherwise
     */
    public static int getThemeResourceId(Context context, int attr) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        // The default also applies when the attribute holds a plain value rather than a resource
        // reference.
        int color = ta.getResourceId(0, android.R.color.transparent);
        ta.recycle();
        return color;
    }

}
