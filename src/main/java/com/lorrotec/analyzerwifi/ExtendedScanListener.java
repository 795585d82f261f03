/*
 * Extends ScanListener with a callback taking the result list plus a HashMap.
 */
package com.lorrotec.analyzerwifi;

import java.util.HashMap;
import java.util.List;

public interface ExtendedScanListener extends ScanListener {
    public void onScanResultsDetailed(List results, HashMap resultHashMap);
}
