package com.landalin.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The picture is scaled to cover the screen and to be wider than it by ROOM of the screen width,
 * so it can be shifted sideways without showing an uncovered edge.
 */
public class Background
{
    private static final float ROOM = 0.25f;        // zapas szerokosci ponad ekran

    private Bitmap bmp;
    private float x;                                // lewa krawedz obrazka (<= 0)
    private final float y;                          // gorna krawedz obrazka (<= 0)
    private final float minX;                       // najdalsze przesuniecie w lewo

    /**
     * Takes over bmp: it is recycled once scaled, and the scaled copy by Destroy.
     */
    public Background(Bitmap bmp, int screenWidth, int screenHeight)
    {
        float scale = Math.max((float) screenHeight / bmp.getHeight(),
                               screenWidth * (1 + ROOM) / bmp.getWidth());
        int w = Math.max(Math.max(1, screenWidth), Math.round(bmp.getWidth() * scale));
        int h = Math.max(Math.max(1, screenHeight), Math.round(bmp.getHeight() * scale));
        this.bmp = Bitmap.createScaledBitmap(bmp, w, h, true);
        if (this.bmp != bmp)
            bmp.recycle();

        // na starcie obrazek wysrodkowany
        minX = screenWidth - w;
        x = minX / 2;
        y = (screenHeight - h) / 2f;
    }

    public void backDraw(Canvas canvas)
    {
        if (bmp != null)
            canvas.drawBitmap(bmp, x, y, null);
    }

    /**
     * direct: 1 right, -1 left, 0 none. The picture stops at its edges.
     */
    public void ShiftX(int direct, int step)
    {
        x = Math.max(minX, Math.min(0, x + direct * step));
    }

    public void Destroy()
    {
        if (bmp != null)
        {
            bmp.recycle();
            bmp = null;
        }
    }
}
