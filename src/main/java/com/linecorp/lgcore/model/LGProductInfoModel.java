/*
 * An immutable product id and price pair, both kept as strings, with no accessors.
 */
package com.linecorp.lgcore.model;

public class LGProductInfoModel {

    private final String productId;
    private final String price;

    public LGProductInfoModel(String productId, String price) {
        this.productId = productId;
        this.price = price;
    }
}
