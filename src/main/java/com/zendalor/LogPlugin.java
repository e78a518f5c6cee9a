/*
 * Empty analytics hooks: each method takes user properties, login, logout or payment details and
 * does nothing, so calls have no effect unless a subclass overrides them.
 */
package com.zendalor;

import org.json.JSONObject;

public class LogPlugin extends AndroidPlugin {

    public void userSet(JSONObject properties)
    {
        //设置用户信息
    }
    public void userAdd(JSONObject properties)
    {
        //用户属性累计
    }

    public void login(String openId) {
        //登录
    }

    public void logout() {
        //登出
    }

    public void pay(
            boolean useSdkSign
            , boolean success //充值结果，true:成功，false:失败
            , String payPlat //充值平台
            , String orderCode //充值订单号
            , String currencyType //货币类型
            , float currencyAmount //货币金额
            , String iapId //道具id
    ) {
        //充值
    }
}
