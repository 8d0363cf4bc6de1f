/* Part of the plain stand-in for the billing library (see BillingEasy): what the store reports to its listeners. */
package com.tjhello.lib.billing.base.listener;

import com.tjhello.lib.billing.base.info.BillingEasyResult;
import com.tjhello.lib.billing.base.info.ProductInfo;
import com.tjhello.lib.billing.base.info.PurchaseHistoryInfo;
import com.tjhello.lib.billing.base.info.PurchaseInfo;

import java.util.List;

public interface BillingEasyListener {
    void onConnection(BillingEasyResult result);

    void onDisconnected();

    void onQueryProduct(BillingEasyResult result, List<ProductInfo> list);

    void onPurchases(BillingEasyResult result, List<PurchaseInfo> list);

    void onQueryOrder(BillingEasyResult result, List<PurchaseInfo> list);

    void onQueryOrderHistory(BillingEasyResult result, List<PurchaseHistoryInfo> list);
}
