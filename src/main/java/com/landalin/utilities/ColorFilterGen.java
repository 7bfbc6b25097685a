package com.landalin.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class ColorFilterGen
{
    /**
     * A grey copy of the bitmap; the source is left as it is.
     */
    public static Bitmap toGrayscale(Bitmap src)
    {
        Bitmap grey = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);                        // zerowe nasycenie - odcienie szarosci
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(grey).drawBitmap(src, 0, 0, paint);
        return grey;
    }
}
