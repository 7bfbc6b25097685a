/*
 * Robolectric tests that run WallpaperLive as a service and attach its engine to a BitmapSurface
 * through the shadowed engine. They step the main looper one task at a time to get frames.
 * Preferences and the MySQLite selection are written before the service starts and decide the
 * background and the butterflies. The checks read the drawn bitmap's colours, the engine's fields
 * and UnlockHelper rows. The 360x640dp xxhdpi qualifiers give a 1080x1920 pixel screen, the size
 * passed to onSurfaceChanged.
 */
package com.landalin.butterflieslite;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.landalin.database.UnlockHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live wallpaper as its host runs it, drawing onto a surface the test supplies. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = BitmapSurface.ShadowEngine.class)
public class WallpaperLiveTest
{
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp()
    {
        // Fetched again for each test, because Robolectric gives each test a fresh application.
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private WallpaperLive.WallpaperEngine start(int back, boolean... butterflies)
    {
        // commit writes synchronously, so the engine created below reads this background and
        // selection at start-up; start(0) with no butterflies passes an empty selection.
        prefs.edit().putInt("back_key", back).commit();
        new MySQLite(app, Constants.MAX_BUTTS).updateTable(butterflies);
        WallpaperLive service = Robolectric.buildService(WallpaperLive.class).create().get();
        return (WallpaperLive.WallpaperEngine) BitmapSurface.startEngine(service);
    }

    private static void frames(int count)
    {
        // Each task run counts as one frame, so a count is a number of posted tasks, not a span of
        // time.
        for (int i = 0; i < count; i++)
            shadowOf(getMainLooper()).runOneTask();
    }

    private Set<Integer> colours()
    {
        Bitmap frame = BitmapSurface.current.bitmap;
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        Set<Integer> set = new HashSet<Integer>();
        for (int p : pixels)
            set.add(p);
        return set;
    }

    /** The colour at the centre of a drawable, which scaling keeps. */
    private int colour(int drawable)
    {
        Bitmap b = BitmapFactory.decodeResource(app.getResources(), drawable);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static void touch(WallpaperLive.WallpaperEngine engine, int action, float x)
    {
        // Both event times are 0 and y is fixed at 500, so only the action and x differ between
        // calls.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 500, 0));
    }

    @Test
    public void drawsBackgroundFlowersAndSelectedButterflies()
    {
        // Selects butterflies 1 and 3 and leaves 2 unselected, which the check for butterfly2_1
        // relies on.
        WallpaperLive.WallpaperEngine engine = start(0, true, false, true);
        frames(3);
        Set<Integer> shown = colours();
        assertTrue(shown.contains(colour(R.drawable.back1)));
        // Either chamomile frame is accepted, since which one is on screen can vary between
        // frames.
        assertTrue(shown.contains(colour(R.drawable.chamomile1)) || shown.contains(colour(R.drawable.chamomile2)));
        assertTrue(shown.contains(colour(R.drawable.butterfly1_1)));
        assertTrue(shown.contains(colour(R.drawable.butterfly3_1)));
        assertFalse(shown.contains(colour(R.drawable.butterfly2_1)));

        // The snapshot is copied because sameAs compares pixels, and the surface bitmap goes on
        // changing as more frames are drawn.
        Bitmap before = BitmapSurface.current.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        frames(5);
        assertFalse(before.sameAs(BitmapSurface.current.bitmap));
        // Showing background 0 is expected to mark row 0 of table_one.
        assertTrue(new UnlockHelper(app, Constants.imgs.length, Context.MODE_PRIVATE).get("table_one", 0));

        // the host destroys and recreates the surface: the butterflies come back with it
        engine.onSurfaceDestroyed(BitmapSurface.current);
        engine.onSurfaceChanged(BitmapSurface.current, 0, 1080, 1920);
        // Visibility is set again after the surface is recreated, so that the two frames below are
        // drawn.
        engine.onVisibilityChanged(true);
        frames(2);
        assertTrue(colours().contains(colour(R.drawable.butterfly1_1)));
    }

    @Test
    public void swipeShiftsTheSceneItsWay()
    {
        WallpaperLive.WallpaperEngine engine = start(0, true);
        frames(2);
        touch(engine, MotionEvent.ACTION_DOWN, 100);
        // A 600-pixel rightward swipe is expected to give direct 1.
        touch(engine, MotionEvent.ACTION_UP, 700);
        frames(40);
        assertEquals(1, engine.direct);
        assertEquals(180f, engine.flowers.offsetX, 0f);

        touch(engine, MotionEvent.ACTION_DOWN, 700);
        // A new ACTION_DOWN is expected to reset the flowers' offset to 0 before any frame runs.
        assertEquals(0f, engine.flowers.offsetX, 0f);
        touch(engine, MotionEvent.ACTION_UP, 100);
        frames(3);
        assertEquals(-1, engine.direct);
        // offsetX is expected to be positive for both directions (180, then 18), so the direction
        // is held in direct, not in the sign of offsetX.
        assertEquals(18f, engine.flowers.offsetX, 0f);
    }

    @Test
    public void doubleTapWithin300msOpensSettings() throws InterruptedException
    {
        WallpaperLive.WallpaperEngine engine = start(0);
        touch(engine, MotionEvent.ACTION_DOWN, 100);
        touch(engine, MotionEvent.ACTION_DOWN, 100);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(settingsactivity.class.getName(), started.getComponent().getClassName());
        // The settings screen is started from a service, which needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        touch(engine, MotionEvent.ACTION_DOWN, 100);
        Thread.sleep(400);   // the engine times taps by System.currentTimeMillis
        // 400 ms is longer than the 300 ms window, so this second tap counts as a new first tap.
        touch(engine, MotionEvent.ACTION_DOWN, 100);
        assertNull(shadowOf(app).getNextStartedActivity());

        // With double_tap_setup off, even two quick taps must start nothing.
        prefs.edit().putBoolean("double_tap_setup", false).commit();
        touch(engine, MotionEvent.ACTION_DOWN, 100);
        touch(engine, MotionEvent.ACTION_DOWN, 100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backKeyChangeRebuildsTheScene()
    {
        // Background 1 with no butterflies selected, so only the background and its flowers can
        // appear.
        WallpaperLive.WallpaperEngine engine = start(1);
        frames(2);
        assertNotNull(engine.flowerList);

        prefs.edit().putInt("back_key", 5).commit();
        // The changed back_key must take effect while the engine runs, within two frames and with
        // no restart.
        frames(2);
        assertNull(engine.flowerList);
        Set<Integer> shown = colours();
        // A single colour means background 6 is drawn alone, with no flowers and no butterflies.
        assertEquals(1, shown.size());
        assertTrue(shown.contains(colour(R.drawable.back6)));
        assertTrue(new UnlockHelper(app, Constants.imgs.length, Context.MODE_PRIVATE).get("table_one", 5));
    }
}
