package com.lorrotec.analyzerwifi.util;

import android.graphics.Color;

/**
 * Produit un générateur de couleur actif sur Hue.
 */
public class ColorCycle
{
    private int baseHue;
    private int baseStep;
    private int hueStep;
    private int hue;
    private float saturation;
    private float value;

    public ColorCycle(final int baseHue, final int baseStep, final int hueStep) {
        // Saturation and value default to 0.99.
        this(baseHue, baseStep, hueStep, 99.0f/100.0f, 99.0f/100.0f);
    }

    public ColorCycle(final int baseHue, final int baseStep, final int hueStep, final float saturation, final float value) {
        this.baseHue = baseHue;
        this.baseStep = baseStep;
        this.hueStep = hueStep;
        this.hue = this.baseHue;
        this.saturation = saturation;
        this.value = value;
    }

    public void setSaturationValue(final float saturation, final float value) {
        this.saturation = saturation;
        this.value = value;
    }

    /**
     * Returns the current color, then advances the hue; once it reaches 360 the
     * cycle restarts from a base hue shifted by the base step.
     */
    public int nextColor(final int alpha) {
        int color = Color.HSVToColor(alpha, new float[] { hue ,saturation, value });

        hue += hueStep;
        // Hue 360 is hue 0 again, so reaching it restarts the cycle. Example: base 0, base
        // step 10, hue step 120 gives hues 0, 120, 240, then 10, 130, 250, then 20.
        if (hue >= 360) {
            baseHue += baseStep;
            // Wraps the base hue so repeated shifts stay under 360.
            baseHue %= 360;
            hue = baseHue;
        }

        return color;
    }
}
