/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here); see BillingClient.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
