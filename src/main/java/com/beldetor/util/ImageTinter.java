/*
 * Applies one color filter to every given ImageView; a null entry throws.
 */
package com.beldetor.util;

import android.widget.ImageView;

public class ImageTinter {

    public static void tintImageViews(int color, ImageView... imageViews) {
        for (ImageView view : imageViews) {
            view.setColorFilter(color);
        }
    }

}
