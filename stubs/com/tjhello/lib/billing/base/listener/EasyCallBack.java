/* Part of the plain stand-in for the billing library (see BillingEasy): the answer to one call. */
package com.tjhello.lib.billing.base.listener;

import com.tjhello.lib.billing.base.info.BillingEasyResult;

import java.util.List;

public interface EasyCallBack<T> {
    void callback(BillingEasyResult result, List<T> list);
}
