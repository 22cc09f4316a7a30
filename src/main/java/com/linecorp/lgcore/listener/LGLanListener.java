/*
 * The single callback through which LGLan reports, with typed enums; LGCore turns them into
 * integer codes and routes them to LGCoreListener.
 */
package com.linecorp.lgcore.listener;

import com.linecorp.lgcore.enums.LGCoreCommand;
import com.linecorp.lgcore.enums.LGCoreStatus;
import com.linecorp.lgcore.enums.LGLanCommand;

import org.json.JSONObject;

/**
 * Receives every result of LGLan.
 */
public interface LGLanListener {

    void onResultFromLan(LGCoreCommand command, LGCoreStatus status, LGLanCommand cmd, JSONObject responseData, JSONObject payloadData);
}
