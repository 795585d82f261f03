/*
 * Delivers the stored scan results to one listener for each accept call. Listeners that implement
 * ExtendedScanListener get the results together with the data map, and all others get the results
 * list alone.
 */
package com.lorrotec.analyzerwifi.activities;

import com.lorrotec.analyzerwifi.ExtendedScanListener;
import com.lorrotec.analyzerwifi.ScanListener;
import com.beldetor.pager.Consumer;

import java.util.HashMap;
import java.util.List;

public class ItemBinder implements Consumer
{
  protected List items;
  protected HashMap dataMap;

  @Override
  public void accept(Object item)
  {
    // Each item must be a ScanListener. Call setData first, because both fields are null until
    // then.
    bindItem((ScanListener)item);
  }

  public void setData(List items, HashMap dataMap) {
    this.items = items;
    this.dataMap = dataMap;
  }

  public void bindItem(ScanListener listener) {
    if ((listener instanceof ExtendedScanListener)) {
      ((ExtendedScanListener)listener).onScanResultsDetailed(this.items, this.dataMap);
    } else {
      listener.onScanResults(this.items);
    }
  }
}
