/*
 * Callback that delivers a single yes-or-no access result.
 */
package com.lorrotec.analyzerwifi;

public interface BooleanCallback {
    public void onResult(boolean accessAllowed);
}
