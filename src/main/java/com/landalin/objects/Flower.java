package com.landalin.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * One flower swaying around its place. Its phase counter grows by step every frame, and the
 * sway offset is amp * sin(2 * PI * phase / period).
 */
public class Flower
{
    private final Bitmap bmp;
    private float x, y;                             // lewy gorny rog kwiatka
    private int ampX, ampY;                         // amplitudy drgan w pikselach
    private int step;                               // przyrost fazy na klatke
    private int phase;                              // licznik fazy

    public Flower(Bitmap bmp, float x, float y)
    {
        this.bmp = bmp;
        this.x = x;
        this.y = y;
    }

    /**
     * phase is the starting value of the phase counter, in the same units as step.
     */
    public void setAmplitude(int ampX, int ampY, int step, int phase)
    {
        this.ampX = ampX;
        this.ampY = ampY;
        this.step = step;
        this.phase = phase;
    }

    public void vibroDraw(Canvas canvas, int period)
    {
        phase += step;
        double s = Math.sin(2 * Math.PI * phase / period);
        canvas.drawBitmap(bmp, x + (float) (ampX * s), y + (float) (ampY * s), null);
    }

    /**
     * Moves by dx; a flower that leaves the screen sideways comes back on the other side.
     */
    public void moveX(float dx, int screenWidth)
    {
        x += dx;
        if (x > screenWidth)
            x -= screenWidth + bmp.getWidth();
        else if (x + bmp.getWidth() < 0)
            x += screenWidth + bmp.getWidth();
    }
}
