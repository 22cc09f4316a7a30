/*
 * A catalogue of failure descriptions, each pairing a negative numeric code with a message, held
 * as static fields so every part of the SDK reports the same code for the same failure.
 * PromotionError is the record type, and the static fields are the shared instances callers hand
 * to callbacks.
 */
package com.linecorp.pion.promotion.internal.callback;

import lombok.Data;

public class PromotionCallbackError {
    @Data
    public static class PromotionError {
        public int CODE;
        public String MESSAGE;

        public PromotionError(int code, String message) {
            this.CODE = code;
            this.MESSAGE = message;
        }
    }

    /**
     * Each report of this failure receives this same shared instance, so changing its CODE or
     * MESSAGE, or reassigning the field, affects every later report.
     */
    public static PromotionError STATUS_ERROR_VIP_LOAD_FAILED = new PromotionError(-1, "Acquiring vip domain failed.");
    public static PromotionError STATUS_ERROR_ADID_SAVE_FAILED = new PromotionError(-101, "Failed to save adid.");
    public static PromotionError STATUS_ERROR_UNAVAILABE_NETWORK_CONNECTION = new PromotionError(-1000, "Unavailable network connection.");
    public static PromotionError STATUS_ERROR_SERVER_FAILED = new PromotionError(-1001, "Failed because of server error.");
    public static PromotionError STATUS_ERROR_INVALID_PARAMETERS = new PromotionError(-1002, "Invalid parameters in calling API.");
    public static PromotionError STATUS_ERROR_PLACEMENT_NOT_FOUND = new PromotionError(-2001, "Placement not found.");
    public static PromotionError STATUS_ERROR_START_WEBVIEW_FAILED = new PromotionError(-9002, "Start WebView Activity failed.");
    public static PromotionError STATUS_ERROR_WEBVIEW_LOAD_FAILED = new PromotionError(-9003, "WebView load url failed.");
    /**
     * MESSAGE is null here and for -8002, so code that reads MESSAGE from these two entries gets
     * null and must handle it.
     */
    public static PromotionError STATUS_ERROR_UI_CONFIGURATION_FAILED = new PromotionError(-8001, null);
    public static PromotionError STATUS_ERROR_DB_ACCESS_FAILED = new PromotionError(-7001, "Sqlite db access failed.");

    public static PromotionError STATUS_ERROR_LOAD_JNI_LIB_FAILED = new PromotionError(-9001, "Initialize PromotionSDK JNI lib failed.");
    public static PromotionError STATUS_ERROR_WEB_UI_EVENT_HANDLER_FAILED = new PromotionError(-8002, null);

    public static PromotionError STATUS_ERROR_JSON_FAILED = new PromotionError(-10001, "Json task is failed");

}
