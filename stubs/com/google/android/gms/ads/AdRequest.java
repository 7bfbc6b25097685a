/** Stand-in for the Google Mobile Ads SDK: a request that nothing sends; test devices are logged. */
package com.google.android.gms.ads;

import android.util.Log;

public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            Log.i("AdMob", "addTestDevice " + deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
