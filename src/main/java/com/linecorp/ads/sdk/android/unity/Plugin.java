/*
 * Static entry points for Unity start MainActivity in a new task, passing an operation name and
 * its parameters as string extras. Each method only builds and sends the Intent, and all SDK work
 * happens in MainActivity. Extra keys here must match the ones MainActivity reads.
 */
package com.linecorp.ads.sdk.android.unity;

import android.app.Activity;
import android.content.Intent;

/**
 * This wrapped the public method on LineAdsSdk for the unity.
 * 
 */
public class Plugin {
	/**
	 * The only method that sends publisherid, which MainActivity passes to openOfferwall.
	 */
	public static void openOfferwall(Activity activity, String securitykey, String applicationid, String userid, String publisherid) {
		Intent intent = new  Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The target is named by string, so it must match MainActivity's package and class name
		// and be declared in the manifest to resolve at launch.
		intent.setClassName(activity, "com.linecorp.ads.sdk.android.unity.MainActivity");
		intent.putExtra("operation", "openOfferwall");
		intent.putExtra("securitykey", securitykey);
		intent.putExtra("applicationid", applicationid);
		intent.putExtra("userid", userid);
		intent.putExtra("publisherid", publisherid);
		activity.startActivity(intent);		
	}
	
	/**
	 * No publisherid is sent, and requestInstall does not read one.
	 */
	public static void requestInstall(Activity activity, String securitykey, String applicationid, String userid) {
		Intent intent = new  Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName(activity, "com.linecorp.ads.sdk.android.unity.MainActivity");
		intent.putExtra("operation", "requestInstall");
		intent.putExtra("securitykey", securitykey);
		intent.putExtra("applicationid", applicationid);
		intent.putExtra("userid", userid);
		activity.startActivity(intent);
		
	}
	
	/**
	 * The action extra is forwarded to LineAdsSdk.requestAction by MainActivity.
	 */
	public static void requestAction(Activity activity, String securitykey, String applicationid, String userid, String action) {
		Intent intent = new  Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName(activity, "com.linecorp.ads.sdk.android.unity.MainActivity");
		intent.putExtra("operation", "requestAction");
		intent.putExtra("securitykey", securitykey);
		intent.putExtra("applicationid", applicationid);
		intent.putExtra("userid", userid);
		intent.putExtra("action", action);
		activity.startActivity(intent);
		
	}
}
