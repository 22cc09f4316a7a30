/*
 * Handles callbacks from the NPush base intent service. Registration, unregistration and errors
 * are only logged. An incoming message is packed into a NotiResult holding the payload and the
 * "trackId" extra. That result and the context are then handed to
 * LGCSDKUnityPluginActivity.setNotification.
 */
package com.linecorp.lgsdktest;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.linecorp.lgsdktest.domain.NotiResult;
import com.nhn.npush.NPushBaseIntentService;


public class NPushIntentService extends NPushBaseIntentService {

	@Override
	public void onRegistered(Context context, String registrationId, int pushType) {
		Log.i("NPushIntentService", "onRegistered(): registrationId : "
				+ registrationId);
	}

	@Override
	protected void onError(Context context, String errorId, int pushType) {
		Log.i("NPushIntentService", "onError() errorId: " + errorId
				+ ", message: " + errorId);
		
	}

	@Override
	protected void onMessage(Context context, Intent intent, String payload, int pushType) {
		Log.i("NPushIntentService", "onMessage() payload: " + payload);
		Log.i("NPushIntentService", "onMessage() getExtras: " + intent.getExtras().toString());
		NotiResult notiResult = new NotiResult();
		// A null or empty payload leaves the NotiResult's payload unset rather than storing an
		// empty value.
		if(!TextUtils.isEmpty(payload)) {
			notiResult.setPayload(payload);
		}
		
		if(intent.getExtras().toString().length() > 0) {
			// Bundle.getString returns null when there is no "trackId" extra, so the trackId can
			// be set to null here.
			String retStr = intent.getExtras().getString("trackId");
			notiResult.setTrackId(retStr);
		}

		LGCSDKUnityPluginActivity.setNotification(notiResult, context);
		
	}

	@Override
	protected void onUnregistered(Context context, String registrationId, int pushType) {
		Log.i("NPushIntentService", "onUnregistered(): registrationId : "
				+ registrationId);
	}



}
