/*
 * Sets the SDK up in a fixed order: it gives LGResourceUtil the application context, loads the
 * properties and JSON settings from assets, builds LGCore, then checks the preconditions.
 */
package com.linecorp.lgcore.api;

import android.app.Activity;
import android.content.Context;

import com.linecorp.lgcore.LGCore;
import com.linecorp.lgcore.listener.LGCoreListener;
import com.linecorp.lgcore.util.LGCoreUtil;
import com.linecorp.lgcore.util.LGResourceUtil;

public class LGCoreAPIFactory {

    /**
     * Creates LGCore (LGCore.getInstance() answers from then on) and returns it, or null when the
     * app does not meet LGCoreUtil.checkPreCondition.
     */
    public static LGCoreAPI createInstance(Activity activity, String appId, int connectionTimeout, String configKey, String gcmProjectNumber,
            LGCoreListener listener) {
        Context context = activity.getApplicationContext();
        LGResourceUtil.setContext(context);
        LGCoreUtil util = LGCoreUtil.getInstance();
        util.loadProperties(context.getAssets());
        util.loadLGCoreJson(context.getAssets());

        // The constructor runs before the check, so push registration, notice set-up and the
        // static instance all happen even when null is returned.
        LGCore core = new LGCore(context, appId, connectionTimeout, gcmProjectNumber, listener);
        return util.checkPreCondition(appId, LGCore.SDK_VERSION) ? core : null;
    }
}
