/*
 * Keeps a list of butterflies and passes each call on to every one of them in the order they were
 * added. Add builds frames from a resource array. setScreenDims places only butterflies already in
 * the list, so it must follow the adds. Destroy frees each one's scaled frames.
 */
package com.landalin.collections;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.landalin.objects.Butterfly;
import com.landalin.utilities.Mathematic;

import java.util.ArrayList;

public class Butterflies
{
    private final ArrayList<Butterfly> butterflies = new ArrayList<Butterfly>();
    private final int screenWidth, screenHeight;
    /**
     * One random source shared by all butterflies.
     */
    private final Mathematic math = new Mathematic();

    public Butterflies(int screenWidth, int screenHeight)
    {
        this.screenWidth  = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Adds a butterfly whose animation frames are the array's drawables (BitmapDrawable), and
     * recycles the array.
     */
    public void Add(TypedArray frameList)
    {
        Bitmap[] frames = new Bitmap[frameList.length()];
        for (int i = 0; i < frames.length; i++)
            frames[i] = ((BitmapDrawable) frameList.getDrawable(i)).getBitmap();
        // Each bitmap is read out before recycle, after which the TypedArray must not be used
        // again.
        frameList.recycle();

        butterflies.add(new Butterfly(frames, math));
    }

    /**
     * Hands the screen size on to each butterfly, which then takes a random place on it.
     */
    public void setScreenDims()
    {
        for (Butterfly b : butterflies)
            b.setScreenDims(screenWidth, screenHeight);
    }

    public void Draw(Canvas canvas)
    {
        for (Butterfly b : butterflies)
            b.Draw(canvas);
    }

    public void moveAngle()
    {
        for (Butterfly b : butterflies)
            b.moveAngle();
    }

    /**
     * Applies the same offset to all, with no edge check; moveAngle later turns back any that end
     * beyond an edge.
     */
    public void Move(float dx, float dy)
    {
        for (Butterfly b : butterflies)
            b.Move(dx, dy);
    }

    public void Destroy()
    {
        for (Butterfly b : butterflies)
            b.Destroy();
    }
}
