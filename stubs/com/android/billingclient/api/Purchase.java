/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here); see BillingClient.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * A paid purchase of one product; it stays owned until consumed.
 */
public class Purchase {
    final String productType;
    private final String orderId;
    private final String productId;
    private final String purchaseToken;
    private final AccountIdentifiers accountIdentifiers;
    boolean acknowledged = false;

    Purchase(String orderId, String productId, String productType, String purchaseToken, String obfuscatedProfileId) {
        this.orderId = orderId;
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedProfileId);
    }

    public static class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public int getPurchaseState() {
        // Always purchased here, where a Play Billing purchase can also be pending.
        return PurchaseState.PURCHASED;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        // Never null here, even without a profile id, where Play Billing gives null when no ids
        // were set.
        return accountIdentifiers;
    }

    public static class AccountIdentifiers {
        private final String obfuscatedProfileId;

        AccountIdentifiers(String obfuscatedProfileId) {
            this.obfuscatedProfileId = obfuscatedProfileId;
        }

        public String getObfuscatedProfileId() {
            return obfuscatedProfileId;
        }
    }
}
