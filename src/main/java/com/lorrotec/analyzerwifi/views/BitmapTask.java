/*
 * Allocates a bitmap the size of the GraphView on a pool thread, then on the UI thread installs it
 * with a canvas as the view's persistent curve layer and asks for a redraw.
 */
package com.lorrotec.analyzerwifi.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;

class BitmapTask extends AsyncTask<String, Bitmap, Bitmap> {
    final GraphView graphView;

    BitmapTask(GraphView graphView) {
        this.graphView = graphView;
    }

    protected Bitmap doInBackground(String... params) {
        return renderBitmap(params);
    }

    protected void onPostExecute(final Bitmap result) {
        publishBitmap(result);
    }

    /**
     * The params are ignored; the size is read from the view when the task runs.
     */
    protected Bitmap renderBitmap(String... params)
 {
    Bitmap bmp = Bitmap.createBitmap(graphView.width, graphView.height, Bitmap.Config.ARGB_8888);
    // The bitmap is drawn without density scaling.
    bmp.setDensity(Bitmap.DENSITY_NONE);
    return bmp;
}

    protected void publishBitmap(Bitmap bmp) {
        // Until this runs, mainBmp is null and GraphView.onDraw draws nothing.
        graphView.mainBmp = bmp;
        graphView.mainBmpCanvas = new Canvas(graphView.mainBmp);
        graphView.postInvalidate();
    }
}
