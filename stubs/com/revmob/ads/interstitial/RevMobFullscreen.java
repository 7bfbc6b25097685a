/** Stand-in for the RevMob SDK: a fullscreen ad that was only logged. */
package com.revmob.ads.interstitial;

public class RevMobFullscreen {
}
