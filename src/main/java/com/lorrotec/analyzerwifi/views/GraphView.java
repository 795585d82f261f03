/*
 * Draws a scrolling 30-second chart of signal level per network. A Timer posts an invalidation
 * once per period; each onDraw draws the time grid and dBm scale straight onto the view, then
 * shifts the persistent mainBmp left by the time elapsed since the previous frame and appends only
 * the newest segment of each network's curve, so older segments live on as pixels. The selected
 * network is then drawn in full on top, with a filled area under it. Setting lastDrawTimestamp to
 * -1 makes the next shift exceed the width, which clears the history and redraws full curves.
 * Nothing is drawn until onSizeChanged has allocated the bitmaps.
 */
package com.lorrotec.analyzerwifi.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;

import com.lorrotec.analyzerwifi.NetworkRecord;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.SignalSample;
import com.beldetor.util.FontProvider;

import java.util.List;
import java.util.Timer;

public class GraphView extends View
{
    /**
     * Elements are cast to NetworkRecord; while null, onDraw draws the scales only and leaves
     * lastDrawTimestamp unchanged.
     */
    private List discoveredNetworks;

    private Paint   paintBase;

    private Paint   scaleLinesPaint;
    private Paint   scaleTextPaint;

    // paints for function and channel numbers
    private Paint   channelNumberPaint;
    private Paint   netSignalPaint;
    private Path    signalPath;

    // text paint for network lines
    private Paint   netTextPaint;

    private Typeface regularType;

    /**
     * Persistent curve layer, built by BitmapTask; null before that task completes and again
     * during each resize.
     */
    Bitmap mainBmp;
    Canvas mainBmpCanvas;
    int width;
    int height;
    /**
     * Scratch copy of mainBmp used for the left shift in onDraw.
     */
    private Bitmap tempBmp;

    private Canvas tempBmpCanvas;
    Timer timer;
    private boolean isSelected = false;
    private String selectedBssid;
    /**
     * With a selection active, stops new segments going into the layer, so the older ones scroll
     * away and only the selected curve remains.
     */
    private boolean drawOnlySelected = false;

    /**
     * Time in ms of the last onDraw that had a list; -1 forces the clear-and-redraw described
     * above.
     */
    long lastDrawTimestamp = -1;
    int delay = 0;
    /**
     * Timer period in ms between RedrawTask runs.
     */
    int period = 1000;
    private int mScalePaintColor = Color.WHITE;
    /**
     * Digit height of the axis labels, reserved below the plot.
     */
    private int satNumberFontHeight;
    private int graphHeight;
    /**
     * Radius of the dot drawn at each sample.
     */
    private float netMeasureRadius;
    private AsyncTask bitmapAsyncTask;

    private LinearGradient gradient;
    private int graphMargin;

    public GraphView(Context context)
    {
        super(context);
        // set paints for graph drawing
        prepareStrokes(context);
        // get height of channel numbers
        satNumberFontHeight = getFontHeight(channelNumberPaint);
        signalPath = new Path();
        startDrawing();
    }

    /**
     * Resetting the timestamp makes the next frame rebuild the layer under the new mode.
     */
    public void setDrawOnlySelected(boolean drawOnlySelected)
    {
        this.drawOnlySelected = drawOnlySelected;
        lastDrawTimestamp = -1;
        postInvalidate();
    }

    public void stopDrawing()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Any existing timer is cancelled first, so only one RedrawTask is ever scheduled; also called
     * from the constructor.
     */
    public void startDrawing()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new RedrawTask(this), delay, period);
    }

    public void setSelectedBssid(String selectedBssid)
    {
        this.selectedBssid = selectedBssid;
        isSelected = true;
        lastDrawTimestamp = -1;
        postInvalidate();
    }

    public void setDeselected()
    {
        isSelected = false;
        lastDrawTimestamp = -1;
        postInvalidate();
    }

    /**
     * No invalidation is posted, so the change shows on the next frame; netSignalPaint's color is
     * replaced by each record's color while drawing anyway.
     */
    public void setScalePaintColor(int color)
    {
        mScalePaintColor = color;
        paintBase.setColor(mScalePaintColor);
        scaleLinesPaint.setColor(mScalePaintColor);
        scaleTextPaint.setColor(mScalePaintColor);
        channelNumberPaint.setColor(mScalePaintColor);
        netSignalPaint.setColor(mScalePaintColor);
        netTextPaint.setColor(mScalePaintColor);
    }

    /**
     * Sizes come from dimension resources; later paints are copies of paintBase or
     * channelNumberPaint, so they inherit anti-aliasing, fill style and color.
     */
    private void prepareStrokes(Context context)
    {
        paintBase = new Paint();
        paintBase.setAntiAlias(true);
        paintBase.setStyle(Paint.Style.FILL);
        paintBase.setColor(mScalePaintColor);

        scaleLinesPaint = new Paint();
        scaleLinesPaint.setAntiAlias(true);
        scaleLinesPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.scale_line_width));
        scaleLinesPaint.setStyle(Paint.Style.STROKE);
        scaleLinesPaint.setColor(mScalePaintColor);

        FontProvider fp = FontProvider.getInstance();
        regularType = fp.getRegularFont();
        Typeface bold_font = fp.getBoldCondensedFont();

        // text for dBm scale
        scaleTextPaint = new Paint(paintBase);
        scaleTextPaint.setColor(mScalePaintColor);
        scaleTextPaint.setTextAlign(Paint.Align.RIGHT);
        scaleTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.scale_text_size));
        scaleTextPaint.setTypeface(regularType);

        // text for channel numbers
        channelNumberPaint = new Paint(paintBase);
        channelNumberPaint.setTextAlign(Paint.Align.CENTER);
        channelNumberPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.bar_font_size));
        channelNumberPaint.setTypeface(bold_font);

        // functional paint
        netSignalPaint = new Paint(channelNumberPaint);
        netSignalPaint.setStyle(Paint.Style.STROKE);
        netSignalPaint.setAntiAlias(true);
        netSignalPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.net_stroke_width));
        netMeasureRadius = getResources().getDimensionPixelSize(R.dimen.net_signal_circle_radius);
        graphMargin = getResources().getDimensionPixelSize(R.dimen.bar_font_margin);

        // text for networks
        netTextPaint = new Paint();
        netTextPaint.setAntiAlias(true);
        netTextPaint.setTypeface(regularType);
        netTextPaint.setTextAlign(Paint.Align.CENTER);
        netTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.bar_font_size));
    }

    /**
     * getTextBounds returns a rect relative to the baseline, so its top is negative; negating it
     * gives the ascent of the digits, e.g. top -24 gives 24.
     */
    private int getFontHeight(Paint p)
    {
        Rect rect = new Rect();
        String text = "123";
        p.getTextBounds(text, 0, text.length(), rect);
        return -rect.top;
    }

    protected void onDraw(Canvas canvas)
    {
        if (mainBmp != null)
        {
            // With width 620 and margin 10, graphWidth is 600 and bars is 100, giving seven lines
            // at x 0 to 600, labelled 30, 25, ..., 0 seconds ago.
            int sidesMargin = graphMargin * 2;
            int graphWidth = width - sidesMargin;
            int bars = graphWidth / 6;
            canvas.save();
            canvas.translate(graphMargin, 0);
            scaleLinesPaint.setShader(gradient);
            for (int i = 0; i <= 6; i++)
            {
                int x = bars * i;
                canvas.drawLine(x, 0, x, graphHeight, scaleLinesPaint);
                canvas.drawText(String.valueOf(30 - (5 * i)), x, height - graphMargin, channelNumberPaint);
            }
            scaleLinesPaint.setShader(null);
            canvas.restore();
            drawHorizontalScale(canvas, 7, graphHeight);
            canvas.save();
            canvas.translate(graphMargin, 0);
            long timestamp = System.currentTimeMillis();
            // Pixels the curves moved since the last frame: elapsed seconds as a fraction of 30 s
            // times the width, e.g. 1000 ms at width 600 gives 20 px.
            float deltaX = (timestamp - lastDrawTimestamp) / 1000.0F / 30.0F * graphWidth;
            // mainBmp is copied to tempBmp and drawn back shifted left; pixels pushed past the
            // left edge are lost.
            tempBmp.eraseColor(Color.TRANSPARENT);
            tempBmpCanvas.drawBitmap(mainBmp, 0, 0, null);
            mainBmp.eraseColor(Color.TRANSPARENT);
            mainBmpCanvas.drawBitmap(tempBmp, -deltaX, 0, null);

            if (discoveredNetworks != null)
            {
                int selected_net_idx = -1;
                for (int i = 0; i < discoveredNetworks.size(); i++)
                {
                    NetworkRecord record = (NetworkRecord) discoveredNetworks.get(i);
                    // Keeps the index of the last matching record, or -1 if none matches.
                    selected_net_idx = isSelected && record.getScanResult().BSSID.equals(selectedBssid) ? i : selected_net_idx;
                    if (!(drawOnlySelected && isSelected))
                    {
                        drawLastPartOfFunction(mainBmpCanvas, record, graphHeight, graphWidth, timestamp);
                    }
                }
                // The selected curve goes onto the view canvas, not into the layer, so its fill
                // doesn't pile up from frame to frame.
                canvas.drawBitmap(mainBmp, 0, 0, null);
                if (isSelected && selected_net_idx >= 0)
                    drawFunction(canvas, (NetworkRecord) discoveredNetworks.get(selected_net_idx), graphHeight, graphWidth, timestamp);
                canvas.restore();
                lastDrawTimestamp = timestamp;
            }
        }
    }

    /**
     * Adds the newest stretch of one curve to the layer. It walks from the last sample backward,
     * taking it as the newest, and stops after the first sample older than the previous frame, so
     * the new segment joins the pixels already drawn. With no samples the loop doesn't run and an
     * empty path is drawn.
     */
    private void drawLastPartOfFunction(Canvas canvas, NetworkRecord record, int sigScaleHeight, int graphWidth, long timestamp)
    {
        List samples = record.getSamples();
        int color = record.getColor();
        netSignalPaint.setColor(color);
        int samlen = samples.size();

                // if we have only one sample
                if (samlen == 1)
                {
                    // draw dot with function paint
                    SignalSample s = (SignalSample) samples.get(0);
                    float x = graphWidth - (timestamp - s.time) / 1000.0F / 30.0F * graphWidth;
                    // Level -30 maps to the top and -100 to the bottom, e.g. -65 gives (65-30)/70
                    // = 0.5 of the height; age 0 maps to the right edge and 30 s to the left.
                    float y = (Math.abs(s.level) - 30.0F) / 70.0F * sigScaleHeight;
                    canvas.drawCircle(x, y, 1, netSignalPaint);
                    return;
                }

                // if we have more then one records
                float x, y;
                float tDiff;
                boolean first = true;

                // walk from the newest sample back until the part already drawn is reached
                for (int i = samlen - 1; i >= 0; i--)
                {
                    SignalSample s = (SignalSample) samples.get(i);
                    y = (Math.abs(s.level) - 30.0F) / 70.0F * sigScaleHeight;
                    // Level -1 marks a lost signal; its raw y would be negative and land above the
                    // plot, so it is put on the baseline, and levels below -100 are clamped there
                    // too.
                    if (s.level == -1)
                    {
                        y = (float) sigScaleHeight;
                    }
                    else if (y > (float) sigScaleHeight)
                    {
                        y = (float) sigScaleHeight;
                    }
                    tDiff = ((float)(timestamp - s.time) / 1000.0F);
                    x = graphWidth - tDiff / 30.0F * graphWidth;
                    // The newest sample is always drawn, even if older than 30 s, so the path has
                    // a start point.
                    if (tDiff <= 30.0F || first)
                    {
                        canvas.drawCircle(x, y, netMeasureRadius, netSignalPaint);
                        if (first)
                        {
                            signalPath.moveTo(x, y);
                            first = false;
                        }
                        else
                        {
                            signalPath.lineTo(x, y);
                        }
                        // Crossing into time already drawn ends the walk; with lastDrawTimestamp
                        // at -1 this never triggers, so the whole visible curve is drawn.
                        if(s.time < lastDrawTimestamp) break;
                    }
                    else {
                        // A sample older than 30 s only extends the line to the left edge at its
                        // level.
                        signalPath.lineTo(0, y);
                        break;
                    }
                }
                // at the end rewind the path
                canvas.drawPath(signalPath, netSignalPaint);
                // signalPath is a shared field, so it must be emptied before the next call reuses
                // it.
                signalPath.rewind();
    }

    /**
     * Draws one network's whole visible curve and, if it is the selected one, the area under it.
     */
    private void drawFunction(Canvas canvas, NetworkRecord record, int sigScaleHeight, int graphWidth, long timestamp)
    {
        List samples = record.getSamples();
        float x = 0, y;
        int color = record.getColor();
        netSignalPaint.setColor(color);
        int samlen = samples.size();

        // if we have only one sample
        if (samlen == 1)
        {
            // draw dot with function paint
            SignalSample s = (SignalSample) samples.get(0);
            x = graphWidth - (timestamp - s.time) / 1000.0F / 30.0F * graphWidth;
            y = (Math.abs(s.level) - 30.0F) / 70.0F * sigScaleHeight;
            canvas.drawCircle(x, y, 1, netSignalPaint);
            return;
        }

        // if we have more then one records
        float tDiff;
        boolean first = true;

        for (int i = samlen - 1; i >= 0; i--)
        {
            SignalSample s = (SignalSample) samples.get(i);
            // skip lost-signal samples whose neighbours are lost as well
            if (!first && i - 1 >= 0 && s.level == -1 && ((SignalSample) samples.get(i + 1)).level == -1 && ((SignalSample) samples.get(i - 1)).level == -1)
                continue;

                    y = (Math.abs(s.level) - 30.0F) / 70.0F * sigScaleHeight;
                    if (s.level == -1)
                        y = (float) sigScaleHeight;
                    else if (y > (float) sigScaleHeight) y = (float) sigScaleHeight;
                    tDiff = (timestamp - s.time) / 1000.0F;
                    x = graphWidth - tDiff / 30.0F * graphWidth;
                    if (tDiff <= 30.0F || first)
                    {
                        canvas.drawCircle(x, y, netMeasureRadius, netSignalPaint);
                        if (first)
                        {
                            signalPath.moveTo(x, y);
                            first = false;
                        }
                        else {
                            signalPath.lineTo(x, y);
                        }
                    }
                    else {
                        // Setting x to 0 lets the fill below close at the left edge.
                        x = 0;
                        signalPath.lineTo(x, y);
                        break;
                    }
        }

        // at the end rewind the path
        canvas.drawPath(signalPath, netSignalPaint);

        // The path continues from its oldest point down to the baseline and across to the newest
        // sample's x, enclosing the area under the curve, which is filled semi-transparent.
        if (this.isSelected && record.getScanResult().BSSID.equals(this.selectedBssid) && samples.size() > 0)
        {
            //Draw below line
            signalPath.lineTo(x, sigScaleHeight);
            float last_x = graphWidth - (timestamp - ((SignalSample) samples.get(samples.size() - 1)).time) / 1000.0F / 30.0F * graphWidth;
            signalPath.lineTo(last_x, sigScaleHeight);
            // Alpha needs no restore, because every drawing call starts with setColor, which also
            // sets alpha.
            netSignalPaint.setAntiAlias(false);
            netSignalPaint.setStyle(Paint.Style.FILL);
            netSignalPaint.setAlpha(150);
            canvas.drawPath(signalPath, netSignalPaint);

            //Restore paint properties
            netSignalPaint.setAntiAlias(true);
            netSignalPaint.setStyle(Paint.Style.STROKE);
        }

        signalPath.rewind();
    }

    public void setResultsList(List netlist)
    {
        discoveredNetworks = netlist;
    }

    /**
     * With 7 fields the dBm step is 70/7 = 10, so line i is labelled (i+3)*10, 30 to 90, after the
     * dash string; line alpha rises 12 per row, from 0 at the top to 72.
     */
    private void drawHorizontalScale(Canvas canvas, int fields, int sigScaleHeight)
    {
        float scaleWith = (float) sigScaleHeight / fields;
        int scale_dbm_each = 70 / fields;
        scaleTextPaint.setTextAlign(Paint.Align.RIGHT);
        scaleTextPaint.setAlpha(180);
        for (int i = 0; i < fields; i++)
        {
            int alpha = i * 12;
            int color = Color.argb(alpha, Color.red(mScalePaintColor), Color.green(mScalePaintColor), Color.blue(mScalePaintColor));
            scaleLinesPaint.setColor(color);
            canvas.drawLine(0, i * scaleWith, width, i * scaleWith, scaleLinesPaint);
            canvas.drawText(getContext().getString(R.string.dash) + Integer.toString((i + 3) * scale_dbm_each), width - 2, i * scaleWith - 2, scaleTextPaint);
        }
        scaleLinesPaint.setColor(mScalePaintColor);

        // A one-pixel rect forms the baseline at the bottom of the plot.
        canvas.drawRect(0, fields * scaleWith, width, 1 + (fields * scaleWith), scaleLinesPaint);
        scaleTextPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(getContext().getString(R.string.time_s), graphMargin, fields * scaleWith - graphMargin, scaleTextPaint);
        String dbm_text = getContext().getString(R.string.dbm);
        Rect bounds = new Rect();
        scaleTextPaint.getTextBounds(dbm_text, 0, dbm_text.length(), bounds);
        int x = bounds.width();
        canvas.save();
        // The text is rotated -90 so it reads upward along the right edge; shifting down by its
        // width plus the margin keeps its end one margin below the top.
        canvas.translate(width - graphMargin, x + graphMargin);
        canvas.rotate(-90);
        canvas.drawText(dbm_text, 0, 0, scaleTextPaint);
        canvas.restore();
    }

    private void refreshGradient()
    {
        // Vertical gradient over the full height, from fully transparent gray at the top to partly
        // opaque gray at the bottom, used as the shader for the time lines.
        gradient = new LinearGradient(0.0F, 0, 0.0F, height, Color.parseColor("#00696969"), Color.parseColor("#aa696969"), Shader.TileMode.CLAMP);
    }

    /**
     * mainBmp is rebuilt off the UI thread by BitmapTask while tempBmp is made here, so for a
     * while mainBmp is null and onDraw skips drawing; resetting the timestamp clears the history
     * on the first frame after.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        width = w;
        height = h;
        refreshGradient();
        // Plot height leaves room for the digit labels and a margin above and below them.
        graphHeight = height - satNumberFontHeight - (graphMargin * 2);
        // Cancelling a running task means its onPostExecute is never called, so a bitmap of the
        // old size is not installed.
        if(bitmapAsyncTask != null && bitmapAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            bitmapAsyncTask.cancel(true);
        }
        if(mainBmp != null) {
            mainBmp.recycle();
            mainBmp = null;
        }
        bitmapAsyncTask = new BitmapTask(this);
        bitmapAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        if(tempBmp != null) {
            tempBmp.recycle();
            tempBmp = null;
        }
        tempBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        tempBmpCanvas = new Canvas(tempBmp);
        lastDrawTimestamp = -1;
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
