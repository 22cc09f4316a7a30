/*
 * A single shared instance holds two pieces of state read from the app's assets: key/value
 * settings from LGCore.properties and an SDK descriptor object from sdk_versions/LGCore.json.
 * loadProperties and loadLGCoreJson are expected to run before checkPreCondition, which checks the
 * caller's app id and SDK version against that state, then checks permissions and logs network
 * status. The remaining methods are stateless string helpers: one reads a key=value file from
 * external storage, one turns a stream into text, one flattens a JSON object body into a map, and
 * one builds a URL-encoded query string.
 */
package com.linecorp.lgcore.util;

import android.content.res.AssetManager;
import android.os.Environment;

import com.linecorp.game.commons.android.LGEnsure;
import com.linecorp.game.commons.android.Log;
import com.linecorp.game.commons.android.shaded.google.gson.JsonElement;
import com.linecorp.game.commons.android.shaded.google.gson.JsonObject;
import com.linecorp.game.commons.android.shaded.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Nullable;

public class LGCoreUtil {
	/**
	 * Created eagerly when the class loads; with the private constructor, getInstance is the only
	 * way to reach it.
	 */
	private static LGCoreUtil sInstance = new LGCoreUtil();
	public static LGCoreUtil getInstance() {
		return sInstance;
	}
	
	@SuppressWarnings("nullness")
	private LGCoreUtil() {
	}	
	
	private static final String TAG = "LGCoreUtil";
	
	/**
	 * Null until loadProperties succeeds, and set back to null when it fails; getProperty and
	 * setProperty then fall back to their no-op paths.
	 */
	@Nullable private Properties properties = null;
	/**
	 * Null until loadLGCoreJson succeeds, and also null when the asset is missing or its top level
	 * is not a JSON object.
	 */
	@Nullable private JsonObject versionJsonObj = null;
	
	public void loadLGCoreJson(AssetManager assetMgr) {
		String strLGCoreJson = null;
		
		try {
			// convertStreamToString closes the asset stream itself, so no try-with-resources is
			// needed here.
			strLGCoreJson = convertStreamToString(assetMgr.open("sdk_versions/LGCore.json"));
			Log.d(TAG, "strLGCoreJson : " + strLGCoreJson);
			
			JsonParser jsonPrser = new JsonParser();
			// The cast throws ClassCastException for a top-level array or primitive; the catch
			// below turns that into a null descriptor.
			JsonObject jsonObject = (JsonObject)jsonPrser.parse(strLGCoreJson);
			versionJsonObj = jsonObject; 
		} catch (Exception e) {			
			e.printStackTrace(System.err);
			versionJsonObj = null;
		}	
	}
	
	/**
	 * Each call replaces the whole Properties object, so values from an earlier setProperty are
	 * lost on reload.
	 */
	public void loadProperties(AssetManager assetMgr) {
		// Properties.load leaves the stream open, so the try closes it.
		try (InputStream inputStream = assetMgr.open("LGCore.properties")) {
			properties = new Properties();
			properties.load(inputStream);	
		} catch (Exception e) {			
			e.printStackTrace(System.err);
			properties = null;
		}
	}
	
	/**
	 * Returns defaultStr when nothing is loaded or the key is absent, e.g. getProperty("x", "d")
	 * gives "d" in both cases.
	 */
	public String getProperty(String key, String defaultStr) {
		String result = defaultStr;
		if (properties != null) {
			result = properties.getProperty(key, defaultStr);
			Log.d(TAG, "Properties get. key:" + key + ", result:" + result);
		}
		return result;
	}

	/**
	 * Changes live only in memory and no file is rewritten; the call is ignored while properties
	 * is null.
	 */
	public void setProperty(String key, String value) {
		if (properties != null) {
			properties.setProperty(key, value);
			Log.d(TAG, "Properties set. key:" + key + ", value:" + value);
		}
	}

	/**
	 * Never returns null: an unmounted card, a missing file or a line that fails to parse all
	 * yield an empty map.
	 */
	public Map<String, String> loadPreCondition() {
		Map<String, String> fileProp = null;
		BufferedReader br = null;
		FileReader fr = null;
		StringBuffer text = null;		
		
		String strState = Environment.getExternalStorageState();
		if( Environment.MEDIA_MOUNTED.equals(strState) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(strState)) {
			try {
				// Path is the external storage root, then linegame/LGConfig.properties.
				String configFile = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "linegame" + File.separator+ "LGConfig.properties";
				text = new StringBuffer();
					
				fr = new FileReader(configFile);
				br = new BufferedReader(fr);			
		
				String line;
				fileProp = new HashMap<String, String>();
				while( (line=br.readLine()) != null ){
					text.append(line);
									
					// Only an exact leading '#' marks a comment; no trimming is done, so " #x=1"
					// is parsed as key " #x".
					if( !line.startsWith("#") && line.length() > 0 ){
						// The split is on every '=', so "a=b=c" stores only "b". A line with no
						// '=' throws on index 1, and the catch then drops every entry.
						String[] keyAndValListArr = line.split("=");
						fileProp.put( keyAndValListArr[0] , keyAndValListArr[1] );
					}
				}
			
			} catch (Exception ex) {
				fileProp = null;
			} finally {
				// Close failures are swallowed, so they cannot replace a map already built.
				try {
					if (br != null) br.close();
					if (fr != null) fr.close();
				} catch (IOException e) {}
			}
		}
		
		if ( fileProp == null ) {
			fileProp = new HashMap<String, String>();
		}
		return fileProp;
	}
	
	/**
	 * Checks run in order and stop at the first mismatch with false: app id, sdk_name equal to
	 * "LGCore", sdk_version, then permissions. It expects loadProperties to have succeeded first,
	 * since properties is read without a null check.
	 */
	public boolean checkPreCondition(String inputParamAppId, String inputParamSdkVersion) {
		if (inputParamAppId.equals(properties.get("appId"))) {
			Log.d(TAG, "AppId is correct. AppId:" + inputParamAppId);
		} else {
			Log.d(TAG, "INPUT ( AppId:" + inputParamAppId+ ", sdkVersion: v" + inputParamSdkVersion + 
					"), LGCore.properties ( AppId:" + properties.get("appId") +")");
			
			return false;
		} 
		
		if (versionJsonObj == null) {
			Log.e(TAG, "Cannot load the LGCore.json file from the assets folder(assets/sdk_versions/LGCore.json).");
			return false;
		} else {
			if ("LGCore".equals(versionJsonObj.get("sdk_name").getAsString()) ) {
				Log.d(TAG, "SDKName is correct. "
						+ "LGCore.json> sdk_name:" + versionJsonObj.get("sdk_name").getAsString());
			} else {
				Log.d(TAG, "SDKName is not correct. "
						+ "LGCore.json> sdk_name:" + versionJsonObj.get("sdk_name").getAsString());
				return false;
			}
			// The match is exact text, so input "1.0" fails against a stored "v1.0"; the "v" in
			// the log is added only for display.
			if (inputParamSdkVersion.equals(versionJsonObj.get("sdk_version").getAsString())) {
				Log.d(TAG, "SdkVersion is correct. AppVersion:" + inputParamSdkVersion + 
						", LGCore.json> sdk_name:" + versionJsonObj.get("sdk_name").getAsString() + 
						"");
			} else {
				Log.d(TAG, "INPUT ( AppId:" + inputParamAppId+ ", sdkVersion: v" + inputParamSdkVersion + 
						"), LGCore.properties ( AppId:" + properties.get("appId") +")" + 
					", AppVersion :" + "[v" + LGResourceUtil.getAppVersion() + "]" +
					", SDKName[" + versionJsonObj.get("sdk_name").getAsString() + "]"  +
					", SDKVersion [v" + versionJsonObj.get("sdk_version").getAsString() + "].");
				
				return false;
			}
		}
		
		List<String> permissions = new ArrayList<String>();
		permissions.add("android.permission.INTERNET");
		permissions.add("android.permission.GET_TASKS");
		permissions.add("android.permission.READ_PHONE_STATE");
		permissions.add("android.permission.ACCESS_NETWORK_STATE");
		permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
		
		// A false result from LGResourceUtil.checkPermissions for this list of five ends the check
		// with false.
		if (LGResourceUtil.checkPermissions(permissions)) {
			Log.d(TAG, "Permissions are correct.");
		} else {
			Log.d(TAG, "Permissions setting does not correct.");
			return false;
		}
		
		Log.d(TAG, "NetworkOpName:" + LGNetworkUtil.getNetworkOperatorName() + ", SimOp:" + LGNetworkUtil.getSimOperator());
		
		// Connectivity is only logged; a device with no network still reaches return true.
		if (LGNetworkUtil.isNetworkConnected()) {
			Log.d(TAG, "Network is connected. " + LGNetworkUtil.getLocal4IpAddress());

			if (LGNetworkUtil.isWifiConnected()) {
				Log.d(TAG, "wifi is connected. ip:" + LGNetworkUtil.getLocal4IpAddress());
			} else {
				Log.d(TAG, "wifi is not connected.");
			}
        } else {
        	Log.e(TAG, "Network is not connected!! But, LGCore will support the off-line play soon.");
        }    		
		
		return true;
	}	
	
	/**
	 * convertStreamToString
	 * Convert from Inputstream to String.
	 */
	public String convertStreamToString(InputStream is) {
		BufferedReader reader = null;
		String line = "";
		StringBuffer sb = new StringBuffer();
		// No charset is given, so bytes decode with the platform default.
		reader = new BufferedReader(new InputStreamReader(is));
		try {
			while ((line = reader.readLine()) != null) {
				// Each line gets "\n" appended, so "a\r\nb" becomes "a\nb\n"; a read error keeps
				// the text read so far.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e(TAG, e.toString(), e);
			}
		}
		Log.d(TAG, "is finished.");
		return LGEnsure.notNull(sb.toString(), "");
	}
	
    public HashMap<String, String> parseBodyStr(String strBodyContentParam) {
        JsonParser jsonPrser = new JsonParser();
        // Each value is read with getAsString, so a nested object value makes the whole call
        // throw.
        JsonObject jsonObject = (JsonObject)jsonPrser.parse(strBodyContentParam);
        Iterator<Map.Entry<String, JsonElement>> iter = jsonObject.entrySet().iterator();

        HashMap<String, String> reMap = new HashMap<String, String>();
        while(iter.hasNext()) {
            Map.Entry<String, JsonElement> e = iter.next();
            reMap.put( e.getKey() , e.getValue().getAsString());
        }
        return reMap;
    }
    
    /**
     * Joins key=value pairs with '&' in the map's iteration order; only values are URL-encoded,
     * e.g. {a: "x y"} gives "a=x+y". A null map gives "" and a null value gives "a=".
     */
    public String makeParamString(@Nullable Map<String, String> params) {
        final StringBuffer sb = new StringBuffer();
        if(params == null) return "";
        boolean flag = true;
        for(Map.Entry<String, String> entry : params.entrySet()) {
            if (flag) {
                flag = false;
            } else {
                sb.append('&');
            }

            sb.append(entry.getKey());
            sb.append('=');
            if(entry.getValue() == null)
            	sb.append(getUrlEncodedString(""));
            else
            	sb.append(getUrlEncodedString(entry.getValue()));
        }
        return sb.toString();
    }
    
	public String getUrlEncodedString(String str) {
		String reStr = "";
		try {
			// Form encoding turns spaces into '+'; if UTF-8 were unsupported the raw string is
			// returned unencoded.
			reStr = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.toString(), e);
			reStr = str;
		}
		return reStr;
	}
}
