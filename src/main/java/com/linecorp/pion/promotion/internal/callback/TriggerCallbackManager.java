/*
 * A registry that stores TriggerCallback objects under generated integer keys, so a callback can
 * travel between components as a plain int and be looked up or dropped later. Keys come only from
 * put, and get and remove use them.
 */
package com.linecorp.pion.promotion.internal.callback;

import androidx.annotation.Nullable;

import com.linecorp.pion.promotion.callback.TriggerCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TriggerCallbackManager {
    /**
     * Created lazily on the first getInstance call.
     */
    private static TriggerCallbackManager instance;
    private Map<Integer, TriggerCallback> mTriggerCallbackMap;
    private AtomicInteger mCallbackKey;

    public static TriggerCallbackManager getInstance() {
        if (instance == null) {
            instance = new TriggerCallbackManager();
        }
        return instance;
    }

    private TriggerCallbackManager() {
        mTriggerCallbackMap = new HashMap<>();
        // Starts at -1 so the first key put returns is 0, then 1, 2 and so on.
        mCallbackKey = new AtomicInteger(-1);
    }

    public int put(TriggerCallback callback) {
        int key = mCallbackKey.addAndGet(1);
        mTriggerCallbackMap.put(key, callback);
        return key;
    }

    public void remove(int key) {
        mTriggerCallbackMap.remove(key);
    }

    /**
     * Returns null for a key that was never issued or has already been removed.
     */
    @Nullable
    public TriggerCallback get(int key) {
        return mTriggerCallbackMap.get(key);
    }
}
