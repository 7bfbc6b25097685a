/*
 * Shows the live wallpaper's menu screen. onCreate picks a layout and banner setup from the
 * ads_network string resource, then registers this activity as the click listener for the menu
 * buttons. onClick tells the buttons apart by view id: one opens a store search, one starts the
 * live wallpaper picker, and the others build ACTION_SEND or ACTION_VIEW intents for email,
 * sharing, Facebook and Twitter. All methods share one Advert instance, and the lifecycle
 * callbacks forward events to it only for the network named by that same string.
 */
package com.landalin.activities;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.landalin.advert.Advert;

import java.util.List;

public class WallpaperMenuActivity extends Activity implements View.OnClickListener {

	/**
	 * Only the set-wallpaper branch of onClick uses this field; the other branches declare local
	 * intents with the same name, which hide it.
	 */
	Intent intent;
	Button freeAppButton, landalinButton, setButton, contactButton,
			fbButton, twitButton, shareButton, vkButton,
			exitButton;
	Button rateButton;
	/**
	 * The store prefixes are completed by appending myPackName, so marketLink plus the package
	 * name gives this app's details URI.
	 */
	String myPackName, myAppName, landalinPage, marketLink, siteLink;
	Advert adverts;
	String adsNetwork;

    LinearLayout layout_2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		intent = new Intent();

        // Created before any layout is set, but each init call below needs view ids from the
        // chosen layout, so setContentView must come first in every branch.
        adverts=new Advert(this,null);
        adsNetwork = getResources().getString(R.string.ads_network);
        // setContentView is called only inside these branches, so ads_network must equal one of
        // the three names, ignoring case, for the findViewById calls below to find anything.
        if (adsNetwork.equalsIgnoreCase("appodeal")) {
            setContentView(R.layout.menu_appodeal);
            adverts.initAppodeal(R.id.appodealBannerView,getResources().getString(R.string.appodeal_app_key));
            adverts.show(Advert.APPODEAL_VIEW);
        }
        else if (adsNetwork.equalsIgnoreCase("admob")) {
            setContentView(R.layout.menu_admob);
            adverts.initAdMob(R.id.adView);
            adverts.show(Advert.ADMOB);
        }
        else if (adsNetwork.equalsIgnoreCase("revmob")) {
            setContentView(R.layout.menu_revmob);
            adverts.startRevMobSession(getResources().getString(R.string.revmob_app_key),R.id.bannerLayout);
        }

        // StartApp is set up whatever network is chosen, which is why onBackPressed, onResume and
        // onPause always forward STARTAPP.
        adverts.initStartApp(getResources().getString(R.string.start_app_id));

		myPackName = getResources().getString(R.string.pack_name);
		myAppName = getResources().getString(R.string.wallpaper_name);
		landalinPage = "market://search?q=pub:ExamplePublisher";
		marketLink = "market://details?id=";
		siteLink = "http://play.google.com/store/apps/details?id=";

		// Each layout chosen above must contain these ids; otherwise findViewById returns null and
		// the setClickable call throws a NullPointerException.
		freeAppButton = findViewById(R.id.freeAppButton);
		freeAppButton.setClickable(true);
		freeAppButton.setOnClickListener(this);

		landalinButton = findViewById(R.id.landalinButton);
		landalinButton.setClickable(true);
		landalinButton.setOnClickListener(this);

		setButton = findViewById(R.id.setButton);
		setButton.setClickable(true);
		setButton.setOnClickListener(this);

		contactButton = findViewById(R.id.contactButton);
		contactButton.setClickable(true);
		contactButton.setOnClickListener(this);

		exitButton = findViewById(R.id.exitButton);
		exitButton.setClickable(true);
		exitButton.setOnClickListener(this); 

        fbButton = findViewById(R.id.fbButton);
        fbButton.setClickable(true);
        fbButton.setOnClickListener(this);

        twitButton = findViewById(R.id.twitButton);
        twitButton.setClickable(true);
        twitButton.setOnClickListener(this);

        shareButton = findViewById(R.id.shareButton);
        shareButton.setClickable(true);
        shareButton.setOnClickListener(this);

	}
	
    /**
     * getActiveNetworkInfo returns null when no network is active, and that case counts as
     * offline, the same as a network that is neither connected nor connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
            (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }	
	
	@Override
	public void onBackPressed() {
		// super runs first, so the activity is already finishing when the ad SDKs receive the back
		// event.
		super.onBackPressed();
        if (adsNetwork.equalsIgnoreCase("revmob")) {
            adverts.onBackPressed(Advert.REVMOB);
        }
        adverts.onBackPressed(Advert.STARTAPP);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        if (adsNetwork.equalsIgnoreCase("revmob")) {
            adverts.onDestroy(Advert.REVMOB);
        }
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
        adverts.onResume(Advert.STARTAPP);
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
	 * Builds a tweet-intent web URL holding the message and the store link. If an installed
	 * activity from a com.twitter package handles it, the intent is pinned to that package. The
	 * loop does not stop early, so the last match wins. With no match, the plain view intent is
	 * left for the system to resolve.
	 */
	private void postToTwitter() {
		String message;
		String twitterUrl;

		message = getResources().getString(R.string.twit_message);        
		message += "http://play.google.com/store/apps/details?id=" + myPackName;
		// The url parameter is filled with an empty string, so the store link travels only inside
		// the text parameter.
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

	@Override
	public void onClick(View v) {
		// Every view registered with this listener is a Button, so the cast holds; the branches
		// are chosen by comparing view ids.
		Button b = (Button) v;
		if (b.getId() == freeAppButton.getId()) {
			adverts.openLink();
		}
		else if (b.getId() == landalinButton.getId()){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(landalinPage));
			startActivity(intent);
		} 
		else if (b.getId() == setButton.getId()) {
			// API 16+ can open this wallpaper's preview directly; older versions only get the chooser
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				String pack_name = getResources().getString(R.string.pack_name);
				String class_name = getResources().getString(R.string.class_name);
				// Asks the system preview to open this wallpaper's service component, which is
				// named by the pack_name and class_name resources.
				intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER );
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(pack_name, class_name));
			} else {
                String choose_message = getResources().getString(R.string.choose_message);
                choose_message += getResources().getString(R.string.wallpaper_name);
				Toast.makeText(this, choose_message, Toast.LENGTH_LONG).show();
				intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			}
			// The same intent field is reused on every click, and each branch above sets its
			// action again before it is launched.
			startActivityForResult(intent, 0);            	
		} 
		else if (b.getId() == contactButton.getId()) {
			Intent email = new Intent(Intent.ACTION_SEND);
			email.setType("text/plain");
			String theBody = "";
			email.putExtra(Intent.EXTRA_SUBJECT, myAppName);
			email.putExtra(Intent.EXTRA_TEXT, theBody);
			String[] emails = { "contact@mail.example" };
			email.putExtra(Intent.EXTRA_EMAIL, emails);
			// createChooser makes the user pick a sending app, even if a default is set.
			startActivity(Intent.createChooser(email, "Share via"));
		} 
		else if (b.getId() == shareButton.getId()) {
			Intent email = new Intent(Intent.ACTION_SEND);
			email.setType("text/plain");
			String theBody = ""; 
			theBody = getResources().getString(R.string.share_message);
			// Share text is the share_message resource followed by the store URI for this package.
			theBody += marketLink + myPackName;
			email.putExtra(Intent.EXTRA_SUBJECT, myAppName);
			email.putExtra(Intent.EXTRA_TEXT, theBody);
			startActivity(Intent.createChooser(email, "Share via"));
		} 
		else if (b.getId() == exitButton.getId()) {
            // show is called with REVMOB whichever network was configured, and then finish closes
            // the menu.
            adverts.show(Advert.REVMOB);
			finish();
		} 
		else if (b.getId() == fbButton.getId()) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
            String marketLink = "http://play.google.com/store/apps/details?id=" + myPackName;
			intent.putExtra(Intent.EXTRA_TEXT, marketLink);
			final PackageManager pm = v.getContext().getPackageManager();

			// send the link straight to the first Facebook activity that accepts it, if any
			final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
			for (final ResolveInfo info: matches) {
				// Matches on the activity class name, not the package name; if no name contains
				// facebook, nothing is started.
				if (info.activityInfo.name.contains("facebook")) {

					final ActivityInfo activity = info.activityInfo;
					final ComponentName name = new ComponentName(activity.applicationInfo.packageName,
							activity.name);
					// The launcher category, the new-task flags and the explicit component are set
					// only after a matching activity is found, just before it is started.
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
}
