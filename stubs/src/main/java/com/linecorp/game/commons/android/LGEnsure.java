package com.linecorp.game.commons.android;

/**
 * Stand-in for the game commons null helper.
 */
public class LGEnsure {

    public static <T> T notNull(T value, T fallback) {
        return value != null ? value : fallback;
    }
}
