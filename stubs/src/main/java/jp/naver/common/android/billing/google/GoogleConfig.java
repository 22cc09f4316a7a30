package jp.naver.common.android.billing.google;

/**
 * Stand-in for the billing library's settings: the request code of its purchase screen.
 */
public class GoogleConfig {

    public static int requestCodePurchase = 10001;
}
