/*
 * Hosts the game. onCreate fills shared state on C (activity, context, keys, in-app item ids,
 * fonts, paths and build version), shows a MonoGLSurfaceView, and starts billing, Kakao and ads.
 * Launch extras type and link, set by push notifications, are copied into C. Purchase results are
 * parsed in onActivityResult and passed on as CHECK_IAB. Back and menu keys go to C.setKeyEvent,
 * and volume keys control the music stream. The screen is kept on only while the activity is
 * resumed.
 */
package com.evbevan.omok;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.MobileAds;
import com.evbevan.common.C;
import com.evbevan.common.MonoGLSurfaceView;
import com.evbevan.common.SoundManager;
import com.evbevan.common.kakao.KakaoManager;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MainActivity extends Activity  implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener
{
	static {
		// Loads the native "omok" library when the class is initialized, before any activity
		// method runs.
		System.loadLibrary("omok");
	}

	MonoGLSurfaceView glView = null;
	private AudioManager audioManager;
	private int titleHeight = 0;
	boolean enabled = false;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Only results taken by the billing helper are parsed. Those are read from data without a
		// null check.
		if (!C.iabHelper.handleActivityResult(requestCode, resultCode, data))
		{
			// not handled by iabHelper
			super.onActivityResult(requestCode, resultCode, data);
		}
		else
		{
			// A RESPONSE_CODE of 0, which is also the default when the extra is absent, counts as
			// success. Any other code sends nothing.
			int errorCode = data.getIntExtra("RESPONSE_CODE", 0);
			if (errorCode == 0)
			{
				String receipt = data.getStringExtra("INAPP_PURCHASE_DATA");
				String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
				String itemId, orderId;
				try
				{
					JSONObject jsonReceipt = new JSONObject(receipt);
					// orderId falls back to "test" when the receipt has no orderId or it is JSON
					// null.
					orderId = "test";
					if( !jsonReceipt.isNull("orderId") )
						orderId = jsonReceipt.getString("orderId");
					// getString throws when productId is missing. The catch then only prints the
					// trace, and no CHECK_IAB is sent.
					itemId = jsonReceipt.getString("productId");
					// Example: orderId "A1" and productId "g.omok.star_01" send
					// "A1|g.omok.star_01|<receipt JSON>^<signature>".
					if(orderId.length() > 0 && itemId.length()> 0)
						C.sendMobNotification("CHECK_IAB", orderId + "|" +  itemId + "|" + receipt + "^" + signature );
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The empty body keeps the default back behaviour from finishing the activity.
	 */
	@Override
	public void onBackPressed()
	{
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		C.stopVideo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		C.mainActivity = this;
		C.mainContext = this;
		C.APP_KEY = "YOUR_BASE64_PUBLIC_KEY";
		C.CAULY_APP_CODE = "YOUR_CAULY_APP_CODE";
		C.INMOBI_APP_CODE = "YOUR_INMOBI_APP_CODE";
		
		C.IAB_ITEMS.add("g.omok.star_01");
		C.IAB_ITEMS.add("g.omok.star_03");
		C.IAB_ITEMS.add("g.omok.star_10");
		C.IAB_ITEMS.add("g.omok.star_20");
		C.IAB_ITEMS.add("g.omok.star_50");
		
		C.FONT_MAP.put("LightFont", Typeface.createFromAsset(getAssets(), "NanumSquareR_mini.ttf"));
		C.FONT_MAP.put("BoldFont", Typeface.createFromAsset(getAssets(), "NanumSquareEB_mini.ttf"));
		
		// These extras come from the intent built in GCMIntentService.showNotification. A missing
		// extra leaves the previous value in C untouched.
		Intent intent = getIntent();
        String linkType = intent.getStringExtra("type");
        String linkID = intent.getStringExtra("link");
        if( linkType != null )
        	C.launchLinkType = linkType;
        if( linkID != null )
        	C.launchLinkID = linkID;
        C.logDebug("MainActivity OnCreate. " + linkID);

		// glView starts null on every new instance, so this setup runs on each onCreate of a fresh
		// activity.
		if (glView == null)
		{
			C.setAssetManager(getAssets());
			SoundManager.initSoundManager(getAssets());

			// initialize path
			String	externalPath;
			
			// The cache path prefers the external cache, then the internal cache, then "<external
			// files dir>/omok".
			if (getExternalCacheDir() != null) 
				externalPath = getExternalCacheDir().getAbsolutePath();
			else if( getCacheDir() != null)
				externalPath = getCacheDir().getAbsolutePath();
			else 
				externalPath = getExternalFilesDir(null).getAbsolutePath() + "/omok";
			
			C.SetCachePath(externalPath);
			C.SetDocumentsPath(getExternalFilesDir(null).getAbsolutePath() + "/omok");

			// get build version
			try
			{
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				C.buildVersion = pInfo.versionName;
			}
			catch (PackageManager.NameNotFoundException e)
			{
				// If the package lookup fails, C.buildVersion keeps whatever value it already had.
				C.logWarn(e.getMessage());
			}

			C.logDebug("Init GLView");

			// The GL view becomes the whole content of the activity, and rendering happens inside
			// it.
			glView = new MonoGLSurfaceView(this);
			setContentView(glView);

			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// This ties the hardware volume keys to the music stream even when no sound is
			// playing. onKeyDown adjusts the same stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

			C.initIab();
			
			KakaoManager.getKakao(this);
		}
		
		//admob application ID
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		//admob interstitial ad id
		C.initInterstitialAd("YOUR_ADMOB_INTERSTITIAL_ID");
		
		//exit page banner
		C.newBannerAdView("exit", "YOUR_ADMOB_EXIT_BANNER_ID", "YOUR_EXIT_BANNER_CODE");
		//observe page banner
		C.newBannerAdView("observe", "YOUR_ADMOB_OBSERVE_BANNER_ID", "YOUR_OBSERVE_BANNER_CODE");
		//rank page banner 
		C.newBannerAdView("ranking", "YOUR_ADMOB_RANKING_BANNER_ID", "YOUR_RANKING_BANNER_CODE");
		//user info page banner
		C.newBannerAdView("user_info", "YOUR_ADMOB_USER_INFO_BANNER_ID", "YOUR_USER_INFO_BANNER_CODE");
		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		C.logDebug("MainActivity OnDestroy.");

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// dispose iabHelper
		if (C.iabHelper != null)
			C.iabHelper.disposeWhenFinished();
		// The reference is cleared after disposal is requested, so later code sees no helper.
		C.iabHelper = null;		

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		int action = event.getAction();
		
		// Only ACTION_DOWN is dispatched. Any other action is consumed by the final return true.
		if (action == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			
			// Back and menu are handed to C with their key code and action and consumed here, so
			// the system never handles them.
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_MENU:
				C.setKeyEvent(keyCode, action);
				return true;
			case KeyEvent.KEYCODE_VOLUME_UP:
				// Raises or lowers the music stream by one step and shows the system volume UI.
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,  AudioManager.FLAG_SHOW_UI);
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,  AudioManager.FLAG_SHOW_UI);
				return true;
			// Unlisted key codes return false so the system can process them.
			default:
				return false;
			}
		}

		return true;

	}

	@Override
	protected void onPause()
	{
		super.onPause();

		C.logDebug("MainActivity OnPause. ");
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	@Override
	public void onPrepared(MediaPlayer vp)
	{
		// Videos play once and do not loop. onCompletion then calls C.stopVideo.
		vp.setLooping(false);
	}

	@Override
	protected void onRestart()
	{

		super.onRestart();
		C.logDebug("MainActivity OnRestart. ");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		C.logDebug("MainActivity OnResume. ");

		// The keep-screen-on flag is set here and cleared in onPause and onDestroy, so it holds
		// only while the activity is in the foreground.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Each resume rechecks the Kakao login through KakaoManager.checkLogin.
		KakaoManager.checkLogin();
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		C.logDebug("MainActivity OnSaveInstanceState.");

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		C.logDebug("MainActivity OnStart. ");

	}

	@Override
	protected void onStop()
	{
		super.onStop();
		C.logDebug("MainActivity OnStop. ");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		C.logDebug("MainActivity OnWindowFocusChanged. ");

		if (hasFocus)
		{
			Rect rectgle= new Rect(); 
			Window window= getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
			// The top of the visible frame is the height taken above the app's content, for
			// example 48 px, and it is passed on to C. It is measured only when focus is gained.
			titleHeight = rectgle.top; 
			C.setTitleHeight(titleHeight);
		}

	}
}
