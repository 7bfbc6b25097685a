/** Stand-in for the Calldorado SDK: nothing goes to a network; what it would do is logged. */
package com.calldorado;

import android.content.Context;
import android.util.Log;

public class Calldorado {

    public static void startCalldorado(Context context) {
        Log.i("Calldorado", "startCalldorado");
    }

    /** Calldorado's own screens are not rebuilt, so the settings screen is only a log line. */
    public static void createCalloradoSettingsActivity(Context context) {
        Log.i("Calldorado", "settings activity asked for");
    }
}
