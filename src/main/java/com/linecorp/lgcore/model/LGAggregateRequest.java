/*
 * Builds the JSON body of an aggregate request as an ordered map from command name to that
 * command's parameters. Each with* method goes through with, which copies the current map, adds
 * one entry and wraps the copy in a new instance. A request therefore never changes once built,
 * and one base request can be extended in different ways. toJson and fromJson convert between the
 * map and JSON with one shared Gson.
 */
package com.linecorp.lgcore.model;

import com.linecorp.game.commons.android.shaded.google.gson.Gson;
import com.linecorp.game.commons.android.shaded.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One game server request for several answers at once. Each with* call gives a new request
 * holding one more command, named as the Unity option that asks for it.
 */
public class LGAggregateRequest {

    /**
     * One Gson for every instance, used by both toJson and fromJson.
     */
    private static final Gson gson = new Gson();

    /**
     * Insertion-ordered, so the JSON lists commands in the order they were added; no method
     * changes it after construction.
     */
    private final Map<String, Object> commands;

    public LGAggregateRequest() {
        this(new LinkedHashMap<String, Object>());
    }

    private LGAggregateRequest(Map<String, Object> commands) {
        this.commands = commands;
    }

    private LGAggregateRequest with(String command, Object params) {
        // The copy leaves this instance unchanged. A repeated command keeps its first position but
        // takes the new params, e.g. withTxid("a").withTxid("b") gives {"txid":"b"}.
        Map<String, Object> more = new LinkedHashMap<String, Object>(commands);
        more.put(command, params);
        return new LGAggregateRequest(more);
    }

    /**
     * Paging parameters in the fixed order factor, start, display; the two friend lists pass a
     * null factor.
     */
    private static Map<String, Object> page(Integer factor, Integer start, Integer display) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("factor", factor);
        params.put("start", start);
        params.put("display", display);
        return params;
    }

    public LGAggregateRequest withTxid(String txid) {
        return with("txid", txid);
    }

    public LGAggregateRequest withVerify() {
        return with("verify", true);
    }

    public LGAggregateRequest withMyScore(List<Integer> factors) {
        // The list is stored as given, not copied, so changes made to it before toJson appear in
        // the output.
        return with("getScore", factors);
    }

    public LGAggregateRequest withRanking(Integer factor, Integer start, Integer display) {
        return with("getScores", page(factor, start, display));
    }

    public LGAggregateRequest withPrevRanking(Integer factor, Integer start, Integer display) {
        return with("getPrevScores", page(factor, start, display));
    }

    public LGAggregateRequest withRankingMeta() {
        return with("getRankingMeta", true);
    }

    public LGAggregateRequest withPresentPendingCount() {
        return with("getPendingCount", true);
    }

    public LGAggregateRequest withPresentMeta(String contentId) {
        return with("getPresentMeta", contentId);
    }

    public LGAggregateRequest withProfile() {
        return with("getProfile", true);
    }

    public LGAggregateRequest withFriends(Integer start, Integer display) {
        return with("getFriends", page(null, start, display));
    }

    public LGAggregateRequest withSameChannelFriends(Integer start, Integer display) {
        return with("getChannelFriends", page(null, start, display));
    }

    public String toJson() {
        return gson.toJson(commands);
    }

    public static LGAggregateRequest fromJson(String json) {
        // The anonymous TypeToken subclass keeps the generic type for Gson; values come back as
        // Gson's generic types, so a number such as display 10 reads back as the Double 10.0.
        Map<String, Object> commands = gson.fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() {
        }.getType());
        return new LGAggregateRequest(commands);
    }

    Map<String, Object> commands() {
        // A read-only view for code in this package, not a copy.
        return Collections.unmodifiableMap(commands);
    }
}
