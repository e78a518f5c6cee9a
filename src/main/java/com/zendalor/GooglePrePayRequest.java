/*
 * Gson turns this into the body of the order-creation request from GooglePlayPlugin.pay; price and
 * amt are in hundredths.
 */
package com.zendalor;

public class GooglePrePayRequest
{
    int ver = 2;
    int price;
    int amt;
    String game = "";
    String openid = "";
    String userName = "";
    String goods = "";
    String g_ext = "";
    String productId = "";
    boolean subs = false;
}
