package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the billing (operator charge) SDK: nothing can be bought here, so every query
 * answers "unpaid": no purchases and no failed special billing.
 */
public class BillingStandIn {
    public static List<String> queryPurchases() {
        return Collections.emptyList();
    }

    public static boolean hasFailedSpecialBilling() {
        return false;
    }
}
