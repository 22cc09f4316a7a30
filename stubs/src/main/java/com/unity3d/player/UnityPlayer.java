package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player. UnitySendMessage writes each message to the Android log under the
 * tag "UnitySendMessage" as "gameObject.method: message", where the example and the tests read it.
 */
public class UnityPlayer {

    public static final String TAG = "UnitySendMessage";

    /**
     * Only logs the message here; Unity instead calls the named method on the named GameObject.
     */
    public static void UnitySendMessage(String gameObjectName, String methodName, String message) {
        Log.i(TAG, gameObjectName + "." + methodName + ": " + message);
    }
}
