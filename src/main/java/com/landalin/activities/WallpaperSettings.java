/*
 * Hosts the wallpaper's preference screen together with a banner and promotion buttons. onCreate
 * loads the preference XML, sets the layout and banner from the ads_network string, starts Unity
 * ads, and then wires the pro, Facebook, Twitter and share buttons to onClick. The shared Advert
 * instance receives lifecycle events from onBackPressed, onResume, onPause and onDestroy, chosen
 * by the same network string. The activity listens on the screen's preferences file from onCreate
 * until onDestroy.
 */
package com.landalin.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.landalin.advert.Advert;

import java.util.List;

public class WallpaperSettings extends PreferenceActivity
                            implements View.OnClickListener,
                            SharedPreferences.OnSharedPreferenceChangeListener {
    Intent intent;
    /**
     * Set to this activity in onCreate.
     */
    private WallpaperSettings _self = null;
    public SharedPreferences prefs = null;
    Button shareButton;
    Button proButton;
    Button fbButton;
    Button twitButton;
    Button vkButton;
    String adsNetwork;
    /**
     * Both values are read from the default preferences file in onCreate, with defaults of false
     * and 0.
     */
    Boolean myAdsClick;
    long prevShowTime;
    long currentTime;
    final long videoShowPeriod = 180000;
    public Advert adverts;
    boolean isProVersion;

    //  [START lifecycle methods]
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle icicle) {
  	  super.onCreate(icicle);
  	  _self = this; 
  	  // prefs reads the app's default preferences file, while the name set on the next line makes
  	  // the preference screen read and write the wallpaper_settings file instead.
  	  prefs =
                PreferenceManager.getDefaultSharedPreferences(this);
      // Must run before addPreferencesFromResource so that the inflated preferences bind to this
      // named file.
      getPreferenceManager().setSharedPreferencesName("wallpaper_settings");
  	  addPreferencesFromResource(R.xml.wallpaper_settings);

        myAdsClick = prefs.getBoolean("my_ads_click",false);
        prevShowTime = prefs.getLong("prev_show_time",0);

        adverts=new Advert(this,null);

        adsNetwork = getResources().getString(R.string.ads_network);
        // A PreferenceActivity needs its content layout to hold a ListView with id android:list,
        // so each layout chosen here must contain one, along with the button ids looked up below.
        if (adsNetwork.equalsIgnoreCase("appodeal")) {
            setContentView(R.layout.main_appodeal);
            adverts.initAppodeal(R.id.appodealBannerView,getResources().getString(R.string.appodeal_app_key));
            adverts.show(Advert.APPODEAL_VIEW);
        }
        else if (adsNetwork.equalsIgnoreCase("admob")) {
            setContentView(R.layout.main_admob);
            adverts.initAdMob(R.id.adView);
            adverts.show(Advert.ADMOB);
        }
        else if (adsNetwork.equalsIgnoreCase("revmob")) {
            setContentView(R.layout.main_revmob);
            adverts.startRevMobSession(getResources().getString(R.string.revmob_app_key),R.id.bannerLayout);
        }

        // Unity ads are set up whatever network is chosen, and onResume forwards UNITY
        // unconditionally.
        adverts.initUnity3dAds(getResources().getString(R.string.unity3d_id));

  	  // Registers on the manager's named file; onDestroy unregisters from the same object.
  	  getPreferenceManager().getSharedPreferences()
  	      .registerOnSharedPreferenceChangeListener(this);

  	    proButton = findViewById(R.id.proButton);
  		proButton.setClickable(true);
  		proButton.setOnClickListener(this);

        // parseBoolean returns true only for the text true, ignoring case, so any other value
        // selects the free-app label and the advert link in onClick.
        isProVersion = Boolean.parseBoolean(getResources().getString(R.string.is_pro_version));
        if (isProVersion) {
            proButton.setText(R.string.pro_button);
        }
        else {
            proButton.setText(R.string.free_app);
        }

  		fbButton = findViewById(R.id.fbButton);
  		fbButton.setClickable(true);
  		fbButton.setOnClickListener(this);

  		twitButton = findViewById(R.id.twitButton);
  		twitButton.setClickable(true);
  		twitButton.setOnClickListener(this);

  		shareButton = findViewById(R.id.shareButton);
  		shareButton.setClickable(true);
  		shareButton.setOnClickListener(this);

        // Greys out the shake checkbox if the XML defines it; a null result means no preference
        // has that key, and the step is skipped.
        CheckBoxPreference shakePref = (CheckBoxPreference)findPreference("shake");
        if (shakePref != null) {
            shakePref.setEnabled(false);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (adsNetwork.equalsIgnoreCase("revmob")) {
            adverts.onBackPressed(Advert.REVMOB);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in onCreate, so no
        // change callback reaches a destroyed activity.
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);

        if (adsNetwork.equalsIgnoreCase("revmob")) {
            adverts.onDestroy(Advert.REVMOB);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adsNetwork.equalsIgnoreCase("appodeal")) {
            adverts.onResume(Advert.APPODEAL_VIEW);
        }
        else if (adsNetwork.equalsIgnoreCase("revmob")) {
            adverts.onResume(Advert.REVMOB);
        }
        // StartApp and Unity receive resume events whatever network is set; onPause forwards
        // StartApp but not Unity.
        adverts.onResume(Advert.STARTAPP);
        adverts.onResume(Advert.UNITY);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (adsNetwork.equalsIgnoreCase("revmob")) {
            adverts.onPause(Advert.REVMOB);
        }
        adverts.onPause(Advert.STARTAPP);
    }

    /**
     * Required by the listener interface; change events arrive here, but no action is taken.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
    }
    //  [END lifecycle methods]

  //  [callback methods]
    @Override
    public void onClick(View v) {
        Button b = (Button) v;
        // A new view intent is stored in the field on every click, but only the pro branch
        // launches it.
        intent = new Intent(Intent.ACTION_VIEW);
        if (b.getId() == proButton.getId()) {
            // A pro build opens the store page named by pro_app_name; a free build lets Advert
            // open its own link.
            if (isProVersion) {
                intent.setData(Uri.parse("market://details?id=" + getResources().getString(R.string.pro_app_name)));
                startActivity(intent);
            }
            else {
                adverts.openLink();
            }
        }
        else if (b.getId() == shareButton.getId()) {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/plain");
            String theBody = "";
            theBody = getResources().getString(R.string.share_message);
            // Share text is the share_message resource followed by the store URI built from
            // pack_name.
            theBody += "market://details?id=" + getResources().getString(R.string.pack_name);
            email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.wallpaper_name));
            email.putExtra(Intent.EXTRA_TEXT, theBody);
            startActivity(Intent.createChooser(email, "Share via"));
        }
        else if (b.getId() == fbButton.getId()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String marketLink = "http://play.google.com/store/apps/details?id=" + getResources().getString(R.string.pack_name);
            intent.putExtra(Intent.EXTRA_TEXT, marketLink);
            final PackageManager pm = v.getContext().getPackageManager();

            // send the link straight to the first Facebook activity that accepts it, if any
            final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
            for (final ResolveInfo info: matches) {
                // Matches on the activity class name; if no name contains facebook, the click does
                // nothing.
                if (info.activityInfo.name.contains("facebook")) {

                    final ActivityInfo activity = info.activityInfo;
                    final ComponentName name = new ComponentName(activity.applicationInfo.packageName,
                            activity.name);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.setComponent(name);

                    v.getContext().startActivity(intent);
                    break;
                }
            }

        }
        else if (b.getId() == twitButton.getId()) {
            postToTwitter();
        }
    }

    /**
     * Same flow as the menu screen: the tweet URL is pinned to the last installed com.twitter
     * package that handles it, or left for the system to resolve if none does.
     */
    private void postToTwitter() {
        String message;
        String twitterUrl;

        message = getResources().getString(R.string.twit_message);
        message += "http://play.google.com/store/apps/details?id="+getResources().getString(R.string.pack_name);
        twitterUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", message,"");

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                intent.setPackage(info.activityInfo.packageName);
            }
        }
        startActivity(intent);

    }

}
