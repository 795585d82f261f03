// Stand-in for AdMob, which no registry here serves: the callbacks the stand-in AdView makes; both
// do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
