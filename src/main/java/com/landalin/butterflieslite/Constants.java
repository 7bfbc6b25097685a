/*
 * Collects fixed settings shared by the app: the list of background drawables, limits and defaults
 * for speed, size and object count, store link prefixes, package names and ad identifiers. Every
 * field is static final and is set once when the class loads.
 */
package com.landalin.butterflieslite;

public final class Constants
{
    /**
     * Positions in this array are the image indexes used elsewhere. RVAdapter builds one thumbnail
     * per entry and sizes its unlock table by imgs.length, so adding or removing an entry changes
     * both. Order is kept, so back1 is index 0 and back20 is index 19.
     */
    public static final int[] imgs = new int[]
    {
        R.drawable.back1,
        R.drawable.back2,
        R.drawable.back3,
        R.drawable.back4,
        R.drawable.back5,
        R.drawable.back6,
        R.drawable.back7,
        R.drawable.back8,
        R.drawable.back9,
        R.drawable.back10,
        R.drawable.back11,
        R.drawable.back12,
        R.drawable.back13,
        R.drawable.back14,
        R.drawable.back15,
        R.drawable.back16,
        R.drawable.back17,
        R.drawable.back18,
        R.drawable.back19,
        R.drawable.back20,
    };

    public static final String ENTRY_ID = "YOUR_ENTRY_ID";
    public final static int MAX_BUTTS = 13;
    /**
     * Each MIN/DEF/MAX set keeps MIN <= DEF <= MAX: speed is 5, 10, 20 and size is 200, 300, 450.
     * The object-count set below is 4, 8, 12.
     */
    public final static int MIN_SPEED = 5;
    public final static int DEF_SPEED = 10;
    public final static int MAX_SPEED = 20;
    public final static int MIN_SIZE = 200;
    public final static int DEF_SIZE = 300;
    public final static int MAX_SIZE = 450;
    public final static String SHARED_PREFS_NAME = "wallpaper_settings";
    public final static double MAX_ANGLE = 0.50;

    public final static int DEF_OBJECTS = 8; //default butterfly count
    public final static int MIN_OBJECTS = 4;
    public final static int MAX_OBJECTS = 12;

    public final static String APP_NAME = "com.landalin.butterflieslite";
    public final static String PRO_NAME = "com.landalin.butterflies";
    public final static String MY_AD_APP_NAME = "com.landalin.juice";

    public final static String BANNER_ID = "YOUR_BANNER_ID";

    public final static String BANNER320_ID = "YOUR_BANNER320_ID";
    public final static String BANNER468_ID = "YOUR_BANNER468_ID";
    public final static String BANNER640_ID = "YOUR_BANNER640_ID";
    public final static String BANNER720_ID = "YOUR_BANNER720_ID";

    public final static String GOOGLE = "Google";
    public final static String SAMSUNG = "Samsung";
    /**
     * MARKET is set to the GOOGLE string; SAMSUNG is the only other market name defined here.
     */
    public static final String MARKET = GOOGLE;

    /**
     * The site and market link prefixes end in "id=" or a trailing slash, ready for a package or
     * product id to be appended. The PAGE links are complete as they are.
     */
    public final static String GOOGLE_SITE_LINK = "http://play.google.com/store/apps/details?id=";
    public final static String GOOGLE_LANDALIN_PAGE = "market://search?q=pub:SampleSoft";
    public final static String GOOGLE_MARKET_LINK = "market://details?id=";

    public final static String SLIDEME_SITE_LINK = "http://play.google.com/store/apps/details?id=";
    public final static String SLIDEME_MARKET_LINK = "http://slideme.org/application/";
    public final static String SLIDEME_LANDALIN_PAGE = "http://slideme.org/user/sampledev";

    public final static String SAMSUNG_SITE_LINK = "http://play.google.com/store/apps/details?id=";
    public final static String SAMSUNG_MARKET_LINK = "samsungapps://ProductDetail/";
    public final static String SAMSUNG_LANDALIN_PAGE = "samsungapps://SellerDetail/sampleseller";

    public final static String APP_WALL = "http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID";
    public final static String HTML_BANNER = "<html><body style='margin:0;padding:0;'><script type='text/javascript' src='http://ad.leadboltads.net/show_app_ad.js?section_id=YOUR_SECTION_ID'></script></script></body></html>";


    public static final String STARTAPP_DEV_ID = "YOUR_STARTAPP_DEV_ID";
    public static final String STARTAPP_APP_ID = "YOUR_STARTAPP_APP_ID";

    public static final int BACKLOG = 50;
}
