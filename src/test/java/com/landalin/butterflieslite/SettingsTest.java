/*
 * Robolectric tests of the settings screen and its background picker, run with native graphics so
 * bitmaps hold real pixels for isGrey. The picker is built from the request intent that settings
 * started, and its result is handed back with receiveResult. Unlock state is set beforehand
 * through UnlockHelper. A pick is checked through the default SharedPreferences: an unlocked item
 * lands in back_key at once, while a locked one waits in key_to_unlock and value_to_unlock for a
 * rewarded video.
 */
package com.landalin.butterflieslite;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.landalin.database.UnlockHelper;
import com.revmob.ads.banner.RevMobBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen and its background picker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest
{
    private static settingsactivity open()
    {
        return Robolectric.buildActivity(settingsactivity.class).setup().get();
    }

    @SuppressWarnings("deprecation")
    private static void clickPreference(settingsactivity settings, String key)
    {
        Preference preference = settings.findPreference(key);
        // Calls the click listener directly instead of tapping a list row. The assertion needs the
        // listener to report the click handled, and a preference with no listener would throw a
        // NullPointerException.
        assertTrue(preference.getOnPreferenceClickListener().onPreferenceClick(preference));
    }

    /** How many messages logged under tag start with prefix. */
    private static int logCount(String tag, String prefix)
    {
        int count = 0;
        // Counts by prefix, so a prefix such as show zone= counts every zone while a longer one
        // narrows it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.startsWith(prefix))
                count++;
        return count;
    }

    /** Opens the picker through back_key, taps the item at position and hands its result back. */
    private static void pick(settingsactivity settings, int position)
    {
        clickPreference(settings, "back_key");
        // Takes and removes the picker request; if back_key started nothing this is null and the
        // next line throws.
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        RecycledViewActivity picker = Robolectric.buildActivity(RecycledViewActivity.class, request).setup().get();
        RecyclerView rv = picker.findViewById(R.id.rv1);
        // Scrolling and idling binds the row, since findViewHolderForAdapterPosition gives null
        // for a position with no bound holder.
        rv.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Delivers the picker's code and intent to settings as its onActivityResult would receive
        // them.
        shadowOf(settings).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static Bitmap thumbnail(View item)
    {
        return ((BitmapDrawable) ((ImageView) item.findViewById(R.id.back_img)).getDrawable()).getBitmap();
    }

    /** True when every pixel has equal red, green and blue. */
    private static boolean isGrey(Bitmap bitmap)
    {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Alpha is ignored: 0xFF808080 passes, 0xFF808180 fails on green.
        for (int p : pixels)
            if (Color.red(p) != Color.green(p) || Color.green(p) != Color.blue(p))
                return false;
        return true;
    }

    @SuppressWarnings("deprecation")
    @Test
    public void opensWithPreferencesButtonsAndBanner()
    {
        settingsactivity settings = open();
        shadowOf(getMainLooper()).idle();
        for (String key : new String[] {"call_id", "more_apps", "back_key"})
            assertNotNull(key, settings.findPreference(key));
        for (int id : new int[] {R.id.proButton, R.id.fbButton, R.id.twitButton, R.id.shareButton})
            assertTrue(settings.findViewById(id) instanceof Button);
        ViewGroup bannerLayout = settings.findViewById(R.id.bannerLayout);
        assertEquals(1, bannerLayout.getChildCount());
        assertTrue(bannerLayout.getChildAt(0) instanceof RevMobBanner);
    }

    @Test
    public void callIdMoreAppsAndProButtonReachCalldoradoAndRevMob()
    {
        settingsactivity settings = open();
        clickPreference(settings, "call_id");
        // One Calldorado line per call_id click; the RevMob link count then rises once for
        // more_apps and once more for the pro button, and none of them starts an activity.
        assertEquals(1, logCount("Calldorado", "settings activity asked for"));
        clickPreference(settings, "more_apps");
        assertEquals(1, logCount("RevMob", "open link appId=YOUR_REVMOB_APP_KEY"));
        settings.findViewById(R.id.proButton).performClick();
        assertEquals(2, logCount("RevMob", "open link appId=YOUR_REVMOB_APP_KEY"));
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void backKeyOpensThePickerWhichReturnsTheTappedIndex()
    {
        // Unlocks index 0, which is row _id 1, before the picker reads the flags; the test then
        // expects position 5 to read as locked.
        new UnlockHelper(RuntimeEnvironment.getApplication(), Constants.imgs.length, Context.MODE_PRIVATE).update("table_one", 0, "true");
        settingsactivity settings = open();
        clickPreference(settings, "back_key");
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(new ComponentName(settings, RecycledViewActivity.class), request.intent.getComponent());
        assertEquals(settingsactivity.BACK, request.requestCode);
        // The picker is told which setting it serves through the key extra, the same value as the
        // request code.
        assertEquals(settingsactivity.BACK, request.intent.getIntExtra("key", -1));

        ActivityController<RecycledViewActivity> controller = Robolectric.buildActivity(RecycledViewActivity.class, request.intent).setup();
        RecycledViewActivity picker = controller.get();
        RecyclerView rv = picker.findViewById(R.id.rv1);
        assertEquals(20, rv.getAdapter().getItemCount());
        View unlocked = rv.findViewHolderForAdapterPosition(0).itemView;
        // An unlocked row shows its thumbnail in colour with the unlock view gone.
        assertFalse(isGrey(thumbnail(unlocked)));
        assertEquals(View.GONE, unlocked.findViewById(R.id.unlock).getVisibility());

        rv.scrollToPosition(5);
        shadowOf(getMainLooper()).idle();
        View locked = rv.findViewHolderForAdapterPosition(5).itemView;
        assertTrue(isGrey(thumbnail(locked)));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.unlock).getVisibility());

        // Captured before the tap so the final check is on the very thumbnail that was displayed.
        Bitmap shown = thumbnail(locked);
        locked.performClick();
        // Tapping a locked row still returns its index and finishes; settings, not the picker,
        // decides whether a video must be watched first.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(5, shadowOf(picker).getResultIntent().getIntExtra("img_index", -1));
        assertTrue(picker.isFinishing());

        // a second tap, and the frames drawn and laid out while the picker closes, still find its
        // thumbnails; they are recycled when it is destroyed
        locked.performClick();
        // Canvas refuses to draw a recycled bitmap, so this draw fails if the thumbnails were
        // freed before destroy.
        rv.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        controller.destroy();
        assertTrue(shown.isRecycled());
    }

    @Test
    public void pickedBackgroundIsSavedAtOnceOrAfterARewardedVideoInTurn()
    {
        new UnlockHelper(RuntimeEnvironment.getApplication(), Constants.imgs.length, Context.MODE_PRIVATE).update("table_one", 0, "true");
        settingsactivity settings = open();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        pick(settings, 0);
        assertEquals(0, prefs.getInt("back_key", -1));

        pick(settings, 5);
        // Index 5 is locked: the pick is parked under key_to_unlock and value_to_unlock, and the
        // first rewarded video goes to UnityAds.
        assertEquals("back_key", prefs.getString("key_to_unlock", null));
        assertEquals(5, prefs.getInt("value_to_unlock", -1));
        assertEquals(1, logCount("UnityAds", "show zone=rewardedVideo"));
        // back_key keeps the old value until posted work runs; only after the looper is idled is 5
        // saved.
        assertEquals(0, prefs.getInt("back_key", -1));
        shadowOf(getMainLooper()).idle();
        assertEquals(5, prefs.getInt("back_key", -1));

        pick(settings, 7);
        // The next locked pick loads a StartApp rewarded video instead; the broad show zone=
        // prefix proves UnityAds was not shown again.
        assertEquals(1, logCount("StartApp", "loadAd REWARDED_VIDEO"));
        assertEquals(1, logCount("UnityAds", "show zone="));
        shadowOf(getMainLooper()).idle();
        // StartApp shows its ad from posted work, and back_key becomes 7 after it.
        assertEquals(1, logCount("StartApp", "showAd"));
        assertEquals(7, prefs.getInt("back_key", -1));
    }

    @Test
    public void skippedUnityVideoUnlocksNothing()
    {
        settingsactivity settings = open();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        pick(settings, 5);
        assertEquals("back_key", prefs.getString("key_to_unlock", null));
        // Reports the rewardedVideo zone finished with its second argument true, which the test
        // name calls skipped. The pending pick must then not be saved, and back_key is not even
        // created.
        settings.adverts.onVideoCompleted("rewardedVideo", true);
        assertFalse(prefs.contains("back_key"));
    }

    @Test
    public void shareFacebookAndTwitterButtonsSendThePackLinks()
    {
        settingsactivity settings = open();
        // Built from pack_name, so the expected links follow whatever package the string names.
        String storeLink = "http://play.google.com/store/apps/details?id=" + settings.getString(R.string.pack_name);
        settings.findViewById(R.id.shareButton).performClick();
        // Each getNextStartedActivity pops the latest start, so every button below is read on its
        // own; the share start is a chooser wrapping the send intent.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(settings.getString(R.string.share_message) + "market://details?id=" + settings.getString(R.string.pack_name),
                share.getStringExtra(Intent.EXTRA_TEXT));

        ResolveInfo facebook = MenuActivityTest.installed("com.facebook.katana", "com.facebook.composer.shareintent.ShareHandler");
        // Makes a plain-text send resolvable to the Facebook share handler, so the click has an
        // app to target.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
        settings.findViewById(R.id.fbButton).performClick();
        Intent post = shadowOf(settings).getNextStartedActivity();
        assertEquals(new ComponentName("com.facebook.katana", "com.facebook.composer.shareintent.ShareHandler"),
                post.getComponent());
        assertEquals(storeLink, post.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.twitButton).performClick();
        Intent tweet = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text="));
        assertTrue(tweet.getDataString().contains(storeLink));
    }
}
