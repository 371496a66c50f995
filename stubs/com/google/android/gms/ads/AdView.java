// Stand-in for the mobile ads library: there is no ad network here, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty view where an ad would be.
 */
public class AdView extends FrameLayout {

    /** The error code reported when no ad network answers. */
    private static final int NETWORK_ERROR = 2;

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads nothing, and tells the listener that the ad failed to load.
     */
    public void loadAd(AdRequest request) {
        // Unlike the real AdView, which loads in the background, this reports failure at once,
        // inside this call.
        if (adListener != null) {
            adListener.onAdFailedToLoad(NETWORK_ERROR);
        }
    }
}
