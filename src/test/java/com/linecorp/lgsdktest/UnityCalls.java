package com.linecorp.lgsdktest;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Unity's side of the plugin: sends call_native envelopes and reads what UnitySendMessage
 * received (the Unity stand-in logs each message under the tag "UnitySendMessage").
 */
public class UnityCalls {

    private final LGCSDKUnityPluginActivity activity;
    private int seen;

    public UnityCalls(LGCSDKUnityPluginActivity activity) {
        this.activity = activity;
        // Starts past the log lines already there, so messages logged before this object exists
        // are never returned.
        seen = ShadowLog.getLogsForTag("UnitySendMessage").size();
    }

    public static String envelope(String serviceId, String request) {
        try {
            return new JSONObject().put("serviceId", serviceId).put("gameObjectName", "LGUnity").put("callbackName", "onReply")
                    .put("registTime", 1).put("request", request).toString();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Sends one call and returns its reply, the only message it gave at once. */
    public String call(String serviceId, String request) {
        activity.call_native(envelope(serviceId, request));
        List<String> replies = received();
        // Exactly one reply is required; on failure the message lists everything received.
        assertEquals(replies.toString(), 1, replies.size());
        return replies.get(0);
    }

    /** The messages received since the last look, after the main thread ran what was posted to it. */
    public List<String> later() {
        // Runs work posted to the main thread first, so replies sent from a post are counted.
        ShadowLooper.idleMainLooper();
        return received();
    }

    public List<String> received() {
        List<String> messages = new ArrayList<String>();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnitySendMessage");
        for (; seen < logs.size(); seen++) {
            String msg = logs.get(seen).msg;
            // Keeps what follows the first ": ". Without one, indexOf gives -1 and only the first
            // character is dropped.
            messages.add(msg.substring(msg.indexOf(": ") + 2));
        }
        return messages;
    }

    public static int status(String message) {
        // The first "status" number wins. Without one, the message comes back unchanged and
        // parseInt throws NumberFormatException.
        return Integer.parseInt(message.replaceAll(".*?\"status\":(-?\\d+).*", "$1"));
    }

    /** The message's RstMsg, which the plugin writes last. */
    public static String rstMsg(String message) {
        // 9 is the length of "RstMsg":, and the last character (the closing brace) is dropped. For
        // example, {"status":0,"RstMsg":{"a":1}} gives {"a":1}.
        return message.substring(message.indexOf("\"RstMsg\":") + 9, message.length() - 1);
    }

    public static JSONObject rst(String message) throws Exception {
        return new JSONObject(rstMsg(message));
    }
}
