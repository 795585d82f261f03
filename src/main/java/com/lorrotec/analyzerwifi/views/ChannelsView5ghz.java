/*
 * Draws a 5 GHz channel chart split into two stacked rows: channels at positions 0 to 7 of
 * WifiChannels.getFrequencies() go in the top row and the rest in the bottom one. onSizeChanged
 * builds one RowData per row holding each channel's x positions and that row's graph height,
 * setResultsList buckets scan results into resultsByRow by the same position rule, and onDraw
 * walks the rows drawing the scale, channel lines and numbers, then the network humps. rows starts
 * at 0, so onDraw draws nothing until onSizeChanged has filled data. Paints are created once and
 * restyled within each drawing step.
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
import com.lorrotec.analyzerwifi.model.WifiEntry;
import com.beldetor.util.FontProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelsView5ghz extends View {



    private Paint scaleLinesPaint;
    private Paint scaleTextPaint;


    private Paint channelNumberPaint;
    private Paint satStrengthPaint;
    private Paint netTextPaint;
    private Paint paintBase;
    /**
     * Vertical shader rebuilt on each size change; attached to scaleLinesPaint only while channel
     * lines are drawn.
     */
    private LinearGradient gradient;
    private Typeface regularType;

    private Path path;



    /**
     * Row index (0 top, 1 bottom) to the ScanResults whose frequency falls in that row; rebuilt by
     * each setResultsList call.
     */
    private HashMap resultsByRow = new HashMap();
    /**
     * Same bucketing as resultsByRow, filled with the sample WifiEntry objects from
     * generateFakeResults.
     */
    private HashMap fakeResultsByRow = new HashMap();
    /**
     * BSSID to NetworkRecord; when it is null or lacks a BSSID the hump is drawn green.
     */
    private HashMap discoveredNetworks;
    private boolean showNetNames = true;
    private int mScalePaintColor = Color.WHITE;

    /**
     * One RowData per row, replaced on every size change.
     */
    public RowData[] data;
    private int width, height;
    private int graphHeight;
    /**
     * Pixel height of one row; row i starts at y = i × rowHeight.
     */
    int rowHeight;
    private int graphMargin;
    private int satNumberFontHeight;
    int rows;
    List fakeResults = new ArrayList();
    /**
     * Half-width of a channel shape in frequency units; it also pads each row's range on both
     * sides.
     */
    static int marginFreq = 10;

    public ChannelsView5ghz(Context context) {
        super(context);


        // prepareStrokes must run first, because getFontHeight measures with channelNumberPaint.
        prepareStrokes(context);
        satNumberFontHeight = getFontHeight(channelNumberPaint);

        path = new Path();

        generateFakeResults();
    }



    /**
     * Recolours all six paints and keeps the colour for the alpha ramp in drawHorizontalScale; no
     * redraw is requested here.
     */
    public void setScalePaintColor(int mScalePaintColor) {
        this.mScalePaintColor = mScalePaintColor;


        paintBase.setColor(mScalePaintColor);
        scaleLinesPaint.setColor(mScalePaintColor);
        scaleTextPaint.setColor(mScalePaintColor);
        channelNumberPaint.setColor(mScalePaintColor);
        satStrengthPaint.setColor(mScalePaintColor);
        netTextPaint.setColor(mScalePaintColor);
    }

    public void setShowNetNames(boolean enabled) {
        showNetNames = enabled;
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
        regularType = fontProvider.getRegularFont();
        Typeface fontLetterticker = fontProvider.getBoldCondensedFont();

        scaleTextPaint = new Paint(paintBase);
        scaleTextPaint.setColor(mScalePaintColor);
        scaleTextPaint.setTextAlign(Align.RIGHT);
        scaleTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.scale_text_size));
        scaleTextPaint.setTypeface(regularType);

        channelNumberPaint = new Paint(paintBase);
        channelNumberPaint.setTextAlign(Align.CENTER);
        channelNumberPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.bar_font_size));
        channelNumberPaint.setTypeface(fontLetterticker);
        channelNumberPaint.setColor(mScalePaintColor);

        satStrengthPaint = new Paint(channelNumberPaint);
        satStrengthPaint.setStyle(Paint.Style.STROKE);
        satStrengthPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.net_stroke_width));
        // graphMargin is the shared padding for the left offset, label spacing and row graph
        // height.
        graphMargin = getResources().getDimensionPixelSize(R.dimen.bar_font_margin);

        netTextPaint = new Paint();
        netTextPaint.setAntiAlias(true);
        // Its colour is set per network in drawNetsForRow before any name is drawn.
        netTextPaint.setTypeface(regularType);
        netTextPaint.setTextAlign(Align.CENTER);
        netTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.bar_font_size));
    }

    private int getFontHeight(Paint paint) {
        Rect bounds = new Rect();
        String text = "123";
        paint.getTextBounds(text, 0, text.length(), bounds);
        return -bounds.top;
    }

    /**
     * Pixel width of "123", used in onSizeChanged as the width of a channel label when deciding
     * whether labels need two lines.
     */
    private int getFontWidth(Paint paint) {
        Rect bounds = new Rect();
        String text = "123";
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }


    /**
     * Builds four sample WifiEntry records and buckets them into fakeResultsByRow with the same
     * position rule as setResultsList; entries whose frequency is not in the list are skipped.
     * Each call appends four more entries to fakeResults.
     */
    public void generateFakeResults() {
        List f =  WifiChannels.getFrequencies();

        WifiEntry e1 = new WifiEntry("MOJA SIEc", "32:32:32", -58, 5220);
        WifiEntry e2 = new WifiEntry("Drugi wynik", "21:33:66", -38, 5280);
        WifiEntry e3 = new WifiEntry("Dalej", "25:33:66", -87, 5620);
        WifiEntry e4 = new WifiEntry("Vousaczi", "26:33:66", -71, 5680);

        fakeResults.add(e1);
        fakeResults.add(e2);
        fakeResults.add(e3);
        fakeResults.add(e4);

        for (Object entry: fakeResults) {
            WifiEntry result = (WifiEntry) entry;
            // indexOf boxes the int and compares by equals, so matching is by value.
            int index = f.indexOf(result.frequency);

            if (index >= 0) {
                // Frequencies at positions 0 to 7 go to row 0, all later ones to row 1.
                int rowID = index >= 8 ? 1 : 0;
                ArrayList resultsRow = (ArrayList) fakeResultsByRow.get(rowID);
                if (resultsRow == null) {
                    resultsRow = new ArrayList();
                    fakeResultsByRow.put(rowID, resultsRow);

                    resultsRow.add(result);
                } else {
                    resultsRow.add(result);
                }
            }
        }

    }


    @Override
    protected void onDraw(Canvas canvas) {

        int margin = graphMargin;

        for (int i = 0; i < rows; i++) {

            canvas.save();
            // Scale and labels use row-local coordinates; the restore undoes this and
            // drawTextScale's translate before the nets are drawn, since drawNetsForRow applies
            // its own offset.
            canvas.translate(0, i * rowHeight);
            RowData rd = data[i];

            drawHorizontalScale(canvas, 7, rd.rowGraphHeight);
            drawTextScale(canvas, margin, rd);
            canvas.restore();;

            drawNetsForRow(canvas, margin, rd, i);

        }
    }

    /**
     * Translates by margin without saving, relying on the caller's save/restore to undo it.
     */
    private void drawTextScale(Canvas canvas, int margin, RowData rd) {

        canvas.translate(margin, 0);

        scaleLinesPaint.setShader(gradient);
        // Labels are picked by frequency position, so getChannelNumbers must list numbers in the
        // same order as getFrequencies.
        List channels = WifiChannels.getChannelNumbers();

        for (int i = 1; i < rd.size+1; i++) {
            float x = rd.xCenter[i - 1];

            canvas.drawLine(
                    x, 0,
                    x, rd.rowGraphHeight, scaleLinesPaint);


            int y = rowHeight - graphMargin;
            // In two-line mode the 1st, 3rd, 5th … labels are lifted by one digit height plus
            // graphMargin so neighbours do not overlap.
            if ((i % 2 != 0) && rd.doubleScale) {//za malo miejsca
                y -= satNumberFontHeight + graphMargin;
            }
            // rd.margin is the row's starting position in the channel list (0 or 8), turning the
            // row-local position into a list position.
            String label = String.valueOf(channels.get(i-1 + rd.margin));
            canvas.drawText(label, x, y, channelNumberPaint);
        }

        // Cleared so the next row's scale lines draw without the gradient.
        scaleLinesPaint.setShader(null);

    }

    /**
     * Draws humps for one row; returns at once when setResultsList put nothing in that row.
     */
    private void drawNetsForRow(Canvas canvas, int margin, RowData rd, int rowId) {

        List f =  WifiChannels.getFrequencies();

        // Keys are boxed 0 and 1 as in setResultsList, so the int rowId finds them.
        List resultsForRow = (List) resultsByRow.get(rowId);

        if (resultsForRow == null) {
            return;
        }

        canvas.save();
        // Applies both the left margin and the row offset, since the caller's row translate was
        // already restored.
        canvas.translate(margin, rowId* rowHeight);

        for (int i = 0; i < resultsForRow.size(); i++) {
            ScanResult res = (ScanResult) resultsForRow.get(i);

            int index = f.indexOf(res.frequency);
            if (index >= 0) {

                // channels from the ninth on are drawn in the second row
                if (index >= 8) index -= 8;

                // Peak height is scaled by this row's own graph height, so -30 reaches the row top
                // and -100 its baseline; e.g. -58 gives 28 / 70 = 0.4 of rowGH.
                int rowGH = rd.rowGraphHeight;

                float left = rd.xStart[index],
                      center = rd.xCenter[index],
                       right = rd.xEnd[index],
                    barTop = ((Math.abs(res.level) - 30) / 70.0f) * rowGH;

                //draw in canvas
                float desc = (center - left) * 0.25f;

                // Symmetric hump: quadratic curves with control points a quarter of the half-width
                // inward at peak height.
                path.moveTo(left, rowGH);
                path.quadTo(left + desc, barTop, center, barTop);
                path.quadTo(right - desc, barTop, right, rowGH);

                // Fallback colour when there is no map or no record for this BSSID.
                int color = Color.GREEN;
                if (discoveredNetworks != null && (NetworkRecord) discoveredNetworks.get(res.BSSID) != null) {
                    color = ((NetworkRecord) discoveredNetworks.get(res.BSSID)).getColor();
                }

                satStrengthPaint.setColor(color);
                satStrengthPaint.setStyle(Paint.Style.FILL);
                satStrengthPaint.setAntiAlias(false);
                // Low alpha (35 of 255) keeps overlapping humps visible.
                satStrengthPaint.setAlpha(35);
                canvas.drawPath(path, satStrengthPaint);

                // setColor also restores the colour's own alpha, undoing the fill's 35 before the
                // outline.
                satStrengthPaint.setColor(color);
                satStrengthPaint.setStyle(Paint.Style.STROKE);
                satStrengthPaint.setAntiAlias(true);
                canvas.drawPath(path, satStrengthPaint);
                // The shared path must be reset or the next hump would include this one's
                // segments.
                path.reset();

                netTextPaint.setColor(color);

                if (showNetNames) {
                    // The SSID is centred over the hump, graphMargin above its peak.
                    canvas.drawText(res.SSID, center, barTop - graphMargin, netTextPaint);
                }
            }
        }

        canvas.restore();
    }


    /**
     * Keeps the map by reference, but copies the list's entries into fresh per-row lists; results
     * whose frequency is not in getFrequencies are dropped.
     */
    public void setResultsList(List r, HashMap discovered) {
        List f =  WifiChannels.getFrequencies();

        this.discoveredNetworks = discovered;
        //split into rows:


        resultsByRow.clear();
        // r must not be null and may hold only ScanResult objects.
        for (Object entry: r) {
            ScanResult result = (ScanResult) entry;
            int index = f.indexOf(result.frequency);

            if (index >= 0) {
                // Positions 0 to 7 go to row 0, all later ones to row 1, matching the RowData
                // layout.
                int rowID = index >= 8 ? 1 : 0;
                ArrayList resultsRow = (ArrayList) resultsByRow.get(rowID);
                // The first result for a row creates that row's list.
                if (resultsRow == null) {
                    resultsRow = new ArrayList();
                    resultsByRow.put(rowID, resultsRow);

                    resultsRow.add(result);
                } else {
                    resultsRow.add(result);
                }
            }
        }

        postInvalidate();
    }


    private void drawHorizontalScale(Canvas canvas, int linesNumber, int graphHeight) {


        // With seven lines labelInterval is 70 / 7 = 10, so line i carries label (i + 3) × 10 at
        // i/7 of the row graph height.
        float yInterval  = (float) graphHeight / linesNumber;
        int labelInterval = 70 / linesNumber;


        scaleTextPaint.setTextAlign(Align.RIGHT);
        // Alignment is reset each call because this method leaves it at LEFT.
        scaleTextPaint.setAlpha(180);
        int color;


        for (int i = 0; i < linesNumber; i++) {
            // Alpha grows by 12 per line, so lower lines are stronger.
            color = Color.argb(i*12, Color.red(mScalePaintColor), Color.green(mScalePaintColor), Color.blue(mScalePaintColor));
            scaleLinesPaint.setColor(color);

            // The line and label at the row top (i = 0) are skipped, so each row shows labels 40
            // to 90.
            if(i != 0) {
                canvas.drawLine(0, i * yInterval, width, i * yInterval, scaleLinesPaint);
                canvas.drawText(getContext().getString(R.string.dash) + Integer.toString((i+3)*labelInterval),
                        width-2, i * yInterval - 2, scaleTextPaint);
            }
        }

        scaleLinesPaint.setColor(mScalePaintColor);

        // A 1 px rectangle marks the row's graph baseline at rowGraphHeight.
        canvas.drawRect(0, linesNumber * yInterval, width, (linesNumber * yInterval) + 1, scaleLinesPaint);

        scaleTextPaint.setTextAlign(Align.LEFT);
        canvas.drawText(getContext().getString(R.string.channels), graphMargin, linesNumber * yInterval - graphMargin, scaleTextPaint);


        String label = getContext().getString(R.string.dbm);
        Rect bounds = new Rect();
        scaleTextPaint.getTextBounds(label, 0, label.length(), bounds);
        int desc = bounds.width(); // width

        canvas.save();
        // Drawn in row coordinates, so each row gets its own rotated label ending graphMargin
        // below the row top.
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

        // The number of rows is fixed at two; integer division leaves any odd pixel unused at the
        // bottom.
        rows = 2;
        rowHeight = (int) ((height) / rows);

        int chartWidth = (width - (2*graphMargin));

        // the first 8 channels go to the top row, the rest to the bottom row
        int channelsTotal = WifiChannels.getChannelCount();
        // Assumes more than eight channels; freq.get(8) below needs at least nine frequencies.
        int channelsBottom = (channelsTotal - 8);
        int valuesStartIndex = 0;
        int valuesEndIndex = channelsTotal;

        List freq = WifiChannels.getFrequencies();
        float freqestep;
        int xPos;
        int lower, higher;
        RowData rd;


        data = new RowData[rows];

        for (int i = 0; i < rows; i++) {

            if (i == 0) {
                // The range is padded by marginFreq on both sides, so the first channel's left
                // edge lands at x 0 and the last one's right edge at chartWidth.
                lower = (Integer)freq.get(0) - marginFreq;
                higher = (Integer)freq.get(7) + marginFreq;
                rd = new RowData(8, 0);
                valuesEndIndex = 8;
            } else {
                lower =(Integer)freq.get(8) - marginFreq;
                higher = (Integer)freq.get(channelsTotal-1) + marginFreq;

                // The bottom row starts at list position 8.
                rd = new RowData(channelsBottom, 8);
                valuesEndIndex = channelsTotal;
                valuesStartIndex = 8;
            }




            // Example: chartWidth 800 and a padded range of 200 give freqestep 4, so the row's
            // first channel gets xStart 0, xCenter 40 and xEnd 80.
            freqestep = chartWidth / (float)(higher-lower);
            // xPos is the row-local position, restarting at 0 for each row.
            xPos = 0;

            for (int j = valuesStartIndex; j < valuesEndIndex; j++) {
                int f = (Integer) freq.get(j);
                rd.xStart[xPos] = (f - lower - marginFreq) * freqestep;
                rd.xCenter[xPos] = (f - lower) * freqestep;
                rd.xEnd[xPos] = (f - lower + marginFreq) * freqestep;
                xPos++;
            }

            // channel labels too wide for the spacing are spread over two lines
            if (getFontWidth(channelNumberPaint) > (freqestep * 20) - 5) {
                // freqestep × 20 is the pixel width of one channel shape (2 × marginFreq); with
                // freqestep 4 the threshold is 75 px.
                rd.doubleScale = true;
                // Two label lines take a second digit height and margin; rowHeight 300, digits 20
                // and margin 10 give 230 here against 260 in one-line mode.
                rd.rowGraphHeight = rowHeight - (satNumberFontHeight * 2) - (3 * graphMargin);
            } else {
                rd.rowGraphHeight = rowHeight - satNumberFontHeight - (2 * graphMargin);
            }

            data[i] = rd;

        }
        super.onSizeChanged(w, h, oldw, oldh);
    }


}
