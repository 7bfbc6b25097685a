/*
 * Wraps several ad SDKs (AdMob, RevMob, Appodeal, StartApp and Unity Ads) behind one object tied
 * to an activity, and the int constants choose the network in the lifecycle methods and in show().
 * Callers run the matching init or session method first, because show, onResume and the rewarded
 * paths use the SDK objects and the request those methods create. Rewarded videos from Unity Ads
 * and StartApp both end in unlockItem, which copies a key and value held in the default shared
 * preferences into a preference entry. The object is also its own Unity Ads listener.
 */
package com.landalin.advert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.banner.RevMobBanner;
import com.revmob.ads.interstitial.RevMobFullscreen;
import com.revmob.ads.link.RevMobLink;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.video.VideoListener;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.HashMap;
import java.util.Map;

public class Advert implements IUnityAdsListener {

    Activity activity;
    Context context;
    Resources res;
    public static final int ADMOB = 0;
    public static final int REVMOB = 1;
    /**
     * The four Appodeal ids also serve as offsets: onPause subtracts APPODEAL_VIEW to index its
     * type table {64, 8, 16, 256}, so APPODEAL_VIEW through APPODEAL_MREC must stay 2 to 5 in this
     * order to match the values show() passes.
     */
    public static final int APPODEAL_VIEW = 2;
    public static final int APPODEAL_BOTTOM = 3;
    public static final int APPODEAL_TOP = 4;
    public static final int APPODEAL_MREC = 5;
    public static final int STARTAPP = 6;
    public static final int UNITY = 7;
    public static final String DEV_HASH = "YOUR_DEV_HASH";

    int[] recycledAds;
    String revMobAppId;
    int revMobBannerId;
    int currentAdIndex;
    public long prevShowTime;
    public long currentTime;
    public boolean rewardedVideoIsCompleted;
    Intent mIntent;

    public Advert(Activity act, Intent intent) {
        this.activity = act;
        this.mIntent = intent;
        this.context = activity.getBaseContext();
        this.res = activity.getResources();
    }


    /**
     * Only the Appodeal constants and REVMOB hide anything here; an Appodeal constant hides the
     * type that show() passes for it (MREC: 256). StartApp is paused whenever an instance exists,
     * whatever value ads has.
     */
    public void onPause(int ads) {
        // Example: ads = APPODEAL_VIEW (2) gives index 2 - 2 = 0 and hides type 64, the same type
        // show(APPODEAL_VIEW) displays.
        if (ads == APPODEAL_BOTTOM || ads == APPODEAL_TOP || ads == APPODEAL_VIEW || ads == APPODEAL_MREC)
            Appodeal.hide(activity, new int[] {64, 8, 16, 256}[ads - APPODEAL_VIEW]);
        else if (ads == REVMOB) {
            if (banner != null)
                banner.hide();
        }
        if (startAppAd != null) startAppAd.onPause();
    }

    /**
     * For REVMOB the banner is hidden, released and nulled, so the next onResume(REVMOB) preloads
     * a fresh one through loadBanner. For STARTAPP, initStartApp must have run first, since
     * startAppAd is called here without a null check.
     */
    public void onBackPressed(int ads) {
        if (ads == REVMOB) {
            if (banner != null) {
                banner.hide();
                banner.release();
                banner = null;
            }
        } else if (ads == STARTAPP) {
            startAppAd.onBackPressed();
        }
    }

    /**
     * Releases the RevMob banner in the same way as onBackPressed. For every value it also drops
     * the StartApp instance, so later onPause and onResume calls skip StartApp until initStartApp
     * runs again.
     */
    public void onDestroy(int ads) {
        if (ads == REVMOB) {
            if (banner != null) {
                banner.hide();
                banner.release();
                banner = null;
            }
        }
        if (startAppAd != null) startAppAd = null;
    }

    /**
     * For REVMOB it shows the banner it already holds, or preloads a new one for revMobBannerId,
     * which only the two-argument startRevMobSession sets. UNITY gives the current activity to
     * Unity Ads. ADMOB, APPODEAL_MREC and any other value do nothing.
     */
    public void onResume(int advertiser) {
        switch (advertiser) {
            case REVMOB: {
                if (banner != null) {
                    banner.show();
                } else
                    loadBanner(revMobBannerId);
            }
            break;
            case APPODEAL_BOTTOM:
                Appodeal.onResume(activity, 8);
                break;
            case APPODEAL_VIEW:
                Appodeal.onResume(activity, 64);
                break;
            case APPODEAL_TOP:
                Appodeal.onResume(activity, 16);
                break;
            case STARTAPP: {
                if (startAppAd != null) startAppAd.onResume();
            }
            break;
            case UNITY:
                UnityAds.changeActivity(activity);
                break;
            default:
                break;
        }
    }

    /**
     * StartApp
     */

    private StartAppAd startAppAd;

    public void initStartApp(String appId) {
        // The StartAppAd made here is the one that onPause, onResume and onBackPressed act on.
        // Rewarded videos create their own instances.
        startAppAd = new StartAppAd(activity);
        StartAppSDK.init(activity, appId, true);
    }

    public void showStartAppRewardedVideo() {
        // Each call creates and loads a new StartAppAd, and the video is shown only after the load
        // succeeds. A failed load is only logged, and unlockItem runs only from the completion
        // callback.
        final StartAppAd rewardedVideo = new StartAppAd(activity);
        rewardedVideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                unlockItem();
            }
        });
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad arg0) {
                rewardedVideo.showAd();
            }

            @Override
            public void onFailedToReceiveAd(Ad arg0) {
                Log.e("MainActivity", "Failed to load rewarded video with reason: " + arg0.getErrorMessage());
            }
        });
    }


    /**
     * AdMob
     */

    AdRequest adRequest;
    AdView adView;

    public void initAdMob(int adViewId) {
        // The request marks the emulator as a test device. show(ADMOB) and showInterstitial both
        // reuse it, so initAdMob must run before either of them.
        adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

        // adViewId must name an AdView in the activity's current layout; otherwise findViewById
        // returns null and show(ADMOB) has no view to load into.
        adView = activity.findViewById(adViewId);
    }

    /**
     * The banner view id is set before initialize. All three Appodeal init variants pass the same
     * 388 (banner 4, rewarded video 128, MREC 256) and disable the same network.
     */
    public void initAppodeal(int adviewId, String appId) {
        Appodeal.setBannerViewId(adviewId);
        Appodeal.initialize(activity, appId, 388);
        Appodeal.disableNetwork(activity, "cheetah");
    }

    /**
     * Works like initAppodeal, but registers an MREC view id in place of a banner view id.
     */
    public void initAppodealMrec(int adviewId, String appId) {
        Appodeal.setMrecViewId(adviewId);
        Appodeal.initialize(activity, appId, 388);
        Appodeal.disableNetwork(activity, "cheetah");
    }

    /**
     * Use this overload when no banner or MREC view id has to be registered.
     */
    public void initAppodeal(String appId) {
        Appodeal.initialize(activity, appId, 388);
        Appodeal.disableNetwork(activity, "cheetah");
    }

    //Unity_ads
    public static final boolean UNITY3D_DEBUG = false;

    /**
     * Passing this object as the listener routes Unity Ads completion to onVideoCompleted below.
     * Debug mode and test mode both follow UNITY3D_DEBUG.
     */
    public void initUnity3dAds(String appId) {
        UnityAds.setDebugMode(UNITY3D_DEBUG);
        UnityAds.setTestMode(UNITY3D_DEBUG);
        UnityAds.init(activity, appId, this);
    }

    public void showRewardedUnityAds() {

        // setZone is evaluated first, and canShow is checked only if setZone returned true. If
        // either returns false, the request goes to StartApp.
        if (UnityAds.setZone("rewardedVideo") && UnityAds.canShow()) {

            Map<String, Object> optionsMap = new HashMap();
            // With this option false, the video does not follow the device orientation.
            optionsMap.put("useDeviceOrientationForVideo", false);

            // Show the ad.
            UnityAds.show(optionsMap);

        } else {
            // Unity3d can't show the ad, so show something else.
            showStartAppRewardedVideo();
        }
    }

    /**
     * Alternates networks through the "current_ads" preference, which defaults to UNITY. The first
     * call stores STARTAPP and plays Unity, the second stores UNITY and plays StartApp, and so on.
     * Any stored value other than UNITY counts as StartApp. The next choice is committed before
     * the video starts, so a failed load still moves the rotation on.
     */
    public void showRewardedVideoAds() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        currentAdIndex = settings.getInt("current_ads", UNITY);

        if (currentAdIndex == UNITY) {
            settings.edit().putInt("current_ads", STARTAPP).commit();
            showRewardedUnityAds();
        } else {
            settings.edit().putInt("current_ads", UNITY).commit();
            showStartAppRewardedVideo();
        }
    }

    public static final long videoShowPeriod = 30000; //in milliseconds

    /** REVMOB */

    RevMobBanner banner;
    private RevMob revmob;
    private RevMobLink link;
    RevMobFullscreen video;
    RevMobFullscreen fullscreen;
    RevMobFullscreen rewardedVideo;

    public void startRevMobSession(String appId) {
        // Once this one-argument session starts, it only preloads a native link; it loads no
        // banner.
        revmob = RevMob.startWithListener(activity, new RevMobAdsListener() {
            @Override
            public void onRevMobSessionStarted() {
                loadNativeLink();
            }
        }, appId);

    }

    /**
     * revmob must already be set by one of the startRevMobSession overloads.
     */
    public void openLink() {
        revmob.openLink(activity, new RevMobAdsListener() {
        });

    }

    public void loadNativeLink() {
        link = revmob.createLink(activity, new RevMobAdsListener() {
        });
    }

    /**
     * The ids are saved before the session starts so the failure callback can reuse them. Each
     * failed start begins another session attempt with the same values.
     */
    public void startRevMobSession(String appId, final int bannerId) {
        revMobAppId = appId;
        revMobBannerId = bannerId;

        revmob = RevMob.startWithListener(activity, new RevMobAdsListener() {
            @Override
            public void onRevMobSessionStarted() {
                loadStartingAds(bannerId);
                Log.i("RevMob", "Session Started");
            }

            @Override
            public void onRevMobSessionNotStarted(String message) {
                startRevMobSession(revMobAppId, revMobBannerId);
                Log.i("RevMob", "Session Failed to Start");
            }
        }, appId);
    }

    public void loadStartingAds(final int bannerId) {
        loadBanner(bannerId);
    }

    /**
     * Does nothing until a session has set revmob. The listener displays the banner as soon as it
     * is received, inside the ViewGroup named by bannerId.
     */
    public void loadBanner(final int bannerId) {
        if (revmob != null) {
            banner = revmob.preLoadBanner(activity, new RevMobAdsListener() {
                @Override
                public void onRevMobAdDisplayed() {
                    Log.i("RevMob", "Banner Displayed");
                }

                @Override
                public void onRevMobAdNotReceived(String message) {

                    Log.i("RevMob", "Banner Not Failed to Load");
                }

                @Override
                public void onRevMobAdReceived() {
                    showBanner(bannerId);
                    Log.i("RevMob", "Banner Ready to be Displayed");
                }
            });
        }
    }

    public void showBanner(final int _adView) {

        // runOnUiThread runs the block at once when called on the UI thread and posts it there
        // otherwise, so the view changes always happen on the UI thread. _adView must be the id of
        // a ViewGroup in the layout.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup view = activity.findViewById(_adView);
                view.addView(banner);
                banner.show();
            }
        });
    }


    /**
     * ADMOB loads the saved request into the AdView, REVMOB shows a fullscreen ad, and the three
     * Appodeal banner ids show their type. APPODEAL_MREC, STARTAPP, UNITY and any other value do
     * nothing here.
     */
    public void show(int advert) {

        switch (advert) {
            case ADMOB:
                adView.loadAd(adRequest);
                break;
            case REVMOB:
                revmob.showFullscreen(activity);
                break;
            case APPODEAL_BOTTOM:
                Appodeal.show(activity, 8);
                break;
            case APPODEAL_VIEW:
                Appodeal.show(activity, 64);
                break;
            case APPODEAL_TOP:
                Appodeal.show(activity, 16);
                break;
            default:
                break;
        }
    }


    private InterstitialAd interstitial;

    /**
     * Each call builds a new interstitial using the unit id from R.string.inter_id, and
     * displayInterstitial shows it once it loads. Closing it starts the Intent given to the
     * constructor, with request code 1.
     */
    public void showInterstitial() {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getResources().getString(R.string.inter_id));
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
            }

            public void onAdClosed() {
                activity.startActivityForResult(mIntent, 1);
            }
        });
    }

    public void showRewardedVideo() {

        // Type 128 is part of the 388 mask passed by the init methods (4 + 128 + 256).
        Appodeal.show(activity, 128);
    }

    private void displayInterstitial() {

        // isLoaded guards the show call, which is reached only from onAdLoaded.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * These Unity Ads callbacks are left empty; only completion is handled.
     */
    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoCompleted(String rewardItem, boolean skipped) {
        // Only videos that were not skipped unlock anything; rewardItem is ignored.
        if (skipped == false)
            unlockItem();
    }

    @Override
    public void onFetchCompleted() {

    }

    @Override
    public void onFetchFailed() {

    }

    /**
     * Reads a target key and value from "key_to_unlock" and "value_to_unlock" and writes that
     * value under the key, with commit() saving synchronously. For example, if they hold "k" and
     * 1, the preference "k" becomes 1.
     */
    private void unlockItem() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        String key = settings.getString("key_to_unlock", "");
        int value = settings.getInt("value_to_unlock", 0);
        settings.edit().putInt(key, value).commit();
        Log.e("video end: key, value", key + ", " + Integer.toString(value));
    }
}
