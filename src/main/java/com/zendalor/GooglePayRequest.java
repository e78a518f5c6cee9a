/*
 * Holds the fields of one Google Play purchase, with its token and order ids.
 */
package com.zendalor;

public class GooglePayRequest {
    String game;
    String openid;
    String packageName;

    String productId;
    String purchaseToken;
    boolean subs;
    String plOrderId;
    String klOrderId;
}
