/*
 * Draws a 2.4 GHz channel chart: a signal-strength scale, fourteen channel columns and, for each
 * scan result, a rounded hump over its channel whose height follows the signal level.
 * onSizeChanged fills graphHeight and the xStart/xCenter/xEnd position arrays that onDraw reads,
 * so it must run before a meaningful draw. setResultsList swaps in the scan results and the
 * BSSID-to-NetworkRecord map that supplies each hump's colour, then schedules a redraw. Paints are
 * created once and reconfigured during each draw, so every drawing step sets the style, colour,
 * alpha or shader it needs before use.
 */
package com.lorrotec.analyzerwifi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.wifi.ScanResult;
import android.view.View;

import com.lorrotec.analyzerwifi.NetworkRecord;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.util.WifiChannels;
import com.beldetor.util.FontProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelsView extends View {
    private Paint scaleLinesPaint;
    private Paint scaleTextPaint;
    private Paint channelNumberPaint;
    private Paint satStrengthPaint;
    private Paint netTextPaint;
    private Paint paintBase;
    /**
     * Vertical shader rebuilt on every size change to span the view height; it is attached to
     * scaleLinesPaint only while the channel lines are drawn.
     */
    private LinearGradient gradient;

    private Path path;

    private int width, height;
    private int graphHeight;
    private int graphMargin;
    /**
     * Pixel height of digits above the baseline in channelNumberPaint; reserves the band under the
     * graph where channel numbers go.
     */
    private int satNumberFontHeight;

    /**
     * Raw list; every element is cast to ScanResult in onDraw.
     */
    private List results;
    /**
     * Maps BSSID to NetworkRecord; each drawn result's BSSID is looked up here for its colour.
     */
    private HashMap discoveredNetworks;
    private boolean showNetNames = true;
    private int mScalePaintColor = Color.WHITE;


    /**
     * Overlap values for channel 1 and channel 14; lower[0] and higher[2] bound the horizontal
     * axis in onSizeChanged.
     */
    int[] lower = WifiChannels.getOverlappingChannels(1);
    int[] higher = WifiChannels.getOverlappingChannels(14);


    /**
     * Per-channel pixel positions (index = channel - 1), relative to the left chart margin.
     */
    float[] xStart = new float[14];
    float[] xCenter = new float[14];
    float[] xEnd = new float[14];

    public ChannelsView(Context context) {
        super(context);

        // Starts empty so onDraw draws no humps before setResultsList is called.
        results = new ArrayList();

        // prepareStrokes must run first, because getFontHeight measures with channelNumberPaint.
        prepareStrokes(context);
        satNumberFontHeight = getFontHeight(channelNumberPaint);

        path = new Path();
    }

    /**
     * Recolours the base, scale-line, scale-text, channel-number and strength paints and keeps the
     * colour for the alpha ramp in drawHorizontalScale; no redraw is requested here.
     */
    public void setScalePaintColor(int mScalePaintColor) {
        this.mScalePaintColor = mScalePaintColor;


        paintBase.setColor(mScalePaintColor);
        scaleLinesPaint.setColor(mScalePaintColor);
        scaleTextPaint.setColor(mScalePaintColor);
        channelNumberPaint.setColor(mScalePaintColor);
        satStrengthPaint.setColor(mScalePaintColor);
    }

    public void setShowNetNames(boolean enabled) {
        showNetNames = enabled;
        // postInvalidate may be called from any thread; the flag is read on the next onDraw.
        postInvalidate();
    }

    private void prepareStrokes(Context context) {
        paintBase = new Paint();
        paintBase.setAntiAlias(true);
        paintBase.setStyle(Paint.Style.FILL);
        paintBase.setColor(mScalePaintColor);

        scaleLinesPaint = new Paint();
        scaleLinesPaint.setAntiAlias(true);
        scaleLinesPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.scale_line_width));
        scaleLinesPaint.setStyle(Paint.Style.STROKE);
        scaleLinesPaint.setColor(mScalePaintColor);

        FontProvider fontProvider = FontProvider.getInstance();
        Typeface fontFace = fontProvider.getRegularFont();
        Typeface fontLetterticker = fontProvider.getBoldCondensedFont();

        // Copies paintBase so anti-aliasing and fill style carry over.
        scaleTextPaint = new Paint(paintBase);
        scaleTextPaint.setColor(mScalePaintColor);
        scaleTextPaint.setTextAlign(Align.RIGHT);
        scaleTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.scale_text_size));
        scaleTextPaint.setTypeface(fontFace);

        channelNumberPaint = new Paint(paintBase);
        channelNumberPaint.setTextAlign(Align.CENTER);
        channelNumberPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.bar_font_size));
        channelNumberPaint.setTypeface(fontLetterticker);
        channelNumberPaint.setColor(mScalePaintColor);

        // Derived from channelNumberPaint, so it inherits the bold condensed typeface and text
        // size; its colour, style and alpha are overwritten per network in onDraw.
        satStrengthPaint = new Paint(channelNumberPaint);
        satStrengthPaint.setStyle(Paint.Style.STROKE);
        satStrengthPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.net_stroke_width));
        // graphMargin is the shared padding for the chart's left offset, label spacing and graph
        // height.
        graphMargin = getResources().getDimensionPixelSize(R.dimen.bar_font_margin);

        netTextPaint = new Paint();
        netTextPaint.setAntiAlias(true);
        netTextPaint.setTypeface(fontFace);
        netTextPaint.setTextAlign(Align.CENTER);
        netTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.bar_font_size));
        netTextPaint.setColor(mScalePaintColor);
    }

    /**
     * Returns the ascent of the digits "123": getTextBounds reports top as negative above the
     * baseline, so a top of -18 yields 18.
     */
    private int getFontHeight(Paint paint) {
        Rect bounds = new Rect();
        String text = "123";
        paint.getTextBounds(text, 0, text.length(), bounds);
        return -bounds.top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The scale is drawn before the translate, so its lines span the full view width while the
        // channel columns are shifted by graphMargin.
        drawHorizontalScale(canvas, 7, graphHeight);

        int margin = graphMargin;

        canvas.save();
        canvas.translate(margin, 0);

        // The shader is cleared after the loop so the next frame's scale lines draw in plain
        // colour.
        scaleLinesPaint.setShader(gradient);

        for (int i = 1; i < 15; i++) {
            float x = xCenter[i-1];

            canvas.drawLine(
                    x, 0,
                    x, graphHeight, scaleLinesPaint);


            // Number baselines sit graphMargin above the bottom; with height 400, digits 20 and
            // margin 10 the graph ends at 360 and the digits span 370 to 390.
            int y = height - graphMargin;
            canvas.drawText(String.valueOf(i), x, y, channelNumberPaint);
        }

        scaleLinesPaint.setShader(null);


        for (int i = 0; i < results.size(); i++) {
            ScanResult res = (ScanResult) results.get(i);
            // channelFor2GHz must give 1 to 14 for every result, since the value indexes the
            // 14-entry position arrays.
            int channelID = WifiChannels.channelFor2GHz(res.frequency);
            // -30 dBm maps to the top of the graph, -100 dBm to its bottom
            float left = xStart[channelID-1],
                  right = xEnd[channelID-1],
                  center = xCenter[channelID-1],
                  barTop = ((Math.abs(res.level) - 30) / 70.0f) * graphHeight;

            //draw in canvas
            float desc = (center - left) * 0.25f;

            // Builds a symmetric hump from the left baseline to the peak and back down, each
            // quadratic control point a quarter of the half-width inward at peak height; e.g.
            // level -65 puts barTop at (65 - 30) / 70 = 0.5 of graphHeight.
            path.moveTo(left, graphHeight);
            path.quadTo(left + desc, barTop, center, barTop);
            path.quadTo(right - desc, barTop, right, graphHeight);
            // The BSSID must be present in discoveredNetworks; its colour is used for fill,
            // outline and name.
            int color = ((NetworkRecord) discoveredNetworks.get(res.BSSID)).getColor();

            satStrengthPaint.setColor(color);
            satStrengthPaint.setStyle(Paint.Style.FILL);
            satStrengthPaint.setAntiAlias(false);
            // Low alpha (35 of 255) keeps overlapping humps visible through one another.
            satStrengthPaint.setAlpha(35);
            canvas.drawPath(path, satStrengthPaint);

            // setColor also restores the colour's own alpha, undoing the 35 used for the fill
            // before the outline is drawn.
            satStrengthPaint.setColor(color);
            satStrengthPaint.setStyle(Paint.Style.STROKE);
            satStrengthPaint.setAntiAlias(true);
            canvas.drawPath(path, satStrengthPaint);
            // The path object is shared across results, so without reset the next hump would
            // include this one's segments.
            path.reset();

            netTextPaint.setColor(color);

            if (showNetNames) {
                // The SSID is centred over the hump, graphMargin above its peak.
                canvas.drawText(res.SSID, center, barTop - graphMargin, netTextPaint);
            }
        }

        canvas.restore();
    }

    /**
     * Keeps the given list and map by reference; both are read on every onDraw.
     */
    public void setResultsList(List r, HashMap discovered) {
        this.discoveredNetworks = discovered;
        this.results = r;
        postInvalidate();
    }

    private void drawHorizontalScale(Canvas canvas, int linesNumber, int graphHeight) {


        // With seven lines labelInterval is 70 / 7 = 10, so labels read 30, 40 … 90 from the top,
        // line i at i/7 of the height, matching the -30 to -100 mapping of the humps.
        float yInterval  = (float) graphHeight / linesNumber;
        int labelInterval = 70 / linesNumber;


        // Alignment is reset each call because this method leaves it at LEFT for the bottom
        // labels.
        scaleTextPaint.setTextAlign(Align.RIGHT);
        scaleTextPaint.setAlpha(180);
        int color;


        for (int i = 0; i < linesNumber; i++) {
            // Alpha grows by 12 per line (0, 12 … 72), so the top line is invisible and lower
            // lines get progressively stronger.
            color = Color.argb(i*12, Color.red(mScalePaintColor), Color.green(mScalePaintColor), Color.blue(mScalePaintColor));
            scaleLinesPaint.setColor(color);

            canvas.drawLine(0, i * yInterval, width, i * yInterval, scaleLinesPaint);
            // Each label is the dash string followed by the number, right-aligned 2 px from the
            // right edge and 2 px above its line.
            canvas.drawText(getContext().getString(R.string.dash) + Integer.toString((i+3)*labelInterval),
                    width-2, i * yInterval - 2, scaleTextPaint);
        }
        // Restores the full colour after the ramp; the channel lines drawn next in onDraw use this
        // paint.
        scaleLinesPaint.setColor(mScalePaintColor);

        // A 1 px rectangle marks the graph baseline at graphHeight.
        canvas.drawRect(0, linesNumber * yInterval, width, (linesNumber * yInterval) + 1, scaleLinesPaint);

        scaleTextPaint.setTextAlign(Align.LEFT);
        canvas.drawText(getContext().getString(R.string.channels), graphMargin, linesNumber * yInterval - graphMargin, scaleTextPaint);


        String label = getContext().getString(R.string.dbm);
        Rect bounds = new Rect();
        scaleTextPaint.getTextBounds(label, 0, label.length(), bounds);
        // The label's pixel width, used to place it after rotation.
        int desc = bounds.width(); // width

        canvas.save();
        // After rotating by -90 the text runs upward from the origin, so starting desc +
        // graphMargin down it ends graphMargin below the top edge.
        canvas.translate(width-graphMargin, desc+graphMargin);
        canvas.rotate(-90);
        canvas.drawText(label, 0 , 0, scaleTextPaint);
        canvas.restore();
    }


    private void refreshGradient() {
        // The gradient runs from y 0 to the full view height between two fixed colours, clamped
        // outside that range.
        gradient = new LinearGradient(0, 0, 0, height, Color.parseColor("#00696969"), Color.parseColor("#aa696969"), Shader.TileMode.CLAMP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        refreshGradient();

        // Leaves room below the graph for one line of channel digits with a margin above and below
        // it.
        graphHeight = height - satNumberFontHeight - (2 * graphMargin);

        int chartWidth = (width - (2*graphMargin));
        // Maps the span from channel 1's first overlap value to channel 14's third onto
        // chartWidth; a span of 100 with chartWidth 1000 gives 10 px per unit.
        float freqestep = chartWidth / (float)(higher[2]-lower[0]);

        int[] overlapping;

        for (int i = 0; i < 14; i++) {

            // Each channel's three overlap values become its left edge, centre and right edge,
            // offset so lower[0] lands at x 0.
            overlapping = WifiChannels.getOverlappingChannels(i + 1);

            xStart[i] = (overlapping[0] - lower[0]) * freqestep;
            xCenter[i] = (overlapping[1] - lower[0]) * freqestep;
            xEnd[i] = (overlapping[2] - lower[0]) * freqestep;
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }


}
