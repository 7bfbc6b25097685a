package com.landalin.utilities;

import android.graphics.Bitmap;

public class Graphics
{
    /**
     * The bitmap scaled to the given width with its aspect kept. The source is not recycled.
     */
    public static Bitmap widthScaledBitmap(Bitmap bmp, float width)
    {
        int w = Math.max(1, Math.round(width));
        int h = Math.max(1, Math.round(bmp.getHeight() * width / bmp.getWidth()));
        return Bitmap.createScaledBitmap(bmp, w, h, true);
    }
}
