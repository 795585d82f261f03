/*
 * Listener receiving a raw List of scan results in one callback.
 */
package com.lorrotec.analyzerwifi;

import java.util.List;

public interface ScanListener {
    public void onScanResults(List results);
}
