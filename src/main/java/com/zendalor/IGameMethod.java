/*
 * Bridge for calling named functions in the game script and running work on the game's thread.
 */
package com.zendalor;

public interface IGameMethod {
    public void call(String funcName, String jsonArg, boolean isAsync);
    public void runOnGameThread(Runnable runnable);
}
