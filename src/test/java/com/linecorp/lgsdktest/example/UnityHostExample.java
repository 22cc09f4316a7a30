/*
 * Replays a script of Unity calls against the plugin activity and prints what comes back. run
 * starts a loopback AdsServer on a free port, publishes its URL as the lineads.server property,
 * sets up the activity and AdInfo, and creates UnityCalls, which counts the UnitySendMessage logs
 * already present so setup messages are never printed. Each nonblank input line is sent either as
 * a raw call_native envelope or through call, and after each line the main looper is idled and the
 * new messages are printed. call prints an advertising id, or invokes an ads entry point and then
 * prints the page that opened or the next report the server got.
 */
package com.linecorp.lgsdktest.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.ads.sdk.android.Unity;
import com.linecorp.ads.sdk.android.unity.Plugin;
import com.linecorp.ads.server.AdsServer;
import com.linecorp.lgsdktest.LGCSDKUnityPluginActivity;
import com.linecorp.lgsdktest.UnityCalls;
import com.valnoro.etc.AdInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does Unity's part and no more: starts the plugin activity, sends the call_native envelopes of
 * the input file (one JSON object a line; a line with "call" names an ads or AdInfo entry point
 * and its "args" instead), and prints every message Unity received. Run by run-example.sh.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port; url() then reports the one actually bound.
        AdsServer adsServer = new AdsServer(0);
        System.setProperty("lineads.server", adsServer.url());
        Activity activity = Robolectric.buildActivity(LGCSDKUnityPluginActivity.class).setup().get();
        UnityCalls unity = new UnityCalls((LGCSDKUnityPluginActivity) activity);
        AdInfo.initialize(activity);

        // The input path comes from the example.input property; the whole file is read as UTF-8
        // before any line runs.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("example.input")), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            JSONObject entry = new JSONObject(line);
            System.out.println(">> " + line);
            // Lines with serviceId go to call_native unchanged; any other line must have call and
            // args, or getString and getJSONArray throw.
            if (entry.has("serviceId")) {
                ((LGCSDKUnityPluginActivity) activity).call_native(line);
            } else {
                call(activity, entry.getString("call"), entry.getJSONArray("args"), adsServer);
            }
            for (String message : unity.later()) {
                System.out.println("Unity received: " + message);
            }
        }
        adsServer.stop();
    }

    /**
     * The args array is read by position: four strings for the offerwall and action calls, three
     * for requestInstall.
     */
    private static void call(Activity activity, String entryPoint, JSONArray a, AdsServer adsServer) throws Exception {
        if (entryPoint.equals("AdInfo.requestSyncAdvertisingId")) {
            System.out.println("advertising id: " + AdInfo.requestSyncAdvertisingId());
            return;
        }
        if (entryPoint.equals("AdInfo.requestAdvertisingId")) {
            // A queue of capacity one hands the listener's id to this thread; poll waits five
            // seconds and prints null if no callback came.
            final BlockingQueue<String> ids = new ArrayBlockingQueue<String>(1);
            AdInfo.requestAdvertisingId(new AdInfo.IOnLoadAdvertisingPolicy() {
                public void onComplete(String aid, boolean isLatEnabled) {
                    ids.add(aid);
                }
            });
            System.out.println("advertising id (listener): " + ids.poll(5, TimeUnit.SECONDS));
            return;
        }
        if (entryPoint.equals("Plugin.openOfferwall")) {
            Plugin.openOfferwall(activity, a.getString(0), a.getString(1), a.getString(2), a.getString(3));
        } else if (entryPoint.equals("Plugin.requestInstall")) {
            Plugin.requestInstall(activity, a.getString(0), a.getString(1), a.getString(2));
        } else if (entryPoint.equals("Plugin.requestAction")) {
            Plugin.requestAction(activity, a.getString(0), a.getString(1), a.getString(2), a.getString(3));
        } else if (entryPoint.equals("Unity.openOfferwall")) {
            Unity.openOfferwall(activity, a.getString(0), a.getString(1), a.getString(2), a.getString(3));
        } else {
            throw new IllegalArgumentException("unknown entry point " + entryPoint);
        }
        // Android starts the activity a Plugin call asks for; the offerwall opens as a page.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // When the intent names a component, that activity is built from it and created, and the
        // intent it starts in turn, if any, is taken next.
        if (started != null && started.getComponent() != null) {
            Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).create();
            started = shadowOf(activity).getNextStartedActivity();
        }
        if (started != null) {
            System.out.println("offerwall opened: " + started.getData());
        } else {
            // No started intent means the result is looked for at the ads server instead;
            // nextReport waits up to five seconds and gives null if no report arrived.
            Map<String, String> report = adsServer.nextReport();
            System.out.println("ads server received: " + report);
        }
    }
}
