/*
 * Implemented by the hosting activity to receive the tab index confirmed in ShareTabDialog.
 */
package com.lorrotec.analyzerwifi.graph.dialogs;

public interface TabSelectionListener {
    void onTabSelected(int tabIndex);
}
