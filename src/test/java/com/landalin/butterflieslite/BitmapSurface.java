package com.landalin.butterflieslite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's surface: a holder that draws into a Bitmap, as a device would hand a wallpaper engine
 * its surface. Under Robolectric an engine's own holder gives no canvas, so the shadow below hands
 * every engine this holder instead.
 */
public class BitmapSurface implements SurfaceHolder
{
    public static BitmapSurface current;
    public final Bitmap bitmap;

    public BitmapSurface(int width, int height)
    {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Has the service create its engine and does the host's part: a new phone-sized surface,
     * created, sized and made visible, so that the engine's own frame loop draws onto it.
     */
    public static WallpaperService.Engine startEngine(WallpaperService service)
    {
        current = new BitmapSurface(1080, 1920);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(current);
        engine.onSurfaceCreated(current);
        engine.onSurfaceChanged(current, 0, current.bitmap.getWidth(), current.bitmap.getHeight());
        engine.onVisibilityChanged(true);
        return engine;
    }

    @Implements(WallpaperService.Engine.class)
    public static class ShadowEngine
    {
        @Implementation
        protected SurfaceHolder getSurfaceHolder()
        {
            return current;
        }
    }

    @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
    @Override public void unlockCanvasAndPost(Canvas canvas) {}
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
    @Override public Surface getSurface() { return null; }
    @Override public boolean isCreating() { return false; }
    @Override public void addCallback(Callback callback) {}
    @Override public void removeCallback(Callback callback) {}
    @Override public void setType(int type) {}
    @Override public void setFixedSize(int width, int height) {}
    @Override public void setSizeFromLayout() {}
    @Override public void setFormat(int format) {}
    @Override public void setKeepScreenOn(boolean screenOn) {}
}
