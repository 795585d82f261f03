package com.beldetor.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

public final class ViewUtils {

    public static void show(View v) {
        v.setVisibility(View.VISIBLE);
    }
    
    public static void showAll(View... views){
    	for (View view : views) {
			show(view);
		}
    }
    
    public static void hideAll(View... views){
    	for (View view : views) {
    		hide(view);
    	}
    }


    /**
     * GONE removes the view from layout, unlike INVISIBLE.
     */
    public static void hide(View v) {
        v.setVisibility(View.GONE);
    }

    /**
     * converts dp to real pixels, according to the screen density.
     * 
     * @param dp
     *            A number of density-independent pixels.
     * @return The equivalent number of real pixels (px).
     */
    public static float dpToPx(final float dp, final Context context) {
    	Resources resources = context.getResources();
    	DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline density: at 480 dpi, 10 dp gives 30 px; the result is not
        // rounded.
        return dp * (metrics.densityDpi / 160f);
    }

}
