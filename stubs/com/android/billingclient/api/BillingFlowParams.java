/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here); see BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    final List<ProductDetailsParams> productDetailsParamsList;
    final String obfuscatedProfileId;

    private BillingFlowParams(Builder builder) {
        this.productDetailsParamsList = builder.productDetailsParamsList;
        this.obfuscatedProfileId = builder.obfuscatedProfileId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<ProductDetailsParams> productDetailsParamsList;
        private String obfuscatedProfileId;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            this.productDetailsParamsList = productDetailsParamsList;
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            this.obfuscatedProfileId = obfuscatedProfileId;
            return this;
        }

        /** Nothing here reads the account id back, so it is not kept. */
        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            return this;
        }

        public BillingFlowParams build() {
            // No check here; Play Billing's build throws when no product details were given.
            return new BillingFlowParams(this);
        }
    }

    public static class ProductDetailsParams {
        final ProductDetails productDetails;
        final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            public ProductDetailsParams build() {
                // Takes null product details unchecked; Play Billing's build throws without them.
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }
}
