/*
 * Holds a result code and message; toString shows both, with the code quoted as text.
 */
package com.zendalor;

public class GooglePayResponse {
    int code;
    String msg;

    @Override
    public String toString() {
        return "GooglePayResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
