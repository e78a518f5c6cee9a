/*
 * Receives HttpPost results on the game thread: a parsed body or a failure message.
 */
package com.zendalor;

interface OnHttpCallback<T> {
    void onResponse(String msg, T t);
    void onFailure(String msg);
}
