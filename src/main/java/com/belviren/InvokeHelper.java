/*
 * Static Android-side entry points for a Cocos2d-x Lua game: device and app info, a cached storage
 * path, in-app purchase, email and browser intents, social login and requests, rating prompts,
 * native dialogs and several ad SDKs. Most methods that show UI or start activities wrap the work
 * in a Runnable posted with runOnUiThread, so a caller on another thread returns at once. Results
 * for Lua go back through integer callback ids passed to other helpers, or through runOnGLThread.
 * Every method shares the static context activity, and readiness checks answer with the strings
 * "1" or "0" rather than booleans.
 */
package com.belviren;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.belviren.facebook.Facebook;
import com.belviren.iab.GoogleIabManager;
import com.belviren.tools.Functions;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kskkbys.rate.RateThisApp;
import com.unity3d.ads.UnityAds;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VunglePub;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvokeHelper {
	
    private static final String TAG = InvokeHelper.class.getName();
	private static String macAddress = null;
	/**
	 * The host activity, which must be assigned before use; most methods dereference it without a
	 * null check, and only getDeviceID, getMacAddress and openWifi guard against null.
	 */
	public static AppActivity context = null;
	/**
	 * Holds only the most recent interstitial, because each googleAdInterstitial call replaces it
	 * with a new one.
	 */
	private static InterstitialAd interstitialAd;
	private static FacebookAdActivity facebookAdActivity;
	private static UnityAdsActivity unityAdsActivity;

	/**
	 * Fetched once, when the class initializes, and shared by every Vungle method below.
	 */
	private static final VunglePub vunglePub = VunglePub.getInstance();

	public static boolean ExitGame() {
		return false;
	}
	

	public static String getVersionType() {
		return "production";
	}
	
	/**
	 * Picks the production or test resource address from Constants.isProduction(); getScriptURL
	 * makes the same choice for the script archive.
	 */
	public static String getVersionURL() {
		if( Constants.isProduction()) {
			return "https://resources.example/slots/gitversion";
		} else {
			return "https://resources.example/slots/test_gitversion";
		}
	}
	
	public static String getScriptURL() {
		if( Constants.isProduction()) {
			return "https://resources.example/slots/game.zip";
		} else {
			return "https://resources.example/slots/test_game.zip";
		}
	}
	
    /**
     * Returns the manifest versionName, or an empty string if the package lookup throws
     * NameNotFoundException.
     */
    public static String GetGameVersion() {  
      String version = "";  
      try {  
        PackageInfo info = context.getPackageManager().getPackageInfo(  
            context.getPackageName(), 0);  
        version = info.versionName;  
      } catch (PackageManager.NameNotFoundException e) {  
      }  
      return version;  
    }  

	public static String MobileInfo() {
		return Build.MODEL;
	}
	
	/**
	 * Opens the trimmed url in whatever activity handles ACTION_VIEW; url must be non-null because
	 * trim() runs on it inside the UI-thread Runnable.
	 */
	public static void browserToJump(final String url) {
    	context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
		    	// An empty or whitespace-only url starts nothing, so "   " is ignored silently.
		    	if(!"".equals(url.trim())){  
		    		Intent intent = new  Intent(Intent.ACTION_VIEW,Uri.parse(url.trim()));
		    		context.startActivity(intent);
		    	}
			}
    	});  
	}

	/**
	 * Hands the item, payload and Lua callback id to the billing manager singleton on the UI
	 * thread; the purchase result reaches Lua through that callback, not through this method.
	 */
	public static void purchaseItem(final String itemId, final String payload, final int luaCallback) {
    	context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Log.d(TAG, "Going to purchaseItem: "+itemId);
				GoogleIabManager googleIabManager = GoogleIabManager.getInstance();
				googleIabManager.purchaseItem(itemId, payload, luaCallback);
			}
    	});
	}
	
	/**
	 * Opens an email composer on the UI thread with a mailto URI built from the encoded address,
	 * subject and body.
	 */
	public static void sendEmail(final String to, final String subject, final String body) {
    	context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
		    	// Each part goes through Uri.encode, so to "a b" and subject "Hi" give
		    	// "mailto:a%20b?subject=Hi"; the body is appended only when subject is also
		    	// non-null.
		    	StringBuilder builder = new StringBuilder("mailto:" + Uri.encode(to));  
				if (subject != null) {  
				   builder.append("?subject=" + Uri.encode(subject));  
				   if (body != null) {  
					  builder.append("&body=" + Uri.encode(body));  
				   }  
				} 
				String uriString = builder.toString();
				// With no app able to take ACTION_SENDTO a toast is shown instead; any other
				// exception shows a second toast and prints its trace.
				try {	 
					Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(uriString));  
		 
					context.startActivity(i);  
		 
				} catch (android.content.ActivityNotFoundException anfe) {	 
					Toast.makeText(context,"Sorry, no email app found!", Toast.LENGTH_LONG).show();	 
				}catch (Exception e) {
					Toast.makeText(context,"Sorry, unkonwn exception occurs!", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
    	}); 		
	}
 
	public static void testLuaCall() {
		context.runOnGLThread(new Runnable() {
             @Override
            public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("purchase_callback", "oooooooooooooooooooooooooooooooo");            	
            }
        });
	}
	
	public static String getRegisterInfo() {
		return AppInfo.getInstance().initSysInfo();
	}
	
	/**
	 * Returns the stored cache root; on the first call, while the preference is still empty, it
	 * stores the app's private files directory and returns that path.
	 */
	public static String getCachePath() {
        String cachepath = PreferencesUtils.getString(context, PreferencesUtils.CACHE_ROOT_PATH, "");
        // The empty string is the "not yet saved" marker, so later calls skip the lookup and keep
        // returning the same path.
        if( "".equals(cachepath) ) {
	        File path = context.getFilesDir();
	        cachepath = path.getAbsolutePath();
	        PreferencesUtils.putString(context, PreferencesUtils.CACHE_ROOT_PATH, cachepath);
        }
        return cachepath;
	}
	
	public static void rateThisApp() {
    	context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				RateThisApp.goRate(context);
                Log.d("debug", "dddddddddddddddddddddd");
			}
    	});
	}

	public static void showRateDialog() {
    	context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				RateThisApp.showRateDialog(context);
			}
    	});
	}

	/**
	 * Records a purchase event with the amount always in US dollars; it runs on the caller's
	 * thread.
	 */
	public static void facebookPurchaseLog(float price) {
		AppEventsLogger logger = AppEventsLogger.newLogger(context);
		logger.logPurchase( BigDecimal.valueOf(price), Currency.getInstance("USD"));
	}
	
	/**
	 * Starts the login on the UI thread; exceptions are printed and not passed on, so the callback
	 * id is the only way a result returns.
	 */
	public static void facebookLogin(final int callback) {
		Log.i("InvokerHelper", "Enter facebookLogin  " + context);
    	context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try {
					Facebook.login( callback );
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
    	}); 
	}
	
	/**
	 * Unlike login, posts directly on the caller's thread, and exceptions are not caught here.
	 */
	public static void facebookShare( final String params, final int callback) {
		Facebook.post(params, callback);
	}

	/**
	 * Builds a new ad helper each time and keeps it in a static field so it stays referenced while
	 * the ad loads.
	 */
	public static void facebookAdInterstitial(final String ad_id) {
		Log.i("InvokerHelper", "Enter facebookAdInterstitial  " + context);
    	context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try {
					facebookAdActivity = new FacebookAdActivity();
					facebookAdActivity.loadInterstitialAd(ad_id);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
    	});
	}
	
	/**
	 * Creates a fresh interstitial per call and shows it as soon as loading finishes; nothing is
	 * cached for later display.
	 */
	public static void googleAdInterstitial(final String ad_id) {
		Log.i("InvokerHelper", "Enter googleAdInterstitial  " + context);
    	context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try {
					final InterstitialAd ad = new InterstitialAd(context);
					interstitialAd = ad;
					interstitialAd.setAdUnitId(ad_id);
	
					AdRequest adRequest = new AdRequest.Builder().build();
	
					interstitialAd.loadAd(adRequest);
					// The listener captures the final local ad, so it shows the ad it was created
					// for even if a later call has already replaced interstitialAd.
					interstitialAd.setAdListener( new AdListener() {
						public void onAdLoaded() {
							ad.show();
						}
					});
					Log.i("InvokerHelper", "try googleAdInterstitial  ");
				} catch (Exception e) {
					Log.i("InvokerHelper", "exception googleAdInterstitial  ");
					e.printStackTrace();
				}
			}
    	});
	}
	
	/**
	 * Shows the rewarded placement only if it is ready; the "1" or "0" from show() is just logged,
	 * and completion reaches Lua through the listener registered in UnityAdsActivity.init.
	 */
	public static void showUnityAds() {
		Log.i("InvokerHelper", "Enter showUnityAds  " + context);
    	context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try {
					unityAdsActivity = new UnityAdsActivity();
					String status = unityAdsActivity.show();
					Log.i("InvokerHelper", "try showUnityAds  " + status);
				} catch (Exception e) {
					Log.i("InvokerHelper", "exception showUnityAds  ");
					e.printStackTrace();
				}
			}
    	});
	}

	/**
	 * Checks the same rewarded placement showUnityAds plays, giving "1" when ready and "0"
	 * otherwise.
	 */
	public static String isUnityAdsReady() {
		return UnityAds.isReady( UnityAdsActivity.PLACEMENT_REWARDED_VIDEO ) ? "1" : "0";
	}

	public static void showUnitySkippableUAds() {
		Log.i("InvokerHelper", "Enter showskippableUnityAds  " + context);
    	context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try {
					unityAdsActivity = new UnityAdsActivity();
					String status = unityAdsActivity.showSkippableVideo();
					Log.i("InvokerHelper", "try showskippableUnityAds  " + status);
				} catch (Exception e) {
					Log.i("InvokerHelper", "exception showskippableUnityAds  ");
					e.printStackTrace();
				}
			}
    	});
	}

	public static String isUnitySkippableAdsReady() {
		return UnityAds.isReady( UnityAdsActivity.PLACEMENT_VIDEO ) ? "1" : "0";
	}

	
	/**
	 * Plays an incentivized ad on the caller's thread; failures are logged and swallowed.
	 */
	public static void showVungleIncentivizedAds() {
		try {
	        AdConfig overrideConfig	= new AdConfig();
	        overrideConfig.setIncentivized(true);
	        vunglePub.playAd(overrideConfig);
		} catch (Exception e) {
			Log.i("InvokerHelper", "exception showVungleAds ");
			e.printStackTrace();
		}
	}
	
	public static void showVungleAds() {
		try {
	        AdConfig overrideConfig	= new AdConfig();
	        overrideConfig.setIncentivized(true);
	        vunglePub.playAd(overrideConfig);
		} catch (Exception e) {
			Log.i("InvokerHelper", "exception showVungleAds ");
			e.printStackTrace();
		}
	}

	/**
	 * The same call with incentivized set to false, which gives the skippable variant.
	 */
	public static void showVungleSkippableAds() {
		try {
			Log.i("test", "call skippable vungle");
	        AdConfig overrideConfig	= new AdConfig();
	        overrideConfig.setIncentivized(false);
	        vunglePub.playAd(overrideConfig);
		} catch (Exception e) {
			Log.i("InvokerHelper", "exception showVungleAds ");
			e.printStackTrace();
		}
	}
		
	/**
	 * "1" when the shared instance reports a playable ad, "0" otherwise.
	 */
	public static String isVungleAdsReady() {
		return vunglePub.isAdPlayable() ? "1" : "0";
	}

	/**
	 * Delegates to the AppLovin singleton; any exception is logged and dropped.
	 */
	public static void showAppLovinAds() {
		try {
			AppLovin.getInstance().playAd();
		}
		catch (Exception e) {
			Log.i("InvokerHelper", "exception showAppLovinAds ");
			e.printStackTrace();
		}
	}

	public static String isAppLovinAdsReady() {
		return AppLovin.getInstance().isReady();
	}

	public static void facebookProfile() {
	}
	public static boolean isFacebookLogin() {
		return false;
	}

	/**
	 * Shows a modal dialog built from JSON such as
	 * {"title":"T","message":"M","buttons":[{"type":0,"name":"No"},{"type":5,"name":"Yes"}]},
	 * which gives a negative "No" and a positive "Yes". A JSONException means no dialog at all.
	 */
	public static void dialog(final String data, final int callback) {
    	context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try {
					JSONObject obj = new JSONObject(data);
					AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setTitle(obj.getString("title"))
					.setMessage(obj.getString("message"));

					JSONArray buttons = obj.getJSONArray("buttons");
					// Type 0 maps to the negative slot, 1 to the neutral slot and any other value
					// to the positive slot; the builder keeps one button per slot, so a later
					// entry of the same type replaces an earlier one.
					for(int i = 0; i < buttons.length(); ++i) {
						final JSONObject item = buttons.getJSONObject(i);
						// The whole button object, serialized, is what Lua gets on click, so extra
						// fields in a button entry come back to the callback.
						final String ret = item.toString(); 
						// (negative: -2 neural: -3 postive: -1)						
						if( item.getInt("type") == 0) {
							builder.setNegativeButton(item.getString("name"), new DialogInterface.OnClickListener() {
			
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Functions.luaFunction(context, callback, ret);
								}
			
							});
						} else if( item.getInt("type") == 1) {
							builder.setNeutralButton(item.getString("name"), new DialogInterface.OnClickListener() {
			
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Functions.luaFunction(context, callback, ret);
								}
			
							});					
						}  else { // any other type
							builder.setPositiveButton(item.getString("name"), new DialogInterface.OnClickListener() {
			
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Functions.luaFunction(context, callback, ret);
								}
			
							});
						}
					}
					// Not cancelable, so the dialog closes only through a button and the callback
					// always fires.
					builder.setCancelable(false).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
    	});
	}	
	
	public static void shareWithFriends(long callback) {
	}

	public static void createShortcut() {
		ShortcutUtil.addShortcut(context);
	}

	/**
	 * Returns null if the package lookup fails.
	 */
	public static String getAppPackageName() {
		String packagename = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            packagename = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packagename;
	}


	/**
	 * Returns an empty string when context is null or the lookup throws; otherwise it returns what
	 * the telephony service gives.
	 */
	public static String getDeviceID() { 
        String deviceid = "";
        if( context == null) {
        	deviceid = "";
        }
        else {
        	try {
        		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                	deviceid = tm.getDeviceId();
                }
        	}catch (Exception ex) {
        		deviceid = "";
        	}
    	}
        return deviceid; 
	}

	/**
	 * Set once, from the clock, when the class initializes, so every call in the same process
	 * returns the same value.
	 */
	public static String Key = String.valueOf(System.currentTimeMillis());
	public static String getKey() {
		return InvokeHelper.Key;
	}
	
	/**
	 * Reads the Wi-Fi MAC through the application context and also stores it in the static
	 * macAddress field; with a null context it returns an empty string.
	 */
	public static String getMacAddress() {
		String mac = "";
		if( context == null) {
			mac = "";
		}
		else {
			Context mContext = context.getApplication().getApplicationContext();
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
    	        macAddress = wifiManager.getConnectionInfo().getMacAddress();
                mac = macAddress;
            }
		}
        return mac;
	}
		
	public static String getMobileVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	/**
	 * Does nothing when context or the Wi-Fi service is missing.
	 */
	public static void openWifi() {
		if( context != null) {
    		Context mContext = context.getApplication().getApplicationContext();
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			if( wifiManager != null) {
				wifiManager.setWifiEnabled(true);
			}
		}
	}
    
	/**
	 * Passes the picture size and Lua callback id on to the social helper on the UI thread;
	 * getInvitableFriends works the same way.
	 */
	public static void getGameFriends(final int picSize, final int callback) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Facebook.getGameFriendsList(picSize, callback);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}	
	
	public static void getInvitableFriends(final int picSize, final int callback) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Facebook.getInvitableFriendsList(picSize, callback);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Expects JSON with "title", "message" and a "recipients" array of id strings; a missing key
	 * or bad JSON is printed and no request dialog appears.
	 */
	public static void sendFacebookRequest(final String data) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Log.d(TAG, "sendFacebookRequest : " + data);
					JSONObject obj = new JSONObject(data);
					String title = obj.getString("title");
					String message = obj.getString("message");
					JSONArray toFriends = obj.getJSONArray("recipients");
					List<String> list = new ArrayList<String>();
					
					for(int i = 0; i < toFriends.length(); ++i) {
						String id = toFriends.getString(i);
						list.add(id);
					}
					Facebook.showRequestDialog(title, message, list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Runs on the caller's thread, and the data is returned through the callback id.
	 */
	public static void getCurrentFacebookId(int callback) {
		try {
			Facebook.getCurrentData(callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
