/* Part of the plain stand-in for the billing library (see BillingEasy): the store's answer to a call. */
package com.tjhello.lib.billing.base.info;

public class BillingEasyResult {
    public final boolean isSuccess;
    public final int responseCode;
    public final String responseMsg;

    public BillingEasyResult(boolean isSuccess, int responseCode, String responseMsg) {
        this.isSuccess = isSuccess;
        this.responseCode = responseCode;
        this.responseMsg = responseMsg;
    }
}
