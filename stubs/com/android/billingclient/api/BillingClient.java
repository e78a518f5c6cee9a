/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here). It answers unpaid: a
 * billing flow ends in USER_CANCELED unless a test's own call to payNextPurchase has made the next
 * purchase paid. A paid purchase carries the flow's product, a new token and order id and the
 * flow's obfuscated profile id, and stays owned, across clients, until it is consumed.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static final int DEVELOPER_ERROR = 5;
    private static final int ITEM_NOT_OWNED = 8;

    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean nextPurchasePaid = false;
    private static int purchaseCount = 0;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** A test's own call: the next billing flow is paid for. */
    public static void payNextPurchase() {
        nextPurchasePaid = true;
    }

    public static class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; Play Billing's build throws unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, "");
    }

    private static Purchase findOwned(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Answers OK at once, inside this call, where Play Billing reports setup later on the main
        // thread.
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public BillingResult isFeatureSupported(String feature) {
        // OK for every feature here, where Play Billing answers by device and Play Store version.
        return result(BillingResponseCode.OK);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            found.add(new ProductDetails(product.productId, product.productType));
        }
        detailsListener.onProductDetailsResponse(result(BillingResponseCode.OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingFlowParams.ProductDetailsParams detailsParams = params.productDetailsParamsList.get(0);
        ProductDetails details = detailsParams.productDetails;
        if (ProductType.SUBS.equals(details.productType) && detailsParams.offerToken == null) {
            return result(DEVELOPER_ERROR);
        }
        if (!nextPurchasePaid) {
            // The listener hears the result before this call returns, where Play Billing reports
            // it only after the purchase screen closes.
            listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            return result(BillingResponseCode.OK);
        }
        nextPurchasePaid = false;
        purchaseCount++;
        Purchase purchase = new Purchase("GPA.order-" + purchaseCount, details.productId, details.productType,
                "token-" + purchaseCount, params.obfuscatedProfileId);
        owned.add(purchase);
        listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        Purchase purchase = findOwned(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        ackListener.onAcknowledgePurchaseResponse(result(purchase != null ? BillingResponseCode.OK : ITEM_NOT_OWNED));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        Purchase purchase = findOwned(params.purchaseToken);
        owned.remove(purchase);
        consumeListener.onConsumeResponse(result(purchase != null ? BillingResponseCode.OK : ITEM_NOT_OWNED), params.purchaseToken);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.productType.equals(params.productType)) {
                list.add(purchase);
            }
        }
        purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), list);
    }
}
