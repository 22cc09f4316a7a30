/*
 * Robolectric tests of the ads SDK against a local AdsServer, whose url reaches the SDK through
 * the lineads.server system property. Plugin calls start a trampoline MainActivity from the Unity
 * activity; the tests build that activity by hand, then read the report the server recorded or the
 * VIEW intent that was started. The PlayerView tests fire the video listeners and touch events by
 * hand and check the result intent the player finishes with.
 */
package com.linecorp.ads.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.linecorp.ads.sdk.android.unity.MainActivity;
import com.linecorp.ads.sdk.android.unity.Plugin;
import com.linecorp.ads.server.AdsServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class AdsSdkTest {

    private AdsServer server;
    private Activity unity;

    @Before
    public void setUp() throws Exception {
        server = new AdsServer(0);
        // The SDK finds the server through this property, so it is set before any Plugin call.
        System.setProperty("lineads.server", server.url());
        // A plain activity in the role of the Unity player; the intents it starts are recorded on
        // its shadow.
        unity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clearing the property and stopping the server keeps one test's server from reaching the
        // next test.
        System.clearProperty("lineads.server");
        server.stop();
    }

    /** Starts the trampoline activity that a Plugin call asked for, as Android would. */
    private void runTrampoline() {
        // Robolectric does not launch started activities, so the test takes the recorded intent
        // and builds the activity itself; the tests show that create alone is enough for the work
        // to run.
        Intent started = shadowOf(unity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, started).create();
    }

    private Uri nextOfferwall() {
        // Each call takes the next recorded intent and requires it to be a VIEW intent, returning
        // its URI.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getData();
    }

    @Test
    public void requestInstallReportsTheIdsToTheAdsServer() throws Exception {
        Plugin.requestInstall(unity, "key1", "app1", "user1");
        runTrampoline();

        // The report carries the request path next to the ids, which must arrive under the
        // lowercase keys securitykey, applicationid and userid.
        Map<String, String> report = server.nextReport();
        assertEquals("/install", report.get("path"));
        assertEquals("key1", report.get("securitykey"));
        assertEquals("app1", report.get("applicationid"));
        assertEquals("user1", report.get("userid"));
    }

    @Test
    public void requestActionReportsTheAction() throws Exception {
        Plugin.requestAction(unity, "key1", "app1", "user1", "tutorial_done");
        runTrampoline();

        Map<String, String> report = server.nextReport();
        assertEquals("/action", report.get("path"));
        assertEquals("tutorial_done", report.get("action"));
        assertEquals("user1", report.get("userid"));
    }

    @Test
    public void syncTaskThreadReturnsTheServersAnswerAndNullOnAMalformedQuery() {
        // The expected body shows the query passed through as written: u%202 arrives still
        // encoded, and the parameters keep their order.
        String answer = new SyncTaskThread().excute(server.url() + "/install", "userid=u%202&a=b");
        assertEquals("{\"path\":\"/install\",\"userid\":\"u%202\",\"a\":\"b\",\"count\":1}", answer);
        // userid= with no value makes excute return null instead of a body.
        assertNull(new SyncTaskThread().excute(server.url() + "/install", "userid="));
    }

    @Test
    public void pluginOpenOfferwallOpensTheServersPageForTheIds() {
        Plugin.openOfferwall(unity, "key1", "app1", "user1", "pub1");
        runTrampoline();

        Uri page = nextOfferwall();
        // Clearing the query leaves scheme, host, port and path, so this checks the page is
        // /offerwall on the test server whatever the parameter order.
        assertEquals(server.url() + "/offerwall", page.buildUpon().clearQuery().build().toString());
        assertEquals("user1", page.getQueryParameter("userid"));
        assertEquals("pub1", page.getQueryParameter("publisherid"));
    }

    @Test
    public void unityOpenOfferwallSendsEachIdWherePluginDoes() {
        // Unity.openOfferwall takes the publisher id before the user id, the reverse of Plugin, so
        // each id must still land under the right query parameter; no trampoline runs here, since
        // the page is started directly.
        Unity.openOfferwall(unity, "key1", "app1", "pub1", "user1");

        Uri page = nextOfferwall();
        assertEquals("user1", page.getQueryParameter("userid"));
        assertEquals("pub1", page.getQueryParameter("publisherid"));
        assertEquals("app1", page.getQueryParameter("applicationid"));
    }

    private ActivityController<PlayerView> player() {
        // The extras name the video and the two Unity callback names that PlayerView must echo
        // back in its result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerView.class)
                .putExtra("url", "http://127.0.0.1/video.mp4")
                .putExtra("successCallback", "onVideoDone")
                .putExtra("errorCallback", "onVideoError");
        // setup runs through resume, so the VideoView exists and its listeners are set.
        return Robolectric.buildActivity(PlayerView.class, intent).setup();
    }

    private static ShadowVideoView video(PlayerView activity) {
        // The player layout is the first child of the content view, and the VideoView is the first
        // child of that layout; a layout change there breaks this lookup.
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout layout = (FrameLayout) content.getChildAt(0);
        return shadowOf((VideoView) layout.getChildAt(0));
    }

    private static void assertResult(PlayerView activity, String result) {
        ShadowActivity shadow = shadowOf(activity);
        // Both outcomes finish the activity with RESULT_FIRST_USER and an intent carrying
        // operation playerview, the result "true" or "false", and both callback names unchanged.
        assertEquals(true, activity.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        assertEquals("playerview", data.getStringExtra("operation"));
        assertEquals(result, data.getStringExtra("result"));
        assertEquals("onVideoDone", data.getStringExtra("successCallback"));
        assertEquals("onVideoError", data.getStringExtra("errorCallback"));
    }

    @Test
    public void playerViewReturnsTrueWhenTheVideoPlayedToTheEnd() {
        PlayerView activity = player().get();
        ShadowVideoView video = video(activity);
        assertEquals("http://127.0.0.1/video.mp4", video.getVideoURIString());

        // Robolectric never plays the video, so the test fires prepare and then completion by
        // hand, in the order a player would.
        video.getOnPreparedListener().onPrepared(null);
        video.getOnCompletionListener().onCompletion(null);

        assertResult(activity, "true");
    }

    @Test
    public void playerViewReturnsFalseWhenClosed() {
        PlayerView activity = player().get();
        video(activity).getOnPreparedListener().onPrepared(null);
        // a tap pauses the video and shows the close bar
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // leaving and coming back prepares the video again, which plays on until the next tap
        video(activity).getOnPreparedListener().onPrepared(null);
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The close control is taken as the layout's last child, which the bar shown by the tap
        // puts after the VideoView; clicking it ends the player with result false.
        FrameLayout layout = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(layout.getChildCount() - 1).performClick();

        assertResult(activity, "false");
    }
}
