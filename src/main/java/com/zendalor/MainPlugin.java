/*
 * Default plugin behaviour that answers account, payment and startup requests by calling
 * NativeManager.callGameMethod with a game method name and an argument string. Requests complete
 * at once without a real provider: login returns empty fields, initialize reports canShowMoreGame
 * false, and pay reports success. Results with several fields are built as a JSON.stringify script
 * expression with each string value encoded by Gson, while logout and the pay-query hooks pass
 * plain strings. Initialization waits for a notch query so the notch size goes into the result. A
 * payment result is also forwarded to every registered plugin, and then the pending
 * NativeManager.payProduct is cleared.
 */
package com.zendalor;

import android.graphics.Rect;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

public class MainPlugin extends AndroidPlugin {
    /**
     * Writes a value as a quoted, escaped script string; HTML escaping is off, so plain text such
     * as a URL comes out as it is.
     */
    private static final Gson scriptStrings = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Each plugin in NativeManager.allPlugins is told the outcome along with the pending product.
     * payProduct is set to null even when nothing was pending, so a later result is never logged
     * against the same product.
     */
    protected void logPayEvent(boolean succ) {
        if (NativeManager.payProduct != null) {
            for (int i = 0; i < NativeManager.allPlugins.size(); i++) {
                NativeManager.allPlugins.get(i).onLogPayEvent(succ, NativeManager.payProduct);
            }
        }
        NativeManager.payProduct = null;

    }

    @Override
    public void requestUserInfo() {
        // onRequestUserInfoResult turns each null into an empty string, so the script gets five
        // empty fields.
        onRequestUserInfoResult(null, null, null, null, null);
    }

    @Override
    public boolean isAutoLogin() {
        // onLoadResult passes this value to the script as isAutoLogin.
        return true;
    }

    public void showMoreGame() {
    }


    public void onLoad(GameInfo gameInfo) {
        onLoadResult();
    }

    public void initialize(GameInfo gameInfo) {
        //回调初始化
        onInitializeResult(false);
    }

    public void login() {
        onLoginResult("", "", "", "", "");
    }

    public void logout() {
        OnLogoutResult("");
    }

    public void pay(boolean showResult, ProductInfo product) {
        // With a null error, onPayResult treats the payment as successful, so the script gets
        // "true, false, \"\", false" and logPayEvent runs with succ true.
        onPayResult(null,false,false);
    }

    public boolean showExitUI() {
        return false;
    }

    protected void showAppReview() {
    }


    protected void onLoadResult() {
        // %s prints the boolean as true or false, giving a script such as
        // JSON.stringify({isAutoLogin:true}).
        NativeManager.callGameMethod("OnLoadResult", String.format("JSON.stringify({isAutoLogin:%s})", isAutoLogin()), true);

    }

    protected void onRequestUserInfoResult(
            String openId, String nickName, String iconUrl,
            String code2Session, String anonymousCode) {
        // Null values become empty strings so that each field reaches the script as a string.
        if (openId == null) {
            openId = "";
        }
        if (nickName == null) {
            nickName = "";
        }
        if (iconUrl == null) {
            iconUrl = "";
        }

        if (code2Session == null) {
            code2Session = "";
        }
        if (anonymousCode == null) {
            anonymousCode = "";
        }
        // A quote or backslash in a value stays part of it.
        NativeManager.callGameMethod("OnRequestUserInfoResult", String.format("JSON.stringify({openId:%s, nickName:%s, iconUrl:%s, code2Session:%s, anonymousCode:%s})", scriptStrings.toJson(openId), scriptStrings.toJson(nickName), scriptStrings.toJson(iconUrl), scriptStrings.toJson(code2Session), scriptStrings.toJson(anonymousCode)), true);
    }

    // canShowMoreGame 是否显示游戏推荐界面
    protected void onInitializeResult(boolean canShowMoreGame) {

        // OnInitializeResult is sent only from this callback, so the game gets it once the notch
        // query has finished, not when this method returns.
        NotchScreenManager notchScreenManager = NotchScreenManager.getInstance();
        notchScreenManager.getNotchInfo(this.getContext(), new INotchScreen.NotchScreenCallback() {

            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                if (null != notchScreenInfo && null != notchScreenInfo.notchRects && notchScreenInfo.notchRects.size() > 0) {

                    Rect r = notchScreenInfo.notchRects.get(0);
                    // Only the first notch rect is used, and its shorter side is taken; for
                    // example, a 300x80 rect gives 80.
                    int size = Math.min(r.width(), r.height());
                    NativeManager.log("onInitializeResult canShowMoreGame:" + canShowMoreGame + " ,notch:" + size);
                    onInitializeResult_(canShowMoreGame, size);
                } else {
                    NativeManager.log("onInitializeResult canShowMoreGame:" + canShowMoreGame + " ,notch:" + 0);
                    // Missing info or an empty rect list reports a notch of 0.
                    onInitializeResult_(canShowMoreGame, 0);
                }

            }
        });

    }

    private void onInitializeResult_(boolean canShowMoreGame, int notch) {
        // Sign is placed between literal quotes exactly as getSignature returns it, while
        // canShowMoreGame and notch are emitted as a bare boolean and a bare number.
        NativeManager.callGameMethod("OnInitializeResult", String.format(
                "JSON.stringify({Sign:\"%s\", canShowMoreGame:%s, notch:%s})", NativeManager.getSignature(), canShowMoreGame, notch), true);
    }

    protected void onLoginResult(
            String error, String userId, String nickname, String imageUrl, String sessionKey) {

        if (error == null) {
            error = "";
        }
        if (userId == null) {
            userId = "";
        }
        if (nickname == null) {
            nickname = "";
        }
        if (imageUrl == null) {
            imageUrl = "";
        }
        if (sessionKey == null) {
            sessionKey = "";
        }
        NativeManager.callGameMethod("OnLoginResult", String.format(
                "JSON.stringify({error:%s, userId:%s, nickname:%s, imageUrl:%s, sessionKey:%s})",
                scriptStrings.toJson(error), scriptStrings.toJson(userId), scriptStrings.toJson(nickname), scriptStrings.toJson(imageUrl), scriptStrings.toJson(sessionKey)), true);
    }

    protected void OnLogoutResult(String error) {
        if (error == null) {
            error = "";
        }
        // The error is passed as the raw argument string, not wrapped in a JSON.stringify
        // expression.
        NativeManager.callGameMethod("OnLogoutResult", error, true);
    }

    /**
     * Uses the same null handling and JSON shape as onLoginResult but is sent to
     * OnSwitchLoginResult.
     */
    protected void OnSwitchLoginResult(
            String error, String userId, String nickname, String imageUrl, String sessionKey) {
        if (error == null) {
            error = "";
        }
        if (userId == null) {
            userId = "";
        }
        if (nickname == null) {
            nickname = "";
        }
        if (imageUrl == null) {
            imageUrl = "";
        }
        if (sessionKey == null) {
            sessionKey = "";
        }
        NativeManager.callGameMethod("OnSwitchLoginResult", String.format(
                "JSON.stringify({error:%s, userId:%s, nickname:%s, imageUrl:%s, sessionKey:%s})",
                scriptStrings.toJson(error), scriptStrings.toJson(userId), scriptStrings.toJson(nickname), scriptStrings.toJson(imageUrl), scriptStrings.toJson(sessionKey)), true);
    }

    protected void onPayResult(String error, boolean bPrivateError, boolean bTry) {

        log("onPayResult:" + error);
        boolean bSuccess = true;
        // Any non-empty error means failure, and null or "" counts as success. The error text is
        // only logged; the script receives the fixed message "pay failed!" instead.
        if (error != null && error.length() > 0) {
            bSuccess = false;
        }
        String values = "";
        if (bSuccess == true) {
            values = "true, false, \"\"";
        } else {
            if (bPrivateError) {
                values = "false, true, \"" + "pay failed!" + "\"";
            } else {
                values = "false, false, \"" + "pay failed!" + "\"";
            }
        }

        // The arguments are four comma-separated script values: success, private error, message
        // and try flag. For example, a failed private try gives false, true, "pay failed!", true.
        if (bTry) {
            values += ", " + "true";
        } else {
            values += ", " + "false";
        }


        NativeManager.callGameMethod("OnPayResult", values, true);
        // This runs after the script call, so payProduct is still set while OnPayResult is sent.
        logPayEvent(bSuccess);
    }

    @Override
    protected void queryPay() {
        NativeManager.callGameMethod("OnQueryPay", "", true);
    }

    @Override
    protected void clearPayInfo() {
        NativeManager.callGameMethod("OnClearPayInfo", "", true);
    }

    @Override
    protected void setCheckPayOnShow(boolean check) {
        // true is sent as "1" and false as an empty string.
        NativeManager.callGameMethod("setCheckPayOnShow", (check ? "1" : ""), true);
    }
}
