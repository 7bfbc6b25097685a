package com.landalin.butterflieslite;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.util.Log;

import com.calldorado.Calldorado;
import com.landalin.activities.WallpaperSettings;
import com.landalin.database.UnlockHelper;

public class settingsactivity extends WallpaperSettings {

	Preference.OnPreferenceClickListener clickListener; // przechwytuje, sprawdza i przetwarza wybrany kliknięty element listy
	
	/**
	 * The same value is used as the request code and as the "key" extra. onActivityResult matches
	 * on it.
	 */
	public static int BACK		= 0; // predefiniowany nr okna aktywnosci dla tła dla RecycledViewActivity 
	UnlockHelper unlockHelper;
	
	public settingsactivity(){
		super();
		// One listener serves all three preferences and tells them apart by key. Returning true
		// marks every click as handled.
		clickListener = new Preference.OnPreferenceClickListener() 
		{
			public boolean onPreferenceClick( final Preference preference) 
			{
                String prefKey = preference.getKey();		// pobranie kliknietej preferencji 

				Log.i("prefKey= ", prefKey);
                // kliknieto ustawienia Calldorado
				if ( prefKey.equalsIgnoreCase("call_id" ) ) 
				{
				    Calldorado.createCalloradoSettingsActivity(settingsactivity.this);
				}
			
				// kliknieto przycisk innych aplikacji
				if ( prefKey.equalsIgnoreCase( "more_apps" ) ) 
					adverts.openLink( );
				
				// kliknieto przycisk zmiany tła
				if ( prefKey.equalsIgnoreCase("back_key" ) ) 
				{
                    //wywoluje Activity z RecycledView
				 	Intent intent_list = new Intent(settingsactivity.this, RecycledViewActivity.class);
				 	
	 				intent_list.putExtra( "key", BACK);
 				
	 				startActivityForResult( intent_list, BACK );
				}
			return true;
			}
		};
		
	}
	
	/**
	 * Przypisuje akcje kliknięcia preferencjom
	 */
	@Override
	protected void onCreate(Bundle icicle) 
    {
    	super.onCreate(icicle);
               
    	//identyfikacja przycisków i nadanie akcji ich kliknięciu
        Preference callID = findPreference( "call_id" );
        // The keys call_id, more_apps and back_key must all exist in the loaded preference screen,
        // because the listener is set directly on the findPreference result.
        callID.setOnPreferenceClickListener(clickListener);
         
        Preference  freeApp = findPreference("more_apps");
        freeApp.setOnPreferenceClickListener(clickListener);

        Preference backImg = findPreference("back_key");
        backImg.setOnPreferenceClickListener(clickListener);
  
    }
    
 	/**
	 *  obsługa wyboru tła: zablokowane tło wymaga obejrzenia reklamy, odblokowane zostaje zapisane
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		unlockHelper = new UnlockHelper(settingsactivity.this, 
						Constants.imgs.length, MODE_PRIVATE);

    	if(requestCode==BACK)
		{
			// jesli wszystko ok, zamieniam wybrane na aktualnie wybrane
			if (resultCode == RESULT_OK && data != null) 
			{
				// The value is -1 when the list activity returns no index.
				int index = data.getIntExtra("img_index", -1);
				boolean unlocked_back = unlockHelper.get("table_one", index);
				Log.e("unlocked_back= ", Boolean.toString(unlocked_back));

				// sprawdzamy czy tło jest odblokowane
				if(!unlocked_back)
				{
					// nie - zapamietanie tła do odblokowania i reklama
					prefs.edit().putString("key_to_unlock", "back_key").commit();

					prefs.edit().putInt("value_to_unlock", index).commit();

					adverts.showRewardedVideoAds();
				}
				else
				{
					// tak - zapisanie wybranego tła
					prefs.edit().putInt( "back_key", index).commit();
				}
			}
		}
    }
}
