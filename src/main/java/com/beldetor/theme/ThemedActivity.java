/*
 * Base activity that applies a theme and accent color chosen by a subclass, and restarts itself
 * when that theme changes. onCreate stores the resolved theme in currentTheme. Each onResume
 * resolves it again and, on a difference, posts message 1 to a RecreateHandler, which calls
 * recreate after the current dispatch. The new instance resolves the theme in its own onCreate, so
 * the cycle stops once both values agree.
 */
package com.beldetor.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

public abstract class ThemedActivity extends AppCompatActivity {

    protected int currentTheme;

    Handler themeHandler = new RecreateHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        currentTheme = resolveTheme(this);
        // setTheme must precede super.onCreate and any view inflation to take effect.
        setTheme(currentTheme);
        tintOverscrollGlow(getAccentColor(currentTheme));
        super.onCreate(savedInstanceState);
        enableTranslucentNavigation(getWindow());
    }

    public abstract int resolveTheme(Context context);

    public abstract int getAccentColor(int theme);

    public void tintOverscrollGlow(int color) {
        try {
            Resources resources = getResources();
            // getIdentifier returns 0 if the drawable is absent; getDrawable(0) then throws, and
            // the catch absorbs it.
            Drawable drawable = resources.getDrawable(resources.getIdentifier("overscroll_glow", "drawable", "android" ));
            if (drawable != null) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        } catch(Exception ignored) {
            // the platform may not provide this drawable
        }
    }

    public void enableTranslucentNavigation(Window window) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int newTheme = resolveTheme(this);
        if (currentTheme != newTheme) {
            Message m = themeHandler.obtainMessage();
            m.what = 1;
            themeHandler.sendMessage(m);
        }
    }

}
