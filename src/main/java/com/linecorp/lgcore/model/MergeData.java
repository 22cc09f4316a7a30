package com.linecorp.lgcore.model;

import com.linecorp.game.authadapter.android.domain.InnerResError;

import java.util.Map;

/**
 * A game server answer: its error (code 0 when none) and its data.
 */
public class MergeData {

    /**
     * Only error can be read from outside; data has no accessor.
     */
    private final InnerResError error;
    private final Map<String, Object> data;

    public MergeData(InnerResError error, Map<String, Object> data) {
        this.error = error;
        this.data = data;
    }

    public InnerResError error() {
        return error;
    }
}
