/** Stand-in for the Google Mobile Ads SDK: an empty banner view; nothing goes to a network, loads are logged. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdMob", "banner loadAd in view " + getId());
    }
}
