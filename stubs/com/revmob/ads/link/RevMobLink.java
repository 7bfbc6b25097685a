/** Stand-in for the RevMob SDK: a link ad that was only logged. */
package com.revmob.ads.link;

public class RevMobLink {
}
