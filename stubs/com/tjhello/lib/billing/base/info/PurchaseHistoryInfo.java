/* Part of the plain stand-in for the billing library (see BillingEasy): a purchase in the history. */
package com.tjhello.lib.billing.base.info;

import java.util.List;

public class PurchaseHistoryInfo {
    private final List<ProductConfig> productList;
    private final String purchaseToken;

    public PurchaseHistoryInfo(List<ProductConfig> productList, String purchaseToken) {
        this.productList = productList;
        this.purchaseToken = purchaseToken;
    }

    public List<ProductConfig> getProductList() { return productList; }

    public String getPurchaseToken() { return purchaseToken; }

    @Override
    public String toString() {
        return "PurchaseHistoryInfo{products=" + PurchaseInfo.codes(productList) + ", token=" + purchaseToken + "}";
    }
}
