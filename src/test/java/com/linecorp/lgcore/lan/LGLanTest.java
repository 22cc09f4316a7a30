/*
 * Robolectric tests of the results LGLan delivers to its listener. setUp resets LineNotice,
 * creates the core API for LGSDKTEST and initializes an LGLan whose listener records each result
 * as "command status cmd". answered drains the main looper so that posted results arrive, then
 * returns them and clears the list. The tests check that board results come under CMD_LAN after a
 * login-time notice request, and that app info fetched with no stored login data is saved and
 * reported as needing a refresh.
 */
package com.linecorp.lgcore.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.linecorp.lgcore.LGCore;
import com.linecorp.lgcore.api.LGCoreAPIFactory;
import com.linecorp.lgcore.enums.LGCoreCommand;
import com.linecorp.lgcore.enums.LGCoreStatus;
import com.linecorp.lgcore.enums.LGLanCommand;
import com.linecorp.lgcore.listener.LGLanListener;

import java.util.ArrayList;
import java.util.List;

import jp.naver.common.android.notice.LineNotice;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LGLanTest {

    private final List<String> results = new ArrayList<String>();
    private LGLan lan;

    @Before
    public void setUp() {
        // LineNotice keeps static state between tests, so it is reset first.
        LineNotice.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LGCoreAPIFactory.createInstance(activity, "LGSDKTEST", 5000, "key", "1234", null);
        lan = new LGLan("LGSDKTEST", "real", "", "");
        lan.initialize(new LGLanListener() {
            public void onResultFromLan(LGCoreCommand command, LGCoreStatus status, LGLanCommand cmd, JSONObject responseData, JSONObject payloadData) {
                results.add(command + " " + status + " " + cmd);
            }
        });
    }

    /** The results of one request, after the main thread delivered them. */
    private List<String> answered() {
        ShadowLooper.idleMainLooper();
        // Copy before clearing so that each assertion sees only the results of the latest request.
        List<String> answered = new ArrayList<String>(results);
        results.clear();
        return answered;
    }

    @Test
    public void aBoardResultComesUnderTheBoardCommand() {
        lan.getNotice(LGCoreCommand.CMD_LOGIN, false);
        // The notice result keeps the command it was requested under, CMD_LOGIN here.
        assertEquals("[CMD_LOGIN STAT_SUCCESS LGGetNotice]", answered().toString());

        lan.getBoardList("{\"category\":\"none\",\"nextSeq\":\"0\"}");
        // The board result is tagged CMD_LAN whatever command the previous request used; this
        // request fails.
        assertEquals("[CMD_LAN STAT_FAILURE LGGetBoardList]", answered().toString());
    }

    @Test
    public void appInfoOnAFreshInstallIsStoredAndAsksForARestart() {
        // Clearing the stored login data makes this run behave like a fresh install.
        LGCore.saveLoginData(null);

        lan.getAppInfoData();
        assertEquals("[CMD_LAN STAT_REFRESH_APP_INFO LGGetAppInfo]", answered().toString());
        // The app info is saved even though the status asks for a restart.
        assertNotNull(LGCore.loadLoginData().appInfo());
    }
}
