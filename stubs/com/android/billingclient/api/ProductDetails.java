/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here); see BillingClient.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Every product asked for is found; a subscription has one offer, an in-app product none.
 */
public class ProductDetails {
    final String productId;
    final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        if (!BillingClient.ProductType.SUBS.equals(productType)) {
            return null;
        }
        return Collections.singletonList(new SubscriptionOfferDetails("offer:" + productId));
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
