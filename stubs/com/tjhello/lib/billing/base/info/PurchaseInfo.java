/*
 * Part of the plain stand-in for the billing library (see BillingEasy): a paid purchase the user owns.
 * It stands for the store's own purchase record too (getGoogleBillingPurchase).
 */
package com.tjhello.lib.billing.base.info;

import java.util.ArrayList;
import java.util.List;

public class PurchaseInfo {
    private final List<ProductConfig> productList;
    private final String orderId;
    private final String purchaseToken;
    private final boolean acknowledged;

    public PurchaseInfo(List<ProductConfig> productList, String orderId, String purchaseToken, boolean acknowledged) {
        this.productList = productList;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public List<ProductConfig> getProductList() { return productList; }

    public String getOrderId() { return orderId; }

    public String getPurchaseToken() { return purchaseToken; }

    public boolean isAcknowledged() { return acknowledged; }

    /** The store keeps only paid purchases. */
    public boolean isValid() { return true; }

    public PurchaseInfo getGoogleBillingPurchase() { return this; }

    public List<String> getSkus() { return codes(productList); }

    static List<String> codes(List<ProductConfig> products) {
        List<String> codes = new ArrayList<>();
        for (ProductConfig product : products) codes.add(product.getCode());
        return codes;
    }

    @Override
    public String toString() {
        return "PurchaseInfo{orderId=" + orderId + ", products=" + getSkus() + ", token=" + purchaseToken
                + ", acknowledged=" + acknowledged + "}";
    }
}
