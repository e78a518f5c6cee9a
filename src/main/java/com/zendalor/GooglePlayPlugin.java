package com.zendalor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GooglePlayPlugin extends MainPlugin implements PurchasesUpdatedListener {
    /**
     * Client for purchases started from doPay. It is built on the first pay and reused after that,
     * with this plugin as its PurchasesUpdatedListener so that checkout results land in
     * onPurchasesUpdated.
     */
    private BillingClient billingClient;
    /**
     * The client of the startup query; purchases that it finds are consumed through it.
     */
    private BillingClient historyBillingClient;
    /**
     * Profile of the signed-in account, filled by onLoad or handleSignInResult. Empty strings mean
     * no account is known.
     */
    private String userName = "";
    private String userIconUrl = "";
    private String userToken = "";
    /**
     * Created in initialize; showAppReview calls it, so initialize must run before any review
     * request.
     */
    private ReviewManager manager = null;
    /**
     * Request code passed to startActivityForResult in login and matched in onActivityResult to
     * pick out the sign-in result.
     */
    private int RC_SIGN_IN = 100998;

    @Override
    public String getName() {
        return "GooglePlay";
    }

    @Override
    public int getPlatformType() {
        return 40;
    }

    @Override
    public boolean isAutoLogin() {
        // True only when an ID token was stored, either by onLoad from the last signed-in account
        // or by a successful sign-in.
        return this.userToken.length() > 0;
    }

    @Override
    public void onLoad(GameInfo info) {
        // Restores the last account without showing any UI. If none is stored, the fields stay
        // empty, and onLoadResult is still called below, so loading completes either way.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
        if (account != null) {
            this.userName = account.getDisplayName();
            Uri photoUrl = account.getPhotoUrl();
            this.userIconUrl = photoUrl != null ? photoUrl.toString() : "";
            // The ID token is null if the stored account was not requested with one; it is kept
            // as "" so isAutoLogin gives false.
            this.userToken = account.getIdToken() != null ? account.getIdToken() : "";
        }
        onLoadResult();
    }

    @Override
    public void initialize(GameInfo info) {
        super.initialize(info);

        // The startup purchase lookup only starts a connection here; its queries and any consume
        // or acknowledge calls finish later, in callbacks.
        queryAndConsumePurchaseHistory();
        manager = ReviewManagerFactory.create(getContext());
    }

    @Override
    public void login() {
        // 配置登录
        String serverClientId = NativeManager.getString("server_client_id");
        // Asks for an ID token issued for the server client id read through
        // NativeManager.getString, so the returned account carries a token for that backend.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .build();
        // 唤起Intent
        Intent intent = GoogleSignIn.getClient(getContext(), signInOptions).getSignInIntent();
        // The sign-in screen's result comes back through onActivityResult with RC_SIGN_IN.
        getContext().startActivityForResult(intent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are not for sign-in and are ignored here.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // 登录成功
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            this.userName = account.getDisplayName();
            Uri photoUrl = account.getPhotoUrl();
            this.userIconUrl = photoUrl != null ? photoUrl.toString() : "";
            this.userToken = account.getIdToken() != null ? account.getIdToken() : "";
            NativeManager.log("GooglePlayPlugin.handleSignInResult");
            // An empty first argument goes with success here, while the failure path puts its
            // message there and leaves the user fields empty.
            onLoginResult("", "", account.getDisplayName(), this.userIconUrl, account.getIdToken());
        } catch (ApiException e) {
            // 登录失败
            NativeManager.log("GooglePlayPlugin.signInResult:failed code=" + e.getStatusCode());
            // For example, a status code of 12501 gives the message "signInResult:failed
            // code=12501".
            onLoginResult("signInResult:failed code=" + e.getStatusCode(), "", "", "", "");
        }
    }

    @Override
    public void requestUserInfo() {
        // Answers from the cached fields without any sign-in or network call; before sign-in every
        // value is an empty string.
        onRequestUserInfoResult("", this.userName, this.userIconUrl, this.userToken, "");
    }

    //------------------------------------- 支付 -------------------------------------
    private String payType = BillingClient.SkuType.INAPP;

    @Override
    public void pay(boolean sandbox, ProductInfo product) {
        setCheckPayOnShow(false);

        GooglePrePayRequest payReq = new GooglePrePayRequest();
        // Price goes to the server in hundredths, rounded, for example 4.99 becomes 499.
        payReq.amt = Math.round(product.price * 100);
        payReq.price = Math.round(product.price * 100);
        payReq.game = NativeManager.gameInfo.gameId;
        payReq.openid = NativeManager.gameInfo.userId;
        payReq.userName = NativeManager.gameInfo.nickName;
        payReq.goods = product.productName;
        payReq.g_ext = product.g_ext;
        payReq.productId = product.productId;
        payReq.subs = product.subs;

        // The order request is posted as JSON. The data field of a successful response is the
        // server order id that doPay attaches to the purchase.
        String payReqString = new Gson().toJson(payReq);
        NativeManager.HttpPost(GetPayUrl() + "/dataservice/pay/google/genorder"
                , payReqString
                , GooglePrePayResponse.class
                , new OnHttpCallback<GooglePrePayResponse>() {
            @Override
            public void onFailure(String errorMessage) {
                NativeManager.log("GooglePlayPlugin.PrePay.onFailure " + errorMessage);
                onPayResult("onFailure " + errorMessage, false, false);
            }

            @Override
            public void onResponse(String responseString, GooglePrePayResponse response) {
                NativeManager.log("GooglePlayPlugin.PrePay.onResponse " + responseString + ", " + response);
                // Only code 0 continues to checkout. doPay gets 3 reconnect retries, and a null
                // response puts the raw body in the error message instead of msg.
                if (response != null && response.code == 0) {
                    doPay(sandbox, product, response.data, 3);
                } else {
                    onPayResult("onFailure " + (response != null ? response.msg : responseString), false, false);
                }
            }
        });
    }


    /**
     * Opens checkout for one product: it connects the billing client, looks up the product details
     * of the matching type, and launches the flow tagged with klOrderId and the user id. tryCnt
     * counts the reconnects left when the service disconnects. Starting from 3 in pay, a
     * connection is tried at most four times (3, 2, 1, 0) before failure is reported.
     */
    public void doPay(boolean sandbox, ProductInfo product, String klOrderId, int tryCnt) {
        // 支付
        if (this.billingClient == null) {
            this.billingClient = BillingClient.newBuilder(getContext())
                    .setListener(GooglePlayPlugin.this)
                    .enablePendingPurchases()
                    .build();
        }

        // payType is shared with onPurchasesUpdated, which reads it to choose between consume and
        // acknowledge. It holds the type of the most recent doPay.
        this.payType = product.subs ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
        // Locals pin the client and type so the callbacks below use the values of this call.
        final BillingClient billingClient =  this.billingClient;
        final String type = this.payType;

        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                NativeManager.log("GooglePlayPlugin.onBillingSetupFinished " + billingResult.getResponseCode()
                        + ", subs support:" + billingClient.isFeatureSupported("subscriptions"));

                // A failed setup ends this attempt at once. Only a disconnect leads to a retry.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    onPayResult("onBillingSetupFinished NotOk " + billingResult.getResponseCode(), false, false);
                    return;
                }

                List<QueryProductDetailsParams.Product> productList= new ArrayList<QueryProductDetailsParams.Product>();
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(product.productId)
                        .setProductType(type)
                        .build()
                );

                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

                billingClient.queryProductDetailsAsync(
                        queryProductDetailsParams,
                        new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                                NativeManager.log("GooglePlayPlugin.onProductDetailsResponse " + productDetailsList.size());
                                ProductDetails productDetails = null;
                                // The first entry with the requested product id is used; an empty
                                // list leaves productDetails null and ends with an error.
                                for (int i = 0; i < productDetailsList.size(); ++i) {
                                    if (productDetailsList.get(i).getProductId().equals(product.productId)) {
                                        productDetails = productDetailsList.get(i);
                                        break;
                                    }
                                }

                                if (productDetails == null) {
                                    onPayResult("onProductDetailsResponse查询不到商品id " + product.productId + " ," + type, false, false);
                                    return;
                                }

                                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<BillingFlowParams.ProductDetailsParams>();
                                BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams
                                        .newBuilder();
                                try {
                                    builder.setProductDetails(productDetails);
                                    if (type.equals(BillingClient.SkuType.SUBS)) {
                                        // Subscriptions need an offer token, and the first offer
                                        // of the product is the one taken.
                                        builder.setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken());
                                    }
                                    productDetailsParamsList.add(builder.build());

                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(productDetailsParamsList)
                                            .setObfuscatedProfileId(klOrderId)
                                            .setObfuscatedAccountId(NativeManager.gameInfo.userId)
                                            .build();

                                    // Launch the billing flow
                                    billingResult = billingClient.launchBillingFlow(getContext(), flowParams);

                                    // A launch that returns OK reports nothing here; the outcome
                                    // arrives later in onPurchasesUpdated.
                                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                        onPayResult("launchBillingFlow " + billingResult.getResponseCode(), false, false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
            }

            @Override
            public void onBillingServiceDisconnected() {
                NativeManager.log("GooglePlayPlugin.onBillingServiceDisconnected");
                // Each retry starts doPay over with one fewer try, reusing the same billing client
                // and order id.
                if (tryCnt > 0) {
                    doPay(sandbox, product, klOrderId, tryCnt - 1);
                } else {
                    onPayResult("onBillingServiceDisconnected", false, false);
                }
            }
        });

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        NativeManager.log("GooglePlayPlugin.onPurchasesUpdated " + billingResult.getResponseCode());

        // OK with a null list does not match the first branch, so it is reported as a failure by
        // the last one.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // 支付成功
            handlePurchase(purchases, this.payType, false);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // 支付取消
            onPayResult("User Cancel", true, false);
        }else {
            // 非正常流程
            onPayResult("GooglePlayPlugin.onPurchasesUpdated " + billingResult.getResponseCode(), false, false);
        }
    }
    // 处理已购买的订单
    void handlePurchase(List<Purchase> purchases, String type, boolean invokeFromQuery) {
        // Only entries in the PURCHASED state are settled; pending and null entries are skipped.
        // Each settled entry gets 3 retries of its consume or acknowledge call.
        for(int i = 0; i < purchases.size(); ++i) {
            Purchase purchase = purchases.get(i);
            if (purchase != null) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    comsumePurchase(purchase, 3, type, invokeFromQuery);
                }
            }
        }
    }


    /**
     * Settles one purchase with Play: subscriptions are acknowledged, other products are consumed,
     * and a success is reported through tellPayServer. times counts the retries left after a
     * failed call, so 3 allows up to four calls, after which nothing more is done. checkOnly marks
     * purchases from the startup query.
     */
    void comsumePurchase(final Purchase purchase, final int times, @NonNull final String type, boolean checkOnly) {
        NativeManager.log("GooglePlayPlugin.comsumePurchase：" + purchase.getProducts().get(0) + ", " + type);
        // Purchases found by the startup query go through that query's client.
        final BillingClient client = checkOnly ? historyBillingClient : billingClient;
        if (type == BillingClient.SkuType.SUBS) {
            NativeManager.log("GooglePlayPlugin.comsumePurchase1 isAcknowledged：" + purchase.isAcknowledged());
            // An unacknowledged subscription is acknowledged first and reported to the server only
            // after the acknowledge succeeds.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                client.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        NativeManager.log("GooglePlayPlugin.comsumePurchase2 ：" + billingResult.getResponseCode() + ", " + billingResult.getDebugMessage());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                            // subs true tells the server this was a subscription.
                            tellPayServer(purchase, purchase.getPurchaseToken(), true, 3);
                        } else if (times > 0){
                            comsumePurchase(purchase, times - 1, type, checkOnly);
                        }
                    }
                });
            } else if (!checkOnly) {
                // An already acknowledged subscription is reported only for a fresh purchase; when
                // the startup query finds one, it is skipped.
                tellPayServer(purchase, purchase.getPurchaseToken(), true, 3);
            }

        } else {
            // 发货
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            final ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                    // Consuming lets the product be bought again. The token from the callback is
                    // forwarded with subs set to false.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // 发货成功
                        tellPayServer(purchase, purchaseToken, false, 3);

                    } else if (times > 0) {
                        comsumePurchase(purchase, times - 1, type, checkOnly);
                    }
                }
            };

            client.consumeAsync(consumeParams, listener);
        }
    }

    String GetPayUrl() {
        // Base URL of the pay server comes from the payUrl key of the remote settings, with a
        // built-in default when the key is absent.
        return NativeManager.getJsonString(NativeManager.remoteSetting, "payUrl", "https://update-jp.example/");
    }

    //回调支付结果给服务器
    void tellPayServer(final Purchase purchase, final String purchaseToken, final boolean subs, final int times) {
        // Reports a settled purchase to the pay server. times counts the retries left after a
        // network failure or a non-zero code, so 3 allows up to four posts before onPayResult
        // reports failure.
        GooglePayRequest payReq = new GooglePayRequest();
        payReq.plOrderId = purchase.getOrderId();
        payReq.game = NativeManager.gameInfo.gameId;
        payReq.packageName = NativeManager.gameInfo.bundleId;
        payReq.openid = NativeManager.gameInfo.userId;
        payReq.purchaseToken = purchaseToken;
        // Only the first product id of the purchase is sent.
        payReq.productId = purchase.getProducts().get(0);
        payReq.klOrderId = purchase.getAccountIdentifiers() != null ?
                purchase.getAccountIdentifiers().getObfuscatedProfileId() : "";
        payReq.subs = subs;

        String jsonString = new Gson().toJson(payReq);

        String url = GetPayUrl() + "/dataservice/pay/google/orderCallback";

        OnHttpCallback<GooglePayResponse> callback = new OnHttpCallback<GooglePayResponse>() {
            @Override
            public void onFailure(String errorMessage) {
                if (times > 0) {
                    tellPayServer(purchase, purchaseToken, subs, times - 1);
                }
                else {
                    onPayResult("onFailure " + errorMessage, false, false);
                }
            }

            @Override
            public void onResponse(String responseString, GooglePayResponse response) {
                // Code 0 is the only success. It completes the order through queryPay and logs the
                // paid event.
                if (response != null && response.code == 0) {
                    //订单完成
                    queryPay();
                    logPayEvent(true); //已校验
                } else if (times > 0) {
                    tellPayServer(purchase, purchaseToken, subs, times - 1);
                } else {
                    onPayResult("onFailure " + (response != null ? response.msg : responseString), false, false);
                }
            }
        };

        NativeManager.HttpPost(url, jsonString, GooglePayResponse.class, callback);
    }

    void queryAndConsumePurchaseHistory() {
        // A separate client whose listener only logs; purchases come from the queryPurchasesAsync
        // calls below instead. It is kept in historyBillingClient so that comsumePurchase with
        // checkOnly uses the client that found them.
        final BillingClient billingClient = historyBillingClient = BillingClient.newBuilder(getContext())
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        NativeManager.log("GooglePlayPlugin.queryAndConsumePurchaseHistory.onPurchasesUpdated " + billingResult.getResponseCode());
                    }
                })
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                NativeManager.log("GooglePlayPlugin.queryAndConsumePurchaseHistory.onBillingSetupFinished " + billingResult.getResponseCode());
                // Both queries run only after a successful setup. They are independent of each
                // other, and each one's result arrives in its own callback.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    //查询App历史订单
                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                    NativeManager.log("GooglePlayPlugin.queryAndConsumePurchaseHistory.onQueryPurchasesResponse1: " + billingResult.getResponseCode() + ", " + list);
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                            && list != null)
                                    {
                                        // One-time purchases found here are consumed and reported
                                        // just like a fresh purchase.
                                        handlePurchase(list, BillingClient.SkuType.INAPP, true);
                                    }
                                }
                            }
                    );

                    //查询App历史订阅
                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                    NativeManager.log("GooglePlayPlugin.queryAndConsumePurchaseHistory.onQueryPurchasesResponse2: " + billingResult.getResponseCode() + ", " + list);
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                            && list != null) {
                                        // Subscriptions found here are acknowledged if needed;
                                        // ones already acknowledged are not reported, because
                                        // checkOnly is true.
                                        handlePurchase(list, BillingClient.SkuType.SUBS, true);
                                    }
                                }
                            }
                    );
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection is only logged, and the lookup is not retried.
                NativeManager.log("GooglePlayPlugin.queryAndConsumePurchaseHistory.onBillingServiceDisconnected");
            }
        });
    }

    //************************** App评分 ********************************************//
    @Override
    protected void showAppReview() {
        // The activity is captured now, and the review flow later launches on that same activity.
        final Activity act = getContext();

        // manager is set in initialize, which must have run before this request.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener( task -> {
            if (task.isSuccessful()) {
                NativeManager.log("GooglePlayPlugin.showAppReview.success");
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(act, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    NativeManager.log("GooglePlayPlugin.showAppReview.compelete");
                });
            } else {
                // There was some problem, continue regardless of the result.
                NativeManager.log("GooglePlayPlugin.showAppReview.fail");
            }
        });
    }
}
