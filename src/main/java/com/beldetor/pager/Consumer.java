/*
 * Callback that forEachOfType calls once for each matching cached fragment.
 */
package com.beldetor.pager;

public interface Consumer {

    public void accept(Object maybeFragment);
    
}
