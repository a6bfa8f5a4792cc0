/*
 * Stand-in for Google Play's in-app billing service, which cannot be had here. A billing service is
 * not rebuilt: this one answers unpaid. Only a test's own call to setBoughtForTest marks a product bought.
 */
package stubs.billing;

import java.util.HashSet;
import java.util.Set;

public final class PlayBillingStandIn {

    /** Play's response codes for a purchase. */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static final Set<String> bought = new HashSet<String>();

    private PlayBillingStandIn() {
    }

    /** Buys a product: OK when it is bought, else the purchase was not paid. */
    public static synchronized int purchase(String productId) {
        return bought.contains(productId) ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_USER_CANCELED;
    }

    /** For tests only: marks a product bought (or not). */
    public static synchronized void setBoughtForTest(String productId, boolean isBought) {
        if (isBought) bought.add(productId); else bought.remove(productId);
    }
}
