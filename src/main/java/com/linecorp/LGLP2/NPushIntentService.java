package com.linecorp.LGLP2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.linecorp.lgsdktest.LGCSDKUnityPluginActivity;
import com.linecorp.lgsdktest.domain.NotiResult;
import com.nhn.npush.NPushBaseIntentService;

public class NPushIntentService extends NPushBaseIntentService
{
    /**
     * 푸시 서버에 등록 성공시 처리 - 필수
     * 
     * @param context
     * @param registrationId
     * @param pushType
     */
    @Override
    public void onRegistered(Context context, String registrationId,
            int pushType)
    {
        Log.i("NPushIntentService", "onRegistered(): registrationId : " + registrationId);
    }

    /**
     * 푸시 서버에 등록실패시 처리 - 필수
     * 
     * @param context
     * @param errorId
     * @param pushType
     */
    @Override
    protected void onError(Context context, String errorId, int pushType)
    {
        // Only the error id is available, so it is logged twice, as id and as message.
        Log.i("NPushIntentService", "onError() errorId: " + errorId + ", message: " + errorId);
    }

    /**
     * 푸시 메시지 수신시 처리 - 필수
     * 
     * @param context
     * @param intent
     * @param payload
     * @param pushType
     */
    @Override
    protected void onMessage(Context context, Intent intent, String payload, int pushType)
    {
        Log.i("NPushIntentService", "onMessage() payload: " + payload);
        // getExtras() returns null when the intent carries no extras; both this line and the check
        // below would then throw before setNotification runs.
        Log.i("NPushIntentService", "onMessage() getExtras: " + intent.getExtras().toString());

        NotiResult notiResult = new NotiResult();

        // An empty or null payload is skipped, so NotiResult keeps whatever default it starts with
        // rather than an empty string.
        if (!TextUtils.isEmpty(payload))
        {
            notiResult.setPayload(payload);
        }

        // Bundle.toString() is never empty for a non-null Bundle, so this check always passes and
        // trackId is set even when absent, leaving it null.
        if (intent.getExtras().toString().length() > 0)
        {
        	String retStr = intent.getExtras().getString("trackId");
			notiResult.setTrackId(retStr);
        }
        
        // The result is forwarded even if neither payload nor trackId was set.
        LGCSDKUnityPluginActivity.setNotification(notiResult, context);
    }

    /**
     * 푸시서버에서 등록해제시 처리 - 필수
     * 
     * @param context
     * @param registrationId
     * @param pushType
     */
    @Override
    protected void onUnregistered(Context context, String registrationId,int pushType)
    {
        Log.i("NPushIntentService", "onUnregistered(): registrationId : " + registrationId);
        
    }
}
