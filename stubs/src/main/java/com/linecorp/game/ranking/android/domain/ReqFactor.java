package com.linecorp.game.ranking.android.domain;

/**
 * Stand-in for the ranking client's score-factor request item (only named, never read, here).
 */
public class ReqFactor {
}
