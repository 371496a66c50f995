// Stand-in for the mobile ads library: there is no ad network here.
package com.google.android.gms.ads;

/**
 * Told by AdView whether an ad loaded.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
