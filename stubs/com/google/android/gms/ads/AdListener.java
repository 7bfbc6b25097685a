/** Stand-in for the Google Mobile Ads SDK: the callbacks do nothing unless overridden. */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
