package com.landalin.collections;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.landalin.objects.Flower;
import com.landalin.utilities.Graphics;

import java.util.ArrayList;

/**
 * The flowers. After a swipe they move speed pixels a frame the way of the swipe until offsetX
 * reaches max; the caller zeroes offsetX to allow the next move.
 */
public class Objects
{
    public float offsetX;                           // przesuniecie od ostatniego wyzerowania

    private final ArrayList<Flower> flowers = new ArrayList<Flower>();
    private final int screenWidth;
    private final int speed;                        // przesuniecie na klatke
    private final float max;                        // najwieksze przesuniecie na gest

    public Objects(int screenWidth, int screenHeight, int speed, float max)
    {
        this.screenWidth = screenWidth;
        this.speed = speed;
        this.max = max;
    }

    /**
     * The bitmap is scaled to size pixels wide; the source is not recycled.
     */
    public void Add(Bitmap bmp, float x, float y, int size)
    {
        flowers.add(new Flower(Graphics.widthScaledBitmap(bmp, size), x, y));
    }

    public Flower Get(int index)
    {
        return flowers.get(index);
    }

    public void vibroDraw(Canvas canvas, int period)
    {
        for (Flower f : flowers)
            f.vibroDraw(canvas, period);
    }

    /**
     * direct: 1 right, -1 left, 0 none. move false leaves the flowers and offsetX as they are.
     */
    public void ShiftX(int direct, boolean move)
    {
        if (!move || direct == 0 || offsetX >= max)
            return;

        offsetX += speed;
        for (Flower f : flowers)
            f.moveX(direct * speed, screenWidth);
    }
}
