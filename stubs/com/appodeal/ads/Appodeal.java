/** Stand-in for the Appodeal SDK: nothing goes to a network; what an ad would show is logged. */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Appodeal {

    /** The ad types initialized so far; BANNER (4) covers every banner place (8, 16, 32, 64). */
    private static int initialized;

    public static void setBannerViewId(int viewId) {
        Log.i("Appodeal", "setBannerViewId " + viewId);
    }

    public static void setMrecViewId(int viewId) {
        Log.i("Appodeal", "setMrecViewId " + viewId);
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
        initialized |= adTypes;
        Log.i("Appodeal", "initialize appKey=" + appKey + " adTypes=" + adTypes);
    }

    public static void disableNetwork(Context context, String network) {
        Log.i("Appodeal", "disableNetwork " + network);
    }

    public static void show(Activity activity, int adTypes) {
        if ((initialized & ((adTypes & (8 | 16 | 32 | 64)) != 0 ? 4 : adTypes)) == 0) {
            Log.i("Appodeal", "not initialized for adTypes=" + adTypes);
            return;
        }
        Log.i("Appodeal", "show adTypes=" + adTypes);
    }

    public static void hide(Activity activity, int adTypes) {
        Log.i("Appodeal", "hide adTypes=" + adTypes);
    }

    public static void onResume(Activity activity, int adTypes) {
        Log.i("Appodeal", "onResume adTypes=" + adTypes);
    }
}
