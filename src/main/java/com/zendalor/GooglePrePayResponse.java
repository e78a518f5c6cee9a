/*
 * Gson-read reply to order creation: code 0 means success, and data then holds the order id for
 * doPay.
 */
package com.zendalor;

public class GooglePrePayResponse {
    int code;
    String msg;
    String data;

    @Override
    public String toString() {
        return "GooglePayResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
