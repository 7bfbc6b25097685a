/*
 * The launcher activity is taken from the package manager rather than named, so a change in the
 * manifest is followed. The menu is drawn once after the looper is idled. The wallpaper service is
 * then created and handed the bitmap-backed surface through the engine shadow. It is stepped
 * through main-looper tasks before its bitmap is saved.
 */
package com.landalin.butterflieslite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher activity and the live
 * wallpaper, whose engine draws into a phone-sized surface. Writes both screens as PNGs under
 * target/. Run it by name: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = BitmapSurface.ShadowEngine.class)
public class AppLauncher
{
    @Test
    public void start() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        Activity menu = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        // Lets the window's posted work, such as a layout pass, finish before the size is read; a
        // zero width or height would make createBitmap throw.
        shadowOf(getMainLooper()).idle();
        View screen = menu.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        save(shot, "menu.png");

        WallpaperService service = Robolectric.buildService(WallpaperLive.class).create().get();
        BitmapSurface.startEngine(service);
        // Runs thirty single tasks instead of idling, so the number of frames the engine gets is
        // bounded.
        for (int i = 0; i < 30; i++)
            shadowOf(getMainLooper()).runOneTask();
        save(BitmapSurface.current.bitmap, "wallpaper.png");
    }

    private static void save(Bitmap bitmap, String name) throws Exception
    {
        // Resolved against the working directory; FileOutputStream throws if the target directory
        // does not exist.
        File file = new File("target", name).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}
