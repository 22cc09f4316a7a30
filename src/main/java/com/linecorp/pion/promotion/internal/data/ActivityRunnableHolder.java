/*
 * Queues Runnables and posts them one at a time to a Handler, sending a WebView shown event at the
 * start of a run and a dismissed event when the queue is drained. addRunnable fills the stack and
 * postActivity posts its top item. Each completed call then either posts the next item or, if none
 * is left, sends the dismissal, removes the callback key and resets state for the next run.
 */
package com.linecorp.pion.promotion.internal.data;

import android.os.Handler;

import com.linecorp.pion.promotion.PromotionManager;
import com.linecorp.pion.promotion.callback.PromotionCallback;
import com.linecorp.pion.promotion.internal.callback.TriggerCallbackManager;

import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityRunnableHolder {
    private ActivityRunnableHolder() {
    }

    /**
     * The nested holder class delays creating the singleton until getInstance first touches it,
     * relying on JVM class initialization.
     */
    private static class Holder {
        private static final ActivityRunnableHolder instance = new ActivityRunnableHolder();
    }

    public static ActivityRunnableHolder getInstance() {
        return Holder.instance;
    }

    /**
     * Set while postActivity runs; a call that finds it set removes its callback key and returns
     * without posting anything.
     */
    private volatile AtomicBoolean postingLock = new AtomicBoolean(false);
    /**
     * True between runs, so only the first postActivity of a run sends ON_WEBVIEW_SHOWN; completed
     * sets it back after dismissal.
     */
    private volatile AtomicBoolean isFirst = new AtomicBoolean(true);
    /**
     * A Stack, so the most recently added runnable is posted first.
     */
    private volatile Stack<Runnable> acitivityRunnables = new Stack<>();

    /**
     * The no-argument Handler binds to the Looper of the thread that first creates this singleton,
     * so posted runnables run on that thread.
     */
    private Handler mHandler = new Handler();

    public synchronized void postActivity(int callbackKey) {
        if (postingLock.get()) {
            TriggerCallbackManager.getInstance().remove(callbackKey);
            return;
        }
        postingLock.set(true);
        if (isFirst.get()) {
            isFirst.set(false); /** for discriminating closing event */
            //To check the moment of web launch.
            PromotionManager.sharedInstance().doCallback(PromotionCallback.Event.ON_WEBVIEW_SHOWN, TriggerCallbackManager.getInstance().get(callbackKey), 1001, "WebView Shown");
        }
        // Example: after addRunnable(A) then addRunnable(B), postActivity posts B, the next
        // completed posts A, and the completed after that finds the stack empty and sends
        // dismissal.
        if (!acitivityRunnables.isEmpty()) {
            Runnable runnable = acitivityRunnables.pop();
            mHandler.post(runnable);
        }
        postingLock.set(false);
    }

    public void completed(int callbackKey) {
        if (acitivityRunnables.size() == 0) {
            //To check the moment of web close.
            PromotionManager.sharedInstance().doCallback(PromotionCallback.Event.ON_WEBVIEW_DISMISSED, TriggerCallbackManager.getInstance().get(callbackKey), 1002, "WebView Dismissed");
            // Removed only after the dismissal callback has looked it up with this key.
            TriggerCallbackManager.getInstance().remove(callbackKey);
            isFirst.set(true);
        } else {
            postActivity(callbackKey);
        }
    }

    public void addRunnable(Runnable runnable) {
        acitivityRunnables.add(runnable);
    }
}
