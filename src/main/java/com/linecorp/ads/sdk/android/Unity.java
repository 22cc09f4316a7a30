package com.linecorp.ads.sdk.android;

import android.app.Activity;
import android.content.Context;

/**
 * This wrapped the public method on LineAdsSdk for the unity.
 * 
 */
public class Unity extends Activity {
	/**
	 * Connects with the given keys and userId and then opens the offerwall for publisherId in one call.
	 */
	public static void openOfferwall(Context context, final String securityKey, final String applicationId,
			final String publisherId, final String userId) {
		final LineAdsSdk mLineAdsSdk = LineAdsSdk.getInstance();
		mLineAdsSdk.requestConnect(context, securityKey, applicationId, userId);
		mLineAdsSdk.openOfferwall(publisherId);
		
	}
	


}
