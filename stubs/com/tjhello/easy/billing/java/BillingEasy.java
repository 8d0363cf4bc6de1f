/*
 * A plain stand-in for the BillingEasy billing library, which no registry here serves; a store is not rebuilt.
 * Its store answers unpaid: only a test's own call to setPaymentsAccepted(true) lets purchases of catalogue codes
 * go through. Each answer reaches the call's callback and every listener on the main looper, as the library's do.
 */
package com.tjhello.easy.billing.java;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tjhello.lib.billing.base.info.BillingEasyResult;
import com.tjhello.lib.billing.base.info.ProductConfig;
import com.tjhello.lib.billing.base.info.ProductInfo;
import com.tjhello.lib.billing.base.info.PurchaseHistoryInfo;
import com.tjhello.lib.billing.base.info.PurchaseInfo;
import com.tjhello.lib.billing.base.listener.BillingEasyListener;
import com.tjhello.lib.billing.base.listener.EasyCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Holds the catalogue and the payment switch in static fields that every instance shares, but
 * keeps owned purchases and their history only in each instance's own lists, so a new instance or
 * a restart starts with none; Google Play, by contrast, keeps a user's purchases on its servers
 * for any later query.
 */
public class BillingEasy {
    private static final String TAG = "BillingEasy";
    private static final int USER_CANCELED = 1;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final Map<String, ProductConfig> catalogue = new LinkedHashMap<>();
    private static boolean debug;
    private static boolean paymentsAccepted;

    private final List<BillingEasyListener> listeners = new ArrayList<>();
    private final List<PurchaseInfo> owned = new ArrayList<>();
    private final List<PurchaseHistoryInfo> history = new ArrayList<>();

    public static BillingEasy newInstance(Activity activity) { return new BillingEasy(); }

    public static void setDebug(boolean on) { debug = on; }

    /** For tests only: whether the store takes payments. */
    public static void setPaymentsAccepted(boolean accepted) { paymentsAccepted = accepted; }

    public static void addProductConfig(String type, String... codes) {
        for (String code : codes) catalogue.put(code, new ProductConfig(code, type));
        log("addProductConfig " + type + " " + codes.length);
    }

    public void onCreate() {
        log("connecting to the store");
        answer(null, ok(), null, listener -> {
            List<ProductInfo> products = new ArrayList<>();
            for (ProductConfig config : catalogue.values()) products.add(new ProductInfo(config.getCode(), ""));
            listener.onConnection(ok());
            listener.onQueryProduct(ok(), products);
        });
    }

    public void addListener(BillingEasyListener listener) { listeners.add(listener); }

    public void removeListener(BillingEasyListener listener) { listeners.remove(listener); }

    public void purchase(String code, EasyCallBack<PurchaseInfo> callBack) {
        ProductConfig config = catalogue.get(code);
        BillingEasyResult result;
        List<PurchaseInfo> list = new ArrayList<>();
        if (config == null) {
            result = new BillingEasyResult(false, ITEM_UNAVAILABLE, "not in the catalogue: " + code);
        } else if (!paymentsAccepted) {
            result = new BillingEasyResult(false, USER_CANCELED, "not paid");
        } else {
            String token = UUID.randomUUID().toString();
            PurchaseInfo purchase = new PurchaseInfo(Collections.singletonList(config), "GPA." + token, token, false);
            owned.add(purchase);
            history.add(new PurchaseHistoryInfo(purchase.getProductList(), token));
            list.add(purchase);
            result = ok();
        }
        log("purchase " + code + ": " + result.responseCode + " " + result.responseMsg);
        answer(callBack, result, list, listener -> listener.onPurchases(result, list));
    }

    public void consume(String purchaseToken) {
        owned.removeIf(purchase -> purchase.getPurchaseToken().equals(purchaseToken));
        log("consumed " + purchaseToken);
    }

    public void acknowledge(String purchaseToken) {
        owned.replaceAll(p -> p.getPurchaseToken().equals(purchaseToken)
                ? new PurchaseInfo(p.getProductList(), p.getOrderId(), purchaseToken, true) : p);
        log("acknowledged " + purchaseToken);
    }

    public void queryOrderAsync(EasyCallBack<PurchaseInfo> callBack) {
        log("queryOrderAsync");
        List<PurchaseInfo> list = new ArrayList<>(owned);
        answer(callBack, ok(), list, listener -> listener.onQueryOrder(ok(), list));
    }

    public void queryOrderHistory(EasyCallBack<PurchaseHistoryInfo> callBack) {
        log("queryOrderHistory");
        List<PurchaseHistoryInfo> list = new ArrayList<>(history);
        answer(callBack, ok(), list, listener -> listener.onQueryOrderHistory(ok(), list));
    }

    private <T> void answer(EasyCallBack<T> callBack, BillingEasyResult result, List<T> list,
                            Consumer<BillingEasyListener> report) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callBack != null) callBack.callback(result, list);
            for (BillingEasyListener listener : new ArrayList<>(listeners)) report.accept(listener);
        });
    }

    private static BillingEasyResult ok() { return new BillingEasyResult(true, 0, "OK"); }

    private static void log(String message) {
        if (debug) Log.d(TAG, message);
    }
}
