package jp.naver.common.android.billing.google;

import android.app.Activity;
import android.content.Intent;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in, in process, for Google billing behind the billing library. It knows no product and
 * no purchase: only a test's own addProduct and recordPurchase calls give it some, so every
 * purchase result is unpaid otherwise.
 */
public class GoogleBilling {

    public static final String EXTRA_PRODUCT_ID = "productId";

    private static final Map<String, String> prices = new LinkedHashMap<String, String>();
    private static final Set<String> paid = new HashSet<String>();
    private static int orders = 0;

    public static synchronized void addProduct(String productId, String price) {
        prices.put(productId, price);
    }

    /** Records that the purchase screen for productId was paid. */
    public static synchronized void recordPurchase(String productId) {
        paid.add(productId);
    }

    /** The price of each known product among productIds, by product id. */
    public static synchronized Map<String, String> queryPrices(List<String> productIds) {
        Map<String, String> found = new LinkedHashMap<String, String>();
        for (String productId : productIds) {
            if (prices.containsKey(productId)) {
                found.put(productId, prices.get(productId));
            }
        }
        return found;
    }

    /**
     * Takes the purchase screen's result: the order id of a paid purchase of the product in data,
     * or null when it was not paid.
     */
    public static synchronized String takePurchase(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || !paid.remove(data.getStringExtra(EXTRA_PRODUCT_ID))) {
            return null;
        }
        orders++;
        return "order-" + orders;
    }
}
