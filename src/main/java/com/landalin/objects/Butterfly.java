package com.landalin.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.landalin.butterflieslite.Constants;
import com.landalin.utilities.Graphics;
import com.landalin.utilities.Mathematic;

/**
 * One butterfly: its frames cycle on every draw so the wings beat, and it flies along a heading
 * that turns a little at random each move.
 */
public class Butterfly
{
    private Bitmap[] frames;                        // klatki animacji przeskalowane do size
    private int frame;                              // biezaca klatka
    private final int size;                         // szerokosc w pikselach
    private final int speed;                        // pikseli na ruch
    private double angle;                           // kierunek lotu w radianach
    private float x, y;                             // lewy gorny rog
    private int screenWidth, screenHeight;
    private final Mathematic math;

    /**
     * The source bitmaps are not recycled; the scaled copies are, by Destroy.
     */
    public Butterfly(Bitmap[] src, Mathematic math)
    {
        this.math = math;
        size  = math.rndRange(Constants.MIN_SIZE, Constants.MAX_SIZE);
        speed = math.rndRange(Constants.MIN_SPEED, Constants.MAX_SPEED);
        angle = Math.toRadians(math.rndRange(0, 359));

        frames = new Bitmap[src.length];
        for (int i = 0; i < src.length; i++)
        {
            frames[i] = Graphics.widthScaledBitmap(src[i], size);
            // scaling to the same size gives back the source itself, which is not ours to recycle
            if (frames[i] == src[i])
                frames[i] = src[i].copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    /**
     * Keeps the screen size and puts the butterfly at a random place on it.
     */
    public void setScreenDims(int width, int height)
    {
        screenWidth  = width;
        screenHeight = height;
        x = math.rndRange(0, Math.max(0, width - size));
        y = math.rndRange(0, Math.max(0, height - frameHeight()));
    }

    public void Draw(Canvas canvas)
    {
        if (frames == null || frames.length == 0)
            return;
        canvas.drawBitmap(frames[frame], x, y, null);
        frame = (frame + 1) % frames.length;
    }

    /**
     * Turns by a random angle within Constants.MAX_ANGLE and moves speed pixels. Beyond an edge
     * a heading that points further out is mirrored, so the butterfly comes back.
     */
    public void moveAngle()
    {
        angle += Constants.MAX_ANGLE * math.rndRange(-100, 100) / 100.0;

        double vx = Math.cos(angle), vy = Math.sin(angle);
        if ((x < 0 && vx < 0) || (x > screenWidth - size && vx > 0))
            angle = Math.PI - angle;
        if ((y < 0 && vy < 0) || (y > screenHeight - frameHeight() && vy > 0))
            angle = -angle;

        x += (float) (speed * Math.cos(angle));
        y += (float) (speed * Math.sin(angle));
    }

    public void Move(float dx, float dy)
    {
        x += dx;
        y += dy;
    }

    public void Destroy()
    {
        if (frames == null)
            return;
        for (Bitmap b : frames)
            b.recycle();
        frames = null;
    }

    private int frameHeight()
    {
        return (frames == null || frames.length == 0) ? size : frames[0].getHeight();
    }
}
