/*
 * Receives the sorted list positions of the fields chosen in a CopyDialog.
 */
package com.lorrotec.analyzerwifi.graph.dialogs;

import java.util.List;

public interface CopyFieldsListener {
    public void copyFieldsToClipboard(List<Integer> values);
}
