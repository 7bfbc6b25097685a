/** Stand-in for the Unity Ads SDK: nothing goes to a network; what an ad would show is logged. */
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class UnityAds {

    private static IUnityAdsListener listener;
    private static boolean initialized;
    private static String zone;

    public static void setDebugMode(boolean debugMode) {
        Log.i("UnityAds", "setDebugMode " + debugMode);
    }

    public static void setTestMode(boolean testMode) {
        Log.i("UnityAds", "setTestMode " + testMode);
    }

    /**
     * Unlike the Unity Ads SDK, which fetches campaigns and then calls onFetchCompleted or
     * onFetchFailed, this stub only stores the listener and calls neither.
     */
    public static void init(Activity activity, String gameId, IUnityAdsListener adsListener) {
        Log.i("UnityAds", "init gameId=" + gameId);
        listener = adsListener;
        initialized = true;
    }

    public static void changeActivity(Activity activity) {
        Log.i("UnityAds", "changeActivity " + activity);
    }

    public static boolean setZone(String zoneId) {
        if (!initialized)
            return false;
        zone = zoneId;
        return true;
    }

    public static boolean canShow() {
        return initialized && zone != null;
    }

    /** A video is always watched to the end, never skipped. */
    public static boolean show(Map<String, Object> options) {
        if (!canShow())
            return false;
        Log.i("UnityAds", "show zone=" + zone + " options=" + options);
        final IUnityAdsListener adsListener = listener;
        final String shownZone = zone;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adsListener != null)
                    adsListener.onVideoCompleted(shownZone, false);
            }
        });
        return true;
    }
}
