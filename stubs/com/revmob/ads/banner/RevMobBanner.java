/** Stand-in for the RevMob SDK: an empty banner view that stays in its holder. */
package com.revmob.ads.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class RevMobBanner extends View {

    public RevMobBanner(Context context) {
        super(context);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void release() {
        if (getParent() instanceof ViewGroup)
            ((ViewGroup) getParent()).removeView(this);
    }
}
