/*
 * A live wallpaper service whose engine draws a background image, a grid of swaying flowers and
 * the user's selected butterflies onto the wallpaper surface. Preferences (background index,
 * butterfly theme, double-tap setting) and the butterfly selection stored in the database feed
 * initObjects, which rebuilds all three layers; the same rebuild runs when the surface changes
 * size. Drawing runs through a Handler: mDraw calls drawFrame, which locks the canvas, calls
 * animate and posts itself again while the wallpaper is visible. A swipe sets a direction and
 * restarts a travel offset, and drawTouchPoint then shifts the layers on each frame until that
 * offset reaches 180. A quick double tap opens the settings activity.
 */
package com.landalin.butterflieslite;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.landalin.collections.Butterflies;
import com.landalin.collections.Objects;
import com.landalin.database.UnlockHelper;
import com.landalin.objects.Background;
import com.landalin.utilities.Mathematic;

public class WallpaperLive extends WallpaperService {

    @Override
    public void onCreate() 
    {
        super.onCreate();
    }
    
    @Override
    public void onDestroy() 
    {
        super.onDestroy();
    }
    
    @Override
    public Engine onCreateEngine() {
        // Each call returns a new engine, and each engine registers its own preference listener in
        // its constructor.
        return new WallpaperEngine();
    }
    
    class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener
    {
        /**
         * Selected butterfly numbers from the database are 1-based, so entry n picks butts[n - 1];
         * for example, a selection of 3 loads R.array.butterfly3. Valid entries are therefore 1 to
         * 15.
         */
        private Integer[] butts = {R.array.butterfly1, R.array.butterfly2, R.array.butterfly3, 
						R.array.butterfly4, R.array.butterfly5, R.array.butterfly6, 
						R.array.butterfly7, R.array.butterfly8, R.array.butterfly9, 
						R.array.butterfly10,R.array.butterfly11, R.array.butterfly12,
						R.array.butterfly13,R.array.butterfly14, R.array.butterfly15 }; 	// wczytuje dostepne obrazy motyli
        
		private final Handler mHandler = new Handler(); // handler do obslugi mDraw
        private boolean mVisible;						// czy tapeta jest obecnie widoczna
        
        private int screen_width;						// przechowuje szerokosc ekranu
        private int screen_height;						// przechowuje dlugosc ekranu
        private boolean land;							// sygnalizator, czy ekran jest w trybie landscape
        
        Background back;								// obrazek tła
        int imgIndex;									// index obrazka tła
        private String bTheme;
        Butterflies butterflies;						// klasa zajmująca się motylami
        Objects flowers;								// klasa zajmująca się kwiatuszkami
        TypedArray flowerList;							// lista zdjęc kwiatków
        long time;										// czas pierwszego tapnięcia w ekran
        int mDW;										// minimalna pożądana szerokość tapety
        int[] selectedButs;								// tablica przechowująca wybrane motyle
        int butkey;										// index wybranego motywu
        
        final int flowNumbers = 30;						// ilosc kwiatków na ekranie
        
        float offset;									// uzywany do kontroli ruchu ekranu, przy pomocy dotknięć ekranu
        float offsetMax;								// max ilosc offsetu
        float offsetSpeed;								// predkosc przesuwania ekranu
        float xOffset = 150f;
        int direct = 0;									// kierunek przesuwania elementow: 1 - gest w prawo, 0 - stoi, -1 - gest w lewo
        MySQLite dbHelper;								// klasa pomocnicza
        Mathematic math;								// klasa obliczeniowa
        boolean doubleTapSetup;							// ustawienie podwójnego tapnięcia
        int dxFlowers;
        
        private SharedPreferences mPrefs;				// globalna zmienna przechowująca preferencje aplikacji
        Context mContext;
        
        @SuppressLint("NewApi")
		WallpaperEngine() 
        {
             // Older API levels read the size through the deprecated getters. Either way, these
             // values only hold until onSurfaceChanged supplies the real surface size.
             if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
             {
            	 @SuppressWarnings("deprecation")
				Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            	 screen_width    = display.getWidth();
                 screen_height   = display.getHeight();
             }
             else
             {
                 Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                 Point size      = new Point();
                 display.getSize(size);
                 screen_width    = size.x;
                 screen_height   = size.y; 
             }
             
             math = new Mathematic();
             
             if(screen_width > screen_height)
            	 land = true;
             else
            	 land = false;
             
             // dbHelper must exist before the listener call below, because
             // onSharedPreferenceChanged reads the butterfly selection from it.
             dbHelper		= new MySQLite(getBaseContext(), Constants.MAX_BUTTS);
             mPrefs 		= PreferenceManager.getDefaultSharedPreferences(WallpaperLive.this);
             mPrefs.registerOnSharedPreferenceChangeListener(this); 
             // The listener is called directly, with no key, so that the constructor loads every
             // preference and builds all objects once. The key is never read, so any later
             // preference change rebuilds everything as well.
             onSharedPreferenceChanged(mPrefs, null);
             
             mContext		= getApplicationContext();
             WallpaperManager mWM = WallpaperManager.getInstance(mContext);
             mDW  = mWM.getDesiredMinimumWidth();
        }    	
        
        //-----------------------------------------------------------------------------------------------------
        @Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) 
		{
        	// indeks obrazka tła z preferencji
        	imgIndex			= prefs.getInt("back_key", 0);
        	// oznaczenie wybranego tła jako odblokowanego
        	UnlockHelper unlockHelper = new UnlockHelper(getBaseContext(), 
			   						Constants.imgs.length, Context.MODE_PRIVATE);
			// The background that is currently chosen is marked unlocked in "table_one" each time
			// the preferences are read.
			unlockHelper.update("table_one", imgIndex, "true");
			
			// ustawiamy liste kwiatków dla wybranego tła
          	chooseBack(imgIndex);
            
            // pobranie preferencji motyla i ustawienia podwójnego tapnięcia
            butkey				= prefs.getInt("b_key", 0);
            doubleTapSetup		= prefs.getBoolean("double_tap_setup", true);
            
            // pobranie wybranych motylków z bazy
            selectedButs = dbHelper.getSelected();
            
            // The rebuild runs for every preference change, whichever key changed.
            initObjects();
		}
        
        //-----------------------------------------------------------------------------------------------------
        private void initButterflies()
        {
         	// Butterflies are rebuilt from scratch with the current screen size on every call, so
         	// the earlier instance is destroyed first.
         	if(butterflies != null)
         		butterflies.Destroy();
         	butterflies = new Butterflies(screen_width,
        								  screen_height);
         	
         	// One butterfly is added for each selected entry, and each entry loads its own
         	// TypedArray of images.
         	for(int i=0; i < selectedButs.length; i++)
        	 butterflies.Add(getResources().obtainTypedArray(butts[selectedButs[i] - 1])); 

        	butterflies.setScreenDims();
        }
        
        /**
         * Advances offset by ofSpeed on each call until it reaches ofMax, and returns true on the
         * calls that advanced it. With 6 and 180 from drawTouchPoint, offset goes 0, 6, … 180,
         * which gives 30 true frames before it returns false.
         */
        private boolean isMoving(float ofSpeed, float ofMax)
        {
        	boolean mov = false;
        
        	if(offset < ofMax)
        	{
        		offset += ofSpeed;
        		mov = true;
        	}
        	return mov;
        }
        
        private void initFlowers()
        {
        	flowers = new Objects(screen_width, screen_height, 6, 180f);
        	
        	// 5 columns by 6 rows make 30 cells, with one flower per cell. On a 1080×1920 surface,
        	// the sectors are 216 by 320 pixels. The flower in column 2, row 1 has its centre
        	// drawn between x 432–648 and y 320–640, then it is shifted by half its bitmap size so
        	// the bitmap sits centred on that point.
        	int colls = 5;
        	int rows  = flowNumbers / colls;
        	
        	int xSectors = screen_width  / colls;
        	int ySectors = screen_height / rows;
        	
        	for(int j=0, flo=0; j < rows; j++)
        		for(int i = 0; i < colls; i++)
        		{
        			// losowanie kwiatka
        			int index = math.rndRange(0, flowerList.length() - 1);
        			// The cast requires every entry of the flower array to be a BitmapDrawable.
        			Drawable d = flowerList.getDrawable(index);
    				Bitmap flowPict = ((BitmapDrawable) d).getBitmap();
        			float x = math.rndRange(i*xSectors, (i+1)*xSectors) - flowPict.getWidth()/2;
        			float y = math.rndRange(j*ySectors, (j+1)*ySectors) - flowPict.getHeight()/2;
        			int size = math.rndRange(150, 250);
        			flowers.Add(flowPict, x, y, size);

        			// ustawienie amplitudy i kroku drgań
					int amp = math.rndRange(10, 30);
					int step = math.rndRange(1, 6);
					
        			// Amplitudes alternate by flower number. Even flowers get amp only as the
        			// first argument. Odd multiples of 3 (3, 9, 15, 21, 27) get it only as the
        			// second. The remaining odd flowers get it in both.
        			if(flo % 2 == 0)
						flowers.Get(flo).setAmplitude(amp, 0, step, 0);
					else
						if(flo % 3 == 0)
							flowers.Get(flo).setAmplitude(0, amp, step, 0);
						else
							flowers.Get(flo).setAmplitude(amp, amp, step, 0);
        			// flo counts across both loops, so it equals the number of flowers already
        			// added to this fresh Objects and addresses the flower just added.
        			flo++;
        		}
        }
        
        /**
         * Recycles the previous flower TypedArray before loading the one for this background. Only
         * indices 0–2 have flowers; any other index leaves flowerList null, and flowers are then
         * skipped. It also decodes the background bitmap, so index must lie within Constants.imgs.
         * On a preference change it runs twice: once from the listener (bitmap discarded) and once
         * from initBack.
         */
        private Bitmap chooseBack(int index)
        {
        	if(flowerList != null)
        		flowerList.recycle();
        	switch(index)
     	   {
     	   	case 0:		{flowerList = getResources().obtainTypedArray(R.array.chamomile);break;}
     	   	case 1:		{flowerList = getResources().obtainTypedArray(R.array.chrysanthemum);break;}
     	   	case 2:		{flowerList = getResources().obtainTypedArray(R.array.roses);break;}
     	   	
     	   	default:	{flowerList = null;break;}
     	   }
         
         return BitmapFactory.decodeResource(getResources(), 
        		 							 Constants.imgs[index]);
        }
        
        private void initBack()
        {
	 		// The old background is destroyed before the new bitmap is decoded.
	 		if(back != null)
	 		{
	       		back.Destroy();
	       		back = null;
	 		}
	 		back = new Background(chooseBack(imgIndex), screen_width, screen_height);
        }
        
        //-----------------------------------------------------------------------------------------------------
        private void initObjects()
        {
        	// System.gc only asks for a collection before the large bitmaps below are allocated.
        	System.gc();
       		offsetMax   	= 200f;
        	offsetSpeed 	= 6f;
        	
        	// The background is built first, because chooseBack sets the flowerList that the
        	// flower check below relies on.
        	initBack();
        	
        	if(flowerList != null)
        		initFlowers();
        	if(selectedButs!=null)
        		initButterflies();
        }

        //-----------------------------------------------------------------------------------------------------
        private void destroyObjects()
        {
        	if(back!=null) 
        		back.Destroy(); 
        	if(butterflies!=null)
        		butterflies.Destroy();

        	// With selectedButs null, animate, drawTouchPoint and initObjects all skip the
        	// butterflies until the surface changes or the preferences are read again.
        	selectedButs = null;
        }

        //-----------------------------------------------------------------------------------------------------
		@Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
    		// Touch events must be enabled or onTouchEvent receives nothing.
    		surfaceHolder.setFormat(PixelFormat.RGBA_8888);
    		setTouchEventsEnabled(true);
        }
        
        @Override
        public void onDestroy() {
            super.onDestroy();
            // After this, preference changes no longer rebuild objects for this engine, and no
            // more frames are scheduled.
            mHandler.removeCallbacks(mDraw);
            mPrefs.unregisterOnSharedPreferenceChangeListener(this);
        }
        
        @Override
        public void onVisibilityChanged(boolean visible) {
            // drawFrame reads mVisible to decide whether to schedule the next frame.
            mVisible = visible;
            if (visible) 
            {
                mHandler.post(mDraw);
            } 
            else 
            {
                mHandler.removeCallbacks(mDraw);
            }
        }
        
        //-----------------------------------------------------------------------------------------------------
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
           
            screen_width   = width;
            screen_height  = height;
            
            if(screen_width > screen_height)
            	 land = true;
             else
            	 land = false;

            // A new size or orientation rebuilds the background, the flower grid and the
            // butterflies for the new dimensions. The selection is read again, as a destroyed
            // surface has cleared it.
            selectedButs = dbHelper.getSelected();
            initObjects();
                
            // A single frame is posted here; drawFrame keeps the loop going only while mVisible is
            // true.
            mHandler.post(mDraw);
        }
        
        //-----------------------------------------------------------------------------------------------------
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }
        
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // With mVisible false, drawFrame will not post another frame.
            mVisible = false;
            mHandler.removeCallbacks(mDraw);
            // Releases the background and butterflies and clears the selection until the next
            // onSurfaceChanged.
            destroyObjects();
        }
        
        //-----------------------------------------------------------------------------------------------------
        float mxOffset   = 0; 									// przesuniecie tla w osi X
        float myOffset   = 0; 									// przesuniecie tla w osi Y
        float mxStep 	 = 0; 									// krok przesuniecia tla po przejsciu w inny pulpit
        float myStep 	 = 0; 									// krok przesuniecia tla po przejsciu w inny pulpit
        int	  mxPixels   = 0;  									// przesuniecie pomiedzy pulpitami w pixelach
        int	  myPixels   = 0;  									// przesuniecie pomiedzy pulpitami w pixelach

        /**
         * Stores the launcher's scroll values and requests a redraw.
         */
        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
        							 float xStep  , float yStep    ,
        							 int xPixels  , int   yPixels  ) 
        
        {
            super.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
            
            mxOffset   =  xOffset;
            myOffset   =  yOffset;
            mxStep     =  xStep;
            myStep     =  yStep;
            mxPixels   =  xPixels;
            myPixels   =  yPixels;
            
            mHandler.post(mDraw);
        }
        //-----------------------------------------------------------------------------------------------------
        boolean firstTouch 		 = false;						// flaga reagująca na podwójne dotkniecie w ekran
		float 	downX 			 = 0;							// zmienna przechowująca wartosc dotknecia w os X jeśli nastapi dotkniecie ekranu
    	float 	moveX 			 = 0;							// zmienna przechowująca wartosc przesuniecia w os X  
    	float 	upX 			 = 0;							// zmienna przechowująca wartosc puszczenia w os X
    	boolean moving 			 = false;						// flaga przesuwania ekranu

        @Override
        public void onTouchEvent(MotionEvent event) 
        {
        	final float x = event.getX();
        	final float y = event.getY();
        	
        	// kiedy nastąpiło dotknięcie ekranu - obsługa podwójnego dotknięcia
        	if(event.getAction() == MotionEvent.ACTION_DOWN)
        	{
                // With the double-tap setting on, two ACTION_DOWN events at most 300 ms apart open
                // the settings. A slower second tap starts a new timing instead.
                if(doubleTapSetup & firstTouch & (System.currentTimeMillis() - time <= 300))
                {
                	// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
                	// service context.
                	Intent preferences = new Intent(getBaseContext(), settingsactivity.class);
                	preferences.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	startActivity(preferences);
                	// Clearing the flag makes a third tap start a new timing instead of opening
                	// the settings again.
                	firstTouch = false;
                }
                else
                {
                	firstTouch = true;
                	time = System.currentTimeMillis();
                	Log.e("** SINGLE  TAP**", " First Tap time  " + time);
                }

            	// A new touch only resets travel once the previous shift has finished; a tap
            	// during motion keeps the current direction and offset.
            	if(!moving)
            	{
            		direct = 0;
            		downX  = x;
            		// drawTouchPoint advances offset on every frame from here, even while direct
            		// is 0. The longer the finger stays down, the less travel remains after
            		// ACTION_UP; after 30 held frames, nothing moves.
            		offset = 0;
            		// flowers exists only when a flower list was loaded, so its offset is reset
            		// under the same check.
            		if(flowerList != null)
            			flowers.offsetX = 0;
            	}
        	}
        		        	
        	// Moves are ignored; only the down and up positions decide the direction.
        	if(event.getAction() == MotionEvent.ACTION_MOVE)
            {
        		
            }
        	
        	if(event.getAction() == MotionEvent.ACTION_UP)
        	{
        		upX  = x;

        		
        		// The sign of the swipe picks the direction. Down at 300 and up at 500 gives moveX
        		// 200 and direct 1; equal positions give 0, so nothing shifts.
        		moveX = upX - downX;
        		
        		if(moveX > 0)
            		direct = 1;
            	else if(moveX < 0)
            		direct = -1;
            	else
            		direct = 0;
        		
            	downX = upX;
            }
            super.onTouchEvent(event);        
        }
        
        //-----------------------------------------------------------------------------------------------------
        void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();
           
            Canvas c = null;
            try 
            {
                // lockCanvas can return null when the surface is not ready. Drawing is then
                // skipped, but the next frame is still scheduled below.
                if ((c = holder.lockCanvas()) != null) 
                {
                	animate(c);
                }
            } 
            finally 
            {
                if (c != null) 
                {
                	try
                	{
                		// An IllegalArgumentException from posting the canvas is swallowed, so the
                		// frame loop continues.
                		holder.unlockCanvasAndPost(c);
                	}
                	catch (IllegalArgumentException ex){}
                }
            }
            // Removing any queued mDraw before posting keeps at most one frame pending. Extra
            // posts from onOffsetsChanged, onSurfaceChanged or visibility changes therefore do not
            // speed up the loop.
            mHandler.removeCallbacks(mDraw);
            if (mVisible) 
            {
                mHandler.post(mDraw);
            }
        }
        
        //-----------------------------------------------------------------------------------------------------
        private void animate(Canvas canvas)
        {
 
            // Layers are drawn back to front: background, flowers, butterflies. After that, the
            // shifts for the next frame are applied.
            if(back != null)
            	back.backDraw(canvas);
        	
        	if(flowerList != null)
        	{
        		// A new random value from 1000 to 5000 is passed to vibroDraw on every frame.
        		int t = math.rndRange(1000, 5000);
        		flowers.vibroDraw(canvas, t);
        	}
        	
        	// The check is on selectedButs rather than butterflies, because destroyObjects clears
        	// the selection but leaves the destroyed butterflies object in place.
        	if(selectedButs != null)
        	{
        		butterflies.Draw(canvas);
        		butterflies.moveAngle();
        	}
                       
            drawTouchPoint(canvas);
        }
        
        //-----------------------------------------------------------------------------------------------------
        private final Runnable mDraw = new Runnable() {
            public void run() {
                drawFrame();
            }
        };
        
        
    //-----------------------------------------------------------------------------------------------------
 void drawTouchPoint(Canvas c) 
 {
  
	// Runs once per frame. It consumes one 6-pixel step of the 180 travel set up by onTouchEvent.
	moving = isMoving(6f, 180f);
    	
	// Flowers are shifted on every frame in the current direction, even after travel ends; the
	// background and butterflies move only while travel remains.
	if(flowerList != null)
		flowers.ShiftX(direct, true);			
	
	if(moving)
	{
		if(back != null)
			back.ShiftX(direct, 2);
		
		if(selectedButs != null)
			butterflies.Move(direct * 12f, 0f);
	}
 }
}
}
