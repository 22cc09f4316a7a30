package com.linecorp.lgcore.model;

import java.util.Map;

/**
 * Gives LGCore the commands of an aggregate request.
 */
public class InternalAggregateRequestHelper {

    /**
     * LGCore sends this map to the game server with the aggregate call.
     */
    public static Map<String, Object> getInternalMap(LGAggregateRequest request) {
        return request.commands();
    }
}
