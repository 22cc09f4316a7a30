package com.linecorp.lgcore;

/**
 * Receives the result of an LGCore call.
 */
public interface Callback<T> {

    /**
     * arg is the result of the call this callback was passed to.
     */
    void call(T arg);
}
