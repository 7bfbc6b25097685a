/** Stand-in for the RevMob SDK: the callbacks do nothing unless overridden. */
package com.revmob;

public class RevMobAdsListener {

    public void onRevMobSessionStarted() {
    }

    public void onRevMobSessionNotStarted(String message) {
    }

    public void onRevMobAdReceived() {
    }

    public void onRevMobAdNotReceived(String message) {
    }

    public void onRevMobAdDisplayed() {
    }
}
