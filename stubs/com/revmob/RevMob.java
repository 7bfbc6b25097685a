/** Stand-in for the RevMob SDK: nothing goes to a network; what an ad would show is logged. */
package com.revmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.revmob.ads.banner.RevMobBanner;
import com.revmob.ads.interstitial.RevMobFullscreen;
import com.revmob.ads.link.RevMobLink;

public class RevMob {

    private final String appId;
    private boolean sessionStarted;

    private RevMob(String appId) {
        this.appId = appId;
    }

    /** Returns at once; the session counts as started only when the posted callback runs. */
    public static RevMob startWithListener(Activity activity, final RevMobAdsListener listener, String appId) {
        Log.i("RevMob", "start session appId=" + appId);
        final RevMob revmob = new RevMob(appId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                revmob.sessionStarted = true;
                if (listener != null)
                    listener.onRevMobSessionStarted();
            }
        });
        return revmob;
    }

    public void openLink(Activity activity, final RevMobAdsListener listener) {
        Log.i("RevMob", "open link appId=" + appId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onRevMobAdDisplayed();
            }
        });
    }

    public RevMobLink createLink(Activity activity, RevMobAdsListener listener) {
        Log.i("RevMob", "create link appId=" + appId);
        return new RevMobLink();
    }

    /** Returns an empty banner at once; one asked for before the session started is reported not received. */
    public RevMobBanner preLoadBanner(Activity activity, final RevMobAdsListener listener) {
        Log.i("RevMob", "preload banner appId=" + appId);
        final boolean started = sessionStarted;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                if (started)
                    listener.onRevMobAdReceived();
                else
                    listener.onRevMobAdNotReceived("session not started");
            }
        });
        return new RevMobBanner(activity);
    }

    public RevMobFullscreen showFullscreen(Activity activity) {
        Log.i("RevMob", "show fullscreen appId=" + appId);
        return new RevMobFullscreen();
    }
}
