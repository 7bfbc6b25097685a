/*
 * Robolectric tests that drive Advert on a bare Activity. One runs each init and show call once
 * and expects the interstitial to start the given intent for result with request code 1. The other
 * expects the rewarded video show to appear in the Appodeal log after an init.
 */
package com.landalin.butterflieslite;

import android.app.Activity;
import android.content.Intent;

import com.landalin.advert.Advert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Advert's calls that no screen makes while ads_network is "revmob". */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest
{
    @Test
    public void closedInterstitialStartsTheGivenIntent()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.menu_admob);
        Intent next = new Intent(activity, settingsactivity.class);
        Advert advert = new Advert(activity, next);

        advert.initAdMob(R.id.adView);
        advert.show(Advert.ADMOB);
        advert.initAppodeal(R.id.appodealBannerView, "key");
        advert.initAppodealMrec(R.id.appodealBannerView, "key");
        advert.show(Advert.APPODEAL_BOTTOM);
        advert.showRewardedVideo();

        advert.showInterstitial();
        // Runs posted work before the started intent is read.
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(next, started.intent);
    }

    @Test
    public void rewardedVideoShowsAfterAppodealInit()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Advert(activity, null).initAppodeal("key");
        // A fresh Advert does the show, so this passes only if the init made through the first
        // instance still counts.
        new Advert(activity, null).showRewardedVideo();
        // Reads the third entry under the tag, so it depends on how many lines the init logged
        // first.
        assertEquals("show adTypes=128", ShadowLog.getLogsForTag("Appodeal").get(2).msg);
    }
}
