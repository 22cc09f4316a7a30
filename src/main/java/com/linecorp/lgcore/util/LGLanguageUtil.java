/*
 * Resolves which language code the UI should use and stores the user's choice in private
 * SharedPreferences under a type number and a code string. The preferences handle is cached in a
 * static field the first time the stored type is read; the code getter and the setter both read
 * the type first, so the cache is filled before they touch it. When the stored type is the
 * device-locale type, or no code is stored, the code comes from the device's current locale.
 */
package com.linecorp.lgcore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.linecorp.game.commons.android.Log;
import com.linecorp.lgcore.enums.LGCoreLanguage;

import javax.annotation.Nullable;

import jp.naver.common.android.notice.util.LanguageUtil;

public class LGLanguageUtil {
    private static final String TAG = "LGLanguageUtil";
    
    public static String getLanguageCode(Context context) {
		// The locale comes from the current resource configuration, so it follows the device
		// setting at call time.
		String languageCode = LanguageUtil.getLanguageCode(context.getResources().getConfiguration().locale);
    	return languageCode;
    }

    private static final String PREF_LANGUAGE_UTIL = "LGLanguageUtil_Prefs";
    private static final String PREF_LANGUAGE_UTIL_KEY_UI_LANGUAGE_TYPE = "uiLanguageType";
    private static final String PREF_LANGUAGE_UTIL_KEY_UI_LANGUAGE_CODE = "uiLanguageCode";
	/**
	 * Cached from the first Context passed in; later contexts reuse this same handle.
	 */
	@Nullable private static SharedPreferences prefs_lglanguageutil  = null;

    public static LGCoreLanguage getUiLanguageTypeFromSharedPreference(Context context){
    	if (prefs_lglanguageutil == null) {
        	prefs_lglanguageutil = context.getSharedPreferences(PREF_LANGUAGE_UTIL, Context.MODE_PRIVATE);    		
    	}

    	// A missing key reads as 0, which is passed to LGCoreLanguage.from.
    	LGCoreLanguage uiLanguageType= LGCoreLanguage.from(prefs_lglanguageutil.getInt(PREF_LANGUAGE_UTIL_KEY_UI_LANGUAGE_TYPE, 0));
    	return  uiLanguageType;

    }

    public static String getUiLanguageCodeFromSharedPreference (Context context){
    	
    	LGCoreLanguage uiLanguageType= LGLanguageUtil.getUiLanguageTypeFromSharedPreference(context);
    	String reString = "";

    	if (uiLanguageType == LGCoreLanguage.LGCoreDeviceLocale) {
    		Log.d(TAG, "Using deviceLocale languageCode.");
    		reString = LGLanguageUtil.getLanguageCode(context);
    	} else {
    		// Reached only for non-device types; an empty or absent stored code still falls back
    		// to the device locale.
    		String currentUiLanguageCode = prefs_lglanguageutil.getString(PREF_LANGUAGE_UTIL_KEY_UI_LANGUAGE_CODE, null);
        	Log.d(TAG, "currentUiLanguageCode:"+currentUiLanguageCode);
    		if (TextUtils.isEmpty(currentUiLanguageCode)) {
        		Log.d(TAG, "Using deviceLocale languageCode.");
    			reString = LGLanguageUtil.getLanguageCode(context);
    		} else {
    			reString = currentUiLanguageCode;
    		}
    	}
    	return  reString;

    }
    
    public static boolean setUiLanguageCodeToSharedPreference (Context context, LGCoreLanguage targetUiLanguageType){
    	LGCoreLanguage currentUiLanguageType= LGLanguageUtil.getUiLanguageTypeFromSharedPreference(context);

    	Log.d(TAG, "currentUiLanguageType : " + currentUiLanguageType + ", targetUiLanguageType : " + targetUiLanguageType);

    	// Setting the type already stored writes nothing and returns false.
    	if ( currentUiLanguageType.equals(targetUiLanguageType)) {
    		Log.d(TAG, "skip set targetUiLanguageType : " + targetUiLanguageType);
    		return false;
    	}	
    	
    	String targetUiLanguageCode = null;

    	// Codes 1 to 7 map to fixed tags; any other code leaves the code null, and a later read
    	// then falls back to the device locale because TextUtils.isEmpty(null) is true.
    	switch (targetUiLanguageType.getCode()) {
			case 1:
		    	targetUiLanguageCode = "en";  
		        break;
			case 2:
		    	targetUiLanguageCode = "es";  
		        break;
			case 3:
		    	targetUiLanguageCode = "ja";  
		        break;
			case 4:
		    	targetUiLanguageCode = "ko";
		        break;
			case 5:
		    	targetUiLanguageCode = "th";
		        break;
			case 6:
		    	targetUiLanguageCode = "zh-Hans";
		        break;
			case 7:
		    	targetUiLanguageCode = "zh-Hant";
		        break;
    	}

    	Log.d(TAG, "targetUiLanguageCode : " + targetUiLanguageCode);

    	SharedPreferences.Editor editor = prefs_lglanguageutil.edit();
    	editor.putInt(PREF_LANGUAGE_UTIL_KEY_UI_LANGUAGE_TYPE, targetUiLanguageType.getCode());
    	editor.putString(PREF_LANGUAGE_UTIL_KEY_UI_LANGUAGE_CODE, targetUiLanguageCode);
    	// commit writes synchronously; its result is not checked, so the method returns true once
    	// a write is attempted.
    	editor.commit();

    	return true;
    }
}
