// Stand-in for the Google Mobile Ads SDK class of this name: callbacks an ad calls, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * The SDK class also has failure, opened and closed callbacks.
     */
    public void onAdLoaded() {
    }
}
