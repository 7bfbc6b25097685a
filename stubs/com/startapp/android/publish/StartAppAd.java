/** Stand-in for the StartApp SDK: nothing goes to a network; what an ad would show is logged. */
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.video.VideoListener;

public class StartAppAd extends Ad {

    public enum AdMode {
        REWARDED_VIDEO
    }

    private VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    public void onPause() {
        Log.i("StartApp", "onPause");
    }

    public void onResume() {
        Log.i("StartApp", "onResume");
    }

    public void onBackPressed() {
        Log.i("StartApp", "onBackPressed");
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Unlike the StartApp SDK, which fetches an ad and can report onFailedToReceiveAd, this stub
     * always posts onReceiveAd.
     */
    public void loadAd(AdMode mode, final AdEventListener listener) {
        Log.i("StartApp", "loadAd " + mode);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onReceiveAd(StartAppAd.this);
            }
        });
    }

    /** A video is always watched to the end. */
    public void showAd() {
        Log.i("StartApp", "showAd");
        final VideoListener listener = videoListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onVideoCompleted();
                }
            });
        }
    }
}
