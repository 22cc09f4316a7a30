package com.linecorp.lgcore;

import android.content.Context;

import com.nhn.npush.NPush;

/**
 * The push client's registration, made once by LGCore at start.
 */
public class LGNpush {

    /**
     * Package-private, so registration happens through LGCore's constructor.
     */
    static void register(Context context, String gcmProjectNumber) {
        NPush.register(context, gcmProjectNumber);
    }

    /**
     * The device id as the push client reports it.
     */
    public static String getNPushDeviceId() {
        return NPush.getDeviceId();
    }
}
