/*
 * Holds one row's per-channel start, centre and end x positions, its channel count, starting list
 * position, graph height and two-line label flag.
 */
package com.lorrotec.analyzerwifi.views;

public class RowData {
    public float[] xStart;
    public float[] xCenter;
    public float[] xEnd;
    public int size;
    public int margin;
    public int rowGraphHeight;
    public boolean doubleScale = false;

    public RowData(int size, int margin) {
        xStart = new float[size];
        xCenter = new float[size];
        xEnd = new float[size];

        this.size = size;
        this.margin = margin;
    }
}
