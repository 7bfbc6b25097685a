/** Stand-in for the StartApp SDK: nothing goes to a network; what was asked is logged. */
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {

    public static void init(Activity activity, String appId, boolean returnAds) {
        Log.i("StartApp", "init appId=" + appId + " returnAds=" + returnAds);
    }
}
