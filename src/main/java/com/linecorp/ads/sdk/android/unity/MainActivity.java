/*
 * A bridge activity, launched by Plugin, carries out one LineAdsSdk operation named in its intent
 * extras. onCreate reads the extras and dispatches on "operation". Each of the three handlers
 * connects the LineAdsSdk singleton with the keys and user id, runs the matching SDK call, then
 * finishes. An unrecognised operation is only logged.
 */
package com.linecorp.ads.sdk.android.unity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.linecorp.ads.sdk.android.LineAdsSdk;

/**
 * Acting as a dummy window to work with Unity 
 * 
 */
public class MainActivity extends Activity {
	/**
	 * Filled from the lowercase extras of the same names; publisherid is used only by
	 * openOfferwall and action only by requestAction.
	 */
	String securitykey;
	String applicationid;
	String publisherid;
	String userid;
	String operation;
	String action;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Unity", "MainActivity->onCreate");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent extra = getIntent();
		operation = extra.getStringExtra("operation");
		securitykey = extra.getStringExtra("securitykey");
		applicationid = extra.getStringExtra("applicationid");
		userid = extra.getStringExtra("userid");
		publisherid = extra.getStringExtra("publisherid");
		action = extra.getStringExtra("action"); 
		Log.d("Unity", String.format("operation=%s", operation));
		// The "operation" extra must be present, since equals is called on it directly.
		if(operation.equals("openOfferwall")) {
			openOfferwall();
		} else
		if(operation.equals("requestInstall")) {
			requestInstall();
		} else
		if(operation.equals("requestAction")) {
			requestAction();
		} else {
			Log.d("Unity","No Operation Error");
		}

		
	}
	
	public void openOfferwall() {
		Log.d("Unity", "openOfferwall");
		final LineAdsSdk mLineAdsSdk = LineAdsSdk.getInstance();
		// requestConnect runs before each SDK call, with this activity as the context, and finish
		// follows at once.
		mLineAdsSdk.requestConnect(this, securitykey, applicationid, userid);
		mLineAdsSdk.openOfferwall(publisherid);
		finish();		
	}

	public void requestInstall() {
		final LineAdsSdk mLineAdsSdk = LineAdsSdk.getInstance();
		mLineAdsSdk.requestConnect(this, securitykey, applicationid, userid);
		mLineAdsSdk.requestInstall();
		finish();		
	}

	public void requestAction() {
		final LineAdsSdk mLineAdsSdk = LineAdsSdk.getInstance();
		mLineAdsSdk.requestConnect(this, securitykey, applicationid, userid);
		mLineAdsSdk.requestAction(action);
		finish();
		
	}

}
