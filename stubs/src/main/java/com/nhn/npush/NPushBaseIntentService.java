package com.nhn.npush;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the NPush client's service. Each intent it receives goes to the callback its action
 * names. A message is delivered as an intent with action ACTION_MESSAGE, the payload under
 * EXTRA_PAYLOAD, the push type under EXTRA_PUSH_TYPE, and any other extras (such as "trackId")
 * beside them.
 */
public abstract class NPushBaseIntentService extends IntentService {

    public static final String ACTION_MESSAGE = "com.nhn.npush.MESSAGE";
    public static final String ACTION_REGISTERED = "com.nhn.npush.REGISTERED";
    public static final String ACTION_ERROR = "com.nhn.npush.ERROR";
    public static final String ACTION_UNREGISTERED = "com.nhn.npush.UNREGISTERED";

    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_PUSH_TYPE = "pushType";
    /** The registration id, or the error id for ACTION_ERROR. */
    public static final String EXTRA_ID = "id";

    public NPushBaseIntentService() {
        super("NPushBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int pushType = intent.getIntExtra(EXTRA_PUSH_TYPE, 0);
        String action = String.valueOf(intent.getAction());
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(this, intent, intent.getStringExtra(EXTRA_PAYLOAD), pushType);
        } else if (ACTION_REGISTERED.equals(action)) {
            onRegistered(this, intent.getStringExtra(EXTRA_ID), pushType);
        } else if (ACTION_ERROR.equals(action)) {
            onError(this, intent.getStringExtra(EXTRA_ID), pushType);
        } else if (ACTION_UNREGISTERED.equals(action)) {
            onUnregistered(this, intent.getStringExtra(EXTRA_ID), pushType);
        }
    }

    protected abstract void onRegistered(Context context, String registrationId, int pushType);

    protected abstract void onError(Context context, String errorId, int pushType);

    protected abstract void onMessage(Context context, Intent intent, String payload, int pushType);

    protected abstract void onUnregistered(Context context, String registrationId, int pushType);
}
