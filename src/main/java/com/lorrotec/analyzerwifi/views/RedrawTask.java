/*
 * Timer task that asks the graph view to redraw, from the timer thread via postInvalidate.
 */
package com.lorrotec.analyzerwifi.views;

import java.util.TimerTask;

class RedrawTask extends TimerTask {
    final GraphView graphView;

    RedrawTask(GraphView graphView) {
        this.graphView = graphView;
    }

    public void run() {
        graphView.postInvalidate();
    }
}
