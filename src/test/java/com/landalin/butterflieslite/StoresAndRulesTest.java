/*
 * Robolectric tests with native graphics that check the stores and helpers the wallpaper depends
 * on. MySQLite keeps a boolean row per butterfly and reports the chosen ones. UnlockHelper rows
 * must survive being reopened. Mathematic.rndRange must return both of its bounds. Background must
 * keep the screen covered after a long shift. Each test builds its own objects on the Robolectric
 * application, so no state passes between tests.
 */
package com.landalin.butterflieslite;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.landalin.database.UnlockHelper;
import com.landalin.objects.Background;
import com.landalin.utilities.Mathematic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** MySQLite's butterfly selection and the rules that the wallpaper and the picker rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoresAndRulesTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mySQLiteKeepsTheButterflySelection()
    {
        MySQLite db = new MySQLite(app, Constants.MAX_BUTTS);
        // A fresh table is expected to hold 13 false entries, and getSelected gives null rather
        // than an empty array when nothing is chosen.
        assertArrayEquals(new boolean[13], db.getAll());
        assertNull(db.getSelected());

        db.updateTable(new boolean[] {false, true, false, true});
        // Selection numbers are one-based: true at indexes 1 and 3 gives {2, 4}.
        assertArrayEquals(new int[] {2, 4}, db.getSelected());

        db.clear(MySQLite.TABLE);
        // Once the table is cleared, getAll is expected to give null, not an empty array;
        // initTable then rebuilds it with the given row count, here 3.
        assertNull(db.getAll());
        db.initTable(3);
        assertArrayEquals(new boolean[3], db.getAll());
    }

    @Test
    public void unlockHelperKeepsItsRowsAcrossAReopen()
    {
        UnlockHelper helper = new UnlockHelper(app, 20, 0);
        assertArrayEquals(new boolean[20], helper.getAll("table_one"));
        helper.update("table_one", 3, "true");

        // A second helper on the same context must see the row, so update has to reach storage and
        // not only memory; the value goes in as the string "true" and comes back as a boolean.
        UnlockHelper reopened = new UnlockHelper(app, 20, 0);
        assertTrue(reopened.get("table_one", 3));
        assertFalse(reopened.get("table_one", 4));
        boolean[] expected = new boolean[20];
        expected[3] = true;
        assertArrayEquals(expected, reopened.getAll("table_one"));
    }

    @Test
    public void rndRangeIncludesBothBounds()
    {
        Mathematic math = new Mathematic();
        boolean[] seen = new boolean[3];
        // With three possible values and 1000 draws, a value that can be drawn is missed with
        // chance (2/3)^1000, so a missing bound means rndRange excludes it.
        for (int i = 0; i < 1000; i++)
        {
            int n = math.rndRange(2, 4);
            assertTrue(n >= 2 && n <= 4);
            // Subtracting 2 maps 2..4 onto slots 0..2; an out-of-range n fails the bounds assert
            // first, before it can index outside the array.
            seen[n - 2] = true;
        }
        assertArrayEquals(new boolean[] {true, true, true}, seen);
    }

    @Test
    public void backgroundShiftStaysWithinItsRoom()
    {
        // left half red, right half blue: after a long shift the screen shows one edge, still covered
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int x = 50; x < 100; x++)
            for (int y = 0; y < 100; y++)
                picture.setPixel(x, y, Color.BLUE);
        Background back = new Background(picture, 100, 100);
        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

        // The shift is far larger than the 100-pixel picture, so the picture must stop at its
        // limit rather than slide off the screen.
        back.ShiftX(1, 1000);
        // Clearing to transparent makes any uncovered pixel fail the colour asserts below.
        screen.eraseColor(Color.TRANSPARENT);
        back.backDraw(new Canvas(screen));
        assertEquals(Color.RED, screen.getPixel(0, 50));
        assertEquals(Color.BLUE, screen.getPixel(99, 50));

        // After the opposite shift, column 40 must turn blue while column 0 stays red, so the
        // red/blue boundary now lies left of column 40.
        back.ShiftX(-1, 1000);
        screen.eraseColor(Color.TRANSPARENT);
        back.backDraw(new Canvas(screen));
        assertEquals(Color.BLUE, screen.getPixel(99, 50));
        assertEquals(Color.BLUE, screen.getPixel(40, 50));
        assertEquals(Color.RED, screen.getPixel(0, 50));
    }
}
