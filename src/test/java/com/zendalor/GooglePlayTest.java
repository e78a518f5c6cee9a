/*
 * Drives the Google Play platform plugin end to end against the sign-in, billing and review SDKs,
 * with a MockWebServer as the game's pay server. Sign-in state is set through GoogleSignIn.signIn
 * and cleared before each test. A purchase is paid only after BillingClient.payNextPurchase, and
 * each response queued with answer is served to the plugin's next HTTP request in turn. A purchase
 * runs genorder, then Play billing, then orderCallback, then the game's answer. These steps are
 * posted to the main thread, so the tests advance them by idling the main looper.
 */
package com.zendalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {
    /**
     * The account has a name, photo URL and ID token, so it counts as a stored login and fills
     * nickname, imageUrl and sessionKey in the script answers.
     */
    private static final GoogleSignInAccount ACCOUNT =
            new GoogleSignInAccount("Ann", Uri.parse("https://photos.example/u/1/ann.jpg"), "id-token-1");

    /** The game's pay server. */
    @Rule
    public final MockWebServer payServer = new MockWebServer();

    @Before
    public void signOut() {
        // Signing out first keeps a login from one test from turning on auto-login in the next.
        GoogleSignIn.signIn(null);
    }

    private AppActivity startAndInitialize() {
        AppActivity activity = TestApp.start();
        // The server URL ends in a slash, which is cut so paths such as
        // /dataservice/pay/google/genorder join without a double slash.
        String payUrl = payServer.url("").toString().replaceAll("/$", "");
        NativeManager.initialize("app", "key", "secret",
                "{\"bundleId\":\"com.zendalor\",\"gameId\":\"g1\",\"userId\":\"u1\",\"nickName\":\"Ann\",\"payUrl\":\"" + payUrl + "\"}");
        return activity;
    }

    private void answer(String json) {
        payServer.enqueue(new MockResponse().setBody(json));
    }

    /** Runs what was posted to the main thread until the pay server gets a request. */
    private JSONObject takeRequest(String path) throws Exception {
        RecordedRequest request = null;
        // Polls up to 500 times at 10 ms each, about five seconds. The looper is idled between
        // polls because each pay step is posted to the main thread before the next request goes
        // out.
        for (int i = 0; i < 500 && request == null; i++) {
            ShadowLooper.idleMainLooper();
            request = payServer.takeRequest(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(path, request.getPath());
        return new JSONObject(request.getBody().readUtf8());
    }

    /** Buys a product outside the app, as an earlier session did before it could finish. */
    private static void buyInEarlierSession(String productId, String type) {
        // A separate BillingClient with an empty listener makes the purchase, so the app's own
        // client only finds it when it queries purchases at initialize.
        BillingClient client = BillingClient.newBuilder(RuntimeEnvironment.getApplication())
                .setListener((result, purchases) -> { }).build();
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId).setProductType(type).build();
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product)).build(), (result, details) -> {
            BillingFlowParams.ProductDetailsParams.Builder params =
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details.get(0));
            // A subscription needs the offer token of its first offer; an in-app product takes
            // none.
            if (type.equals(BillingClient.ProductType.SUBS)) {
                params.setOfferToken(details.get(0).getSubscriptionOfferDetails().get(0).getOfferToken());
            }
            BillingClient.payNextPurchase();
            // The profile id KL-old-<productId> is what the plugin later sends back as klOrderId.
            client.launchBillingFlow(null, BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(params.build()))
                    .setObfuscatedProfileId("KL-old-" + productId).build());
        });
    }

    @Test
    public void onLoadTellsAutoLoginOnlyWhenAnIdTokenIsStored() throws Exception {
        TestApp.start();
        // Auto-login needs a stored account with an ID token. No account gives false, ACCOUNT
        // gives true, and an account whose token is null gives false again.
        NativeManager.onLoad("app", "key", "secret");
        assertEquals("OnLoadResult(JSON.stringify({isAutoLogin:false}))", TestApp.awaitScriptCall("OnLoadResult"));

        GoogleSignIn.signIn(ACCOUNT);
        TestApp.start();
        NativeManager.onLoad("app", "key", "secret");
        assertEquals("OnLoadResult(JSON.stringify({isAutoLogin:true}))", TestApp.scriptCalls().get(1));

        GoogleSignIn.signIn(new GoogleSignInAccount("Ann", null, null));
        TestApp.start();
        NativeManager.onLoad("app", "key", "secret");
        assertEquals("OnLoadResult(JSON.stringify({isAutoLogin:false}))", TestApp.scriptCalls().get(2));
    }

    @Test
    public void initializeFillsGameInfoAndAnswersWithSignAndNotch() throws Exception {
        startAndInitialize();
        // The JSON's gameId and userId are kept in NativeManager.gameInfo; userId later goes to
        // genorder as openid.
        assertEquals("OnInitializeResult(JSON.stringify({Sign:\"11ce19937826ab95f11aa6e1fcea7320\", canShowMoreGame:false, notch:0}))",
                TestApp.awaitScriptCall("OnInitializeResult"));
        assertEquals("g1", NativeManager.gameInfo.gameId);
        assertEquals("u1", NativeManager.gameInfo.userId);
    }

    @Test
    public void initializeFinishesPurchasesLeftFromEarlierSessions() throws Exception {
        buyInEarlierSession("gems", BillingClient.ProductType.INAPP);
        buyInEarlierSession("vip", BillingClient.ProductType.SUBS);
        // One queued response per leftover purchase; code 0 lets each callback succeed.
        answer("{\"code\":0}");
        answer("{\"code\":0}");
        startAndInitialize();

        JSONObject first = takeRequest("/dataservice/pay/google/orderCallback");
        JSONObject second = takeRequest("/dataservice/pay/google/orderCallback");
        // The two callbacks may arrive in either order, so they are told apart by their subs flag.
        JSONObject inapp = first.getBoolean("subs") ? second : first;
        JSONObject subs = first.getBoolean("subs") ? first : second;
        assertEquals("gems", inapp.getString("productId"));
        assertEquals("KL-old-gems", inapp.getString("klOrderId"));
        assertEquals("vip", subs.getString("productId"));
        assertEquals("KL-old-vip", subs.getString("klOrderId"));

        // The in-app product is consumed; the subscription stays owned, acknowledged.
        BillingClient client = BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build();
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (result, purchases) -> assertEquals(0, purchases.size()));
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (result, purchases) -> assertTrue(purchases.get(0).isAcknowledged()));
    }

    @Test
    public void loginComesBackThroughTheActivityResult() throws Exception {
        AppActivity activity = TestApp.start();
        ShadowActivity shadow = shadowOf(activity);

        GoogleSignIn.signIn(ACCOUNT);
        // login starts the sign-in Activity for a result. Feeding that result back through the
        // Activity gives OnLoginResult with the account's name, photo and ID token, while userId
        // stays empty.
        NativeManager.login();
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertEquals("OnLoginResult(JSON.stringify({error:\"\", userId:\"\", nickname:\"Ann\", "
                        + "imageUrl:\"https://photos.example/u/1/ann.jpg\", sessionKey:\"id-token-1\"}))",
                TestApp.awaitScriptCall("OnLoginResult"));

        GoogleSignIn.signIn(null);
        NativeManager.login();
        // A cancelled sign-in with no account puts the sign-in status code in error and leaves
        // every other field empty.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("OnLoginResult(JSON.stringify({error:\"signInResult:failed code=12501\", userId:\"\", nickname:\"\", "
                + "imageUrl:\"\", sessionKey:\"\"}))", TestApp.scriptCalls().get(1));

        // A quote or backslash in the nickname stays inside its script string.
        GoogleSignIn.signIn(new GoogleSignInAccount("A\"n\\", null, "id-token-2"));
        NativeManager.login();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // The nickname A"n\ reaches the script as A\"n\\, with each quote and backslash given a
        // backslash in front.
        assertEquals("OnLoginResult(JSON.stringify({error:\"\", userId:\"\", nickname:\"A\\\"n\\\\\", "
                + "imageUrl:\"\", sessionKey:\"id-token-2\"}))", TestApp.scriptCalls().get(2));
    }

    @Test
    public void requestUserInfoGivesTheRestoredAccount() throws Exception {
        GoogleSignIn.signIn(ACCOUNT);
        TestApp.start();
        NativeManager.onLoad("app", "key", "secret");
        // The account restored at onLoad answers requestUserInfo without a new sign-in; nickName,
        // iconUrl and code2Session come from its name, photo and ID token.
        NativeManager.requestUserInfo();
        assertEquals("OnRequestUserInfoResult(JSON.stringify({openId:\"\", nickName:\"Ann\", "
                        + "iconUrl:\"https://photos.example/u/1/ann.jpg\", code2Session:\"id-token-1\", anonymousCode:\"\"}))",
                TestApp.awaitScriptCall("OnRequestUserInfoResult"));
    }

    @Test
    public void unpaidPurchaseEndsInPayFailedWithTheRoundedPriceSent() throws Exception {
        startAndInitialize();
        answer("{\"code\":0,\"data\":\"KL-1\"}");
        // payNextPurchase was not called, so the billing flow ends unpaid after genorder and the
        // game gets the failure.
        NativeManager.pay(false, "{\"productId\":\"gems\",\"productName\":\"Gems\",\"price\":4.99,\"g_ext\":\"x\"}");

        JSONObject order = takeRequest("/dataservice/pay/google/genorder");
        // The price 4.99 is sent in cents, rounded to 499, in both price and amt.
        assertEquals(499, order.getInt("price"));
        assertEquals(499, order.getInt("amt"));
        assertEquals("gems", order.getString("productId"));
        assertEquals("u1", order.getString("openid"));
        assertEquals("OnPayResult(false, true, \"pay failed!\", false)", TestApp.awaitScriptCall("OnPayResult"));
    }

    @Test
    public void paidPurchaseIsConsumedReportedAndLogged() throws Exception {
        startAndInitialize();
        answer("{\"code\":0,\"data\":\"KL-2\"}");
        answer("{\"code\":0}");
        // The queued responses give genorder the order number KL-2 and the callback code 0, and
        // payNextPurchase lets this one billing flow pay.
        BillingClient.payNextPurchase();
        NativeManager.pay(false, "{\"orderId\":\"o-2\",\"productId\":\"gems\",\"productName\":\"Gems\",\"price\":4.99}");

        takeRequest("/dataservice/pay/google/genorder");
        JSONObject callback = takeRequest("/dataservice/pay/google/orderCallback");
        // The callback carries the server's order number, the product, the package from bundleId
        // and a non-empty Play purchase token. After it, the game is told through OnQueryPay and
        // the purchase is logged to Firebase and AppsFlyer.
        assertEquals("KL-2", callback.getString("klOrderId"));
        assertEquals("gems", callback.getString("productId"));
        assertEquals("com.zendalor", callback.getString("packageName"));
        assertEquals(false, callback.getBoolean("subs"));
        assertTrue(callback.getString("purchaseToken").length() > 0);
        TestApp.awaitScriptCall("OnQueryPay");
        assertTrue(TestApp.logs("FirebaseAnalytics").get(0).startsWith("logEvent purchase"));
        assertTrue(TestApp.logs("AppsFlyerLib").toString().contains("logEvent af_purchase"));
    }

    @Test
    public void paidSubscriptionIsAcknowledgedAndReported() throws Exception {
        startAndInitialize();
        answer("{\"code\":0,\"data\":\"KL-3\"}");
        answer("{\"code\":0}");
        BillingClient.payNextPurchase();
        NativeManager.pay(true, "{\"productId\":\"vip\",\"productName\":\"VIP\",\"price\":9.99,\"subs\":true}");

        // Paying with true sends subs true in both the genorder request and the callback.
        assertEquals(true, takeRequest("/dataservice/pay/google/genorder").getBoolean("subs"));
        JSONObject callback = takeRequest("/dataservice/pay/google/orderCallback");
        assertEquals(true, callback.getBoolean("subs"));
        assertEquals("KL-3", callback.getString("klOrderId"));
        TestApp.awaitScriptCall("OnQueryPay");
    }

    @Test
    public void refusedOrderEndsInPayFailed() throws Exception {
        startAndInitialize();
        // A non-zero code from genorder stops the purchase before billing, so the answer's second
        // argument is false, unlike the unpaid case.
        answer("{\"code\":1,\"msg\":\"refused\"}");
        NativeManager.pay(false, "{\"productId\":\"gems\",\"price\":1}");
        assertEquals("OnPayResult(false, false, \"pay failed!\", false)", TestApp.awaitScriptCall("OnPayResult"));
    }

    @Test
    public void refusedOrderCallbackIsRetriedThenReportedAsFailure() throws Exception {
        startAndInitialize();
        answer("{\"code\":0,\"data\":\"KL-4\"}");
        // Four refusals with code 2 mean the callback is sent once and retried three times before
        // the failure, which with genorder makes 5 requests.
        for (int i = 0; i < 4; i++) {
            answer("{\"code\":2}");
        }
        BillingClient.payNextPurchase();
        NativeManager.pay(false, "{\"productId\":\"gems\",\"price\":1}");
        assertEquals("OnPayResult(false, false, \"pay failed!\", false)", TestApp.awaitScriptCall("OnPayResult"));
        assertEquals(5, payServer.getRequestCount());
    }

    @Test
    public void appReviewIsRequestedAndLaunched() throws Exception {
        startAndInitialize();
        NativeManager.showAppReview();
        ShadowLooper.idleMainLooper();
        // The review flow is launched with the AppActivity, and the plugin logs its completion to
        // jswrapper.
        assertEquals("[launchReviewFlow org.cocos2dx.javascript.AppActivity]", TestApp.logs("ReviewManager").toString());
        assertTrue(TestApp.logs("jswrapper").contains("GooglePlayPlugin.showAppReview.compelete"));
    }

    @Test
    public void logoutAnswersTheGame() throws Exception {
        TestApp.start();
        NativeManager.logout();
        // logout answers at once, with no arguments.
        assertEquals("OnLogoutResult()", TestApp.awaitScriptCall("OnLogoutResult"));
    }
}
