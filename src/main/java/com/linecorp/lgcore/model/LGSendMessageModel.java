/*
 * Request body for sending a template message to a list of users, with four string maps: msg,
 * subMsg, altMsg and linkMsg. create stores every argument as given, without copying or null
 * checks. typeToken gives Gson the Type to serialize it with, and with no getters only reflection
 * reads the fields.
 */
package com.linecorp.lgcore.model;

import com.linecorp.game.commons.android.shaded.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class LGSendMessageModel {

    private List<String> userIds;
    private String templateId;
    private Map<String, String> msg;
    private Map<String, String> subMsg;
    private Map<String, String> altMsg;
    private Map<String, String> linkMsg;

    public static Type typeToken() {
        return new TypeToken<LGSendMessageModel>() {
        }.getType();
    }

    public static LGSendMessageModel create(List<String> userIds, String templateId, Map<String, String> msg, Map<String, String> subMsg,
            Map<String, String> altMsg, Map<String, String> linkMsg) {
        LGSendMessageModel model = new LGSendMessageModel();
        model.userIds = userIds;
        model.templateId = templateId;
        model.msg = msg;
        model.subMsg = subMsg;
        model.altMsg = altMsg;
        model.linkMsg = linkMsg;
        return model;
    }
}
