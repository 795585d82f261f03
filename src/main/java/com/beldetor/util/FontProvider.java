/*
 * Loads three Roboto typefaces from the app's assets the first time getInstance is called, then
 * hands out those same Typeface objects. Loading goes through App.getContext(), so that must
 * return a context before the first call. A missing font file makes Typeface.createFromAsset
 * throw.
 */
package com.beldetor.util;

import android.graphics.Typeface;

import com.lorrotec.analyzerwifi.App;

public class FontProvider {

    private static FontProvider instance;
    private Typeface lightFont;
    private Typeface regularFont;
    private Typeface boldCondensedFont;

    private FontProvider() {
        lightFont = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        boldCondensedFont = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Roboto-BoldCondensed.ttf");
    }

    public static FontProvider getInstance() {
        if(instance == null)
            instance = new FontProvider();
        return instance;
    }

    public Typeface getLightFont() {
        return lightFont;
    }

    public Typeface getRegularFont() {
        return regularFont;
    }

    public Typeface getBoldCondensedFont() {
        return boldCondensedFont;
    }

}
