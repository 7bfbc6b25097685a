/*
 * Extends the shared wallpaper menu screen and starts the Calldorado SDK with this activity once
 * the parent's onCreate has finished.
 */
package com.landalin.butterflieslite;

import android.os.Bundle;

import com.calldorado.Calldorado;
import com.landalin.activities.WallpaperMenuActivity;

public class MenuActivity extends WallpaperMenuActivity
{
    private void initializeCalldorado()
    {
        Calldorado.startCalldorado(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initializeCalldorado();
    }



}
