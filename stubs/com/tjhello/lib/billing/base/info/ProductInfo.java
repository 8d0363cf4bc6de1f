/* Part of the plain stand-in for the billing library (see BillingEasy): a product as the store lists it. */
package com.tjhello.lib.billing.base.info;

public class ProductInfo {
    private final String code;
    private final String price;

    public ProductInfo(String code, String price) {
        this.code = code;
        this.price = price;
    }

    public String getCode() { return code; }

    public String getPrice() { return price; }
}
