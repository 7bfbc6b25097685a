/*
 * Robolectric tests of the launcher menu. Each test opens it through the manifest's launcher
 * intent, presses one button or drives the lifecycle, and checks the intent the activity started
 * or the lines the SDKs wrote to the log. The helpers work as a set: click pops the next started
 * intent, logged searches ShadowLog by tag, and installed builds a fake app entry that makes an
 * intent resolvable. This lets the share tests compare behaviour with and without the target app.
 */
package com.landalin.butterflieslite;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import com.revmob.ads.banner.RevMobBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The menu screen, started as the manifest's launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest
{
    /**
     * The plain-http store page for this package, which the Facebook and Twitter shares are
     * expected to carry.
     */
    private static final String STORE_LINK = "http://play.google.com/store/apps/details?id=com.landalin.butterflieslite";

    /** Starts the activity that the manifest declares as the launcher entry. */
    private static ActivityController<MenuActivity> launch()
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        // Fails early if the manifest's launcher entry moves to another activity, instead of
        // testing the wrong screen.
        assertEquals(MenuActivity.class.getName(), launcher.activityInfo.name);
        // setup runs create, start and resume; the controller is returned so a test can drive
        // later lifecycle steps.
        return Robolectric.buildActivity(MenuActivity.class, main).setup();
    }

    private static MenuActivity open()
    {
        return launch().get();
    }

    /**
     * Needs an exact match of the whole message; a tag with no entries gives false.
     */
    private static boolean logged(String tag, String msg)
    {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.equals(msg))
                return true;
        return false;
    }

    private static Intent click(Activity activity, int buttonId)
    {
        activity.findViewById(buttonId).performClick();
        // Returns the next started intent and removes it from the shadow's queue, or null if the
        // click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Package-visible so SettingsTest can reuse it. The package name is set on both activityInfo
     * and its applicationInfo, so the entry reads as one app whichever field the code under test
     * looks at.
     */
    static ResolveInfo installed(String packageName, String activityName)
    {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    @Test
    public void opensWithRevMobBannerCalldoradoAndStartApp()
    {
        MenuActivity menu = open();
        // Lets any work the menu posted during start-up run before the banner is counted.
        shadowOf(getMainLooper()).idle();
        ViewGroup bannerLayout = menu.findViewById(R.id.bannerLayout);
        assertEquals(1, bannerLayout.getChildCount());
        assertTrue(bannerLayout.getChildAt(0) instanceof RevMobBanner);
        assertEquals(View.VISIBLE, bannerLayout.getChildAt(0).getVisibility());
        assertTrue(logged("RevMob", "start session appId=YOUR_REVMOB_APP_KEY"));
        assertTrue(logged("Calldorado", "startCalldorado"));
        assertTrue(logged("StartApp", "init appId=YOUR_START_APP_ID returnAds=true"));
    }

    @Test
    public void setOpensTheLiveWallpaperPreviewForResult()
    {
        MenuActivity menu = open();
        menu.findViewById(R.id.setButton).performClick();

        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.intent.getAction());
        ComponentName wallpaper = started.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        // Building the expected component from pack_name and then comparing packages also checks
        // that this string matches the real package name.
        assertEquals(new ComponentName(menu.getString(R.string.pack_name), WallpaperLive.class.getName()), wallpaper);
        assertEquals(menu.getPackageName(), wallpaper.getPackageName());
    }

    @Test
    public void freeAppsOpensTheRevMobLink()
    {
        MenuActivity menu = open();
        // The free-apps button must open nothing through Android; only the RevMob log shows the
        // link was opened.
        assertNull(click(menu, R.id.freeAppButton));
        assertTrue(logged("RevMob", "open link appId=YOUR_REVMOB_APP_KEY"));
    }

    @Test
    public void publisherPageOpensTheMarketSearch()
    {
        Intent started = click(open(), R.id.landalinButton);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.getDataString(), started.getDataString().startsWith("market://search?q=pub:"));
    }

    @Test
    public void contactOpensAMailChooserToTheContactAddress()
    {
        Intent started = click(open(), R.id.contactButton);
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent mail = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"contact@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Butterflies Lite", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareOpensAChooserWithTheMarketLink()
    {
        MenuActivity menu = open();
        Intent started = click(menu, R.id.shareButton);
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(menu.getString(R.string.share_message) + "market://details?id=com.landalin.butterflieslite",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookSendsTheLinkToAnInstalledFacebookActivityOnly()
    {
        MenuActivity menu = open();
        // With nothing resolving a plain-text send, the button starts nothing at all.
        assertNull(click(menu, R.id.fbButton));

        ResolveInfo facebook = installed("com.facebook.katana", "com.facebook.composer.shareintent.ShareHandler");
        // Registers the entry for a text/plain send, so the second click finds it and must target
        // that component directly.
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
        Intent started = click(menu, R.id.fbButton);
        assertEquals(new ComponentName("com.facebook.katana", "com.facebook.composer.shareintent.ShareHandler"),
                started.getComponent());
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals(STORE_LINK, started.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void twitterOpensATweetIntentInTheTwitterAppWhenInstalled()
    {
        MenuActivity menu = open();
        Intent tweet = click(menu, R.id.twitButton);
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text="));
        assertTrue(tweet.getDataString().contains(STORE_LINK));
        // Without the app, the tweet goes to the web page with no package, so any browser can open
        // it.
        assertNull(tweet.getPackage());

        // Registering the app for the very intent just started makes the next click pin the same
        // URI to that package.
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(tweet,
                installed("com.twitter.android", "com.twitter.composer.ComposerActivity"));
        Intent inApp = click(menu, R.id.twitButton);
        assertEquals(tweet.getData(), inApp.getData());
        assertEquals("com.twitter.android", inApp.getPackage());
    }

    @Test
    public void exitShowsTheFullscreenAndLifecycleReachesTheNetworks()
    {
        ActivityController<MenuActivity> controller = launch();
        MenuActivity menu = controller.get();
        shadowOf(getMainLooper()).idle();
        ViewGroup bannerLayout = menu.findViewById(R.id.bannerLayout);

        // Pause must hide the banner and resume must show it again, each also reported to
        // StartApp.
        controller.pause();
        assertEquals(View.GONE, bannerLayout.getChildAt(0).getVisibility());
        assertTrue(logged("StartApp", "onPause"));
        controller.resume();
        assertEquals(View.VISIBLE, bannerLayout.getChildAt(0).getVisibility());
        assertTrue(logged("StartApp", "onResume"));

        menu.findViewById(R.id.exitButton).performClick();
        assertTrue(logged("RevMob", "show fullscreen appId=YOUR_REVMOB_APP_KEY"));
        // Exit shows the fullscreen ad and finishes the activity at once.
        assertTrue(menu.isFinishing());

        menu.onBackPressed();
        // Back must remove the banner from its layout, not just hide it.
        assertEquals(0, bannerLayout.getChildCount());
        assertTrue(logged("StartApp", "onBackPressed"));
        // Ends the lifecycle so the destroy path also runs after the back press.
        controller.pause().stop().destroy();
    }
}
