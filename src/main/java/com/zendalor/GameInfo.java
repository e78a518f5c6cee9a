/*
 * Holds game and user identity fields: bundle and app identifiers with key and secret, game name
 * and id, user id and nickname, and orientation and debug flags. toString renders every field.
 */
package com.zendalor;

public class GameInfo {
    public String bundleId;
    public String appId, appKey, appSecret;
    public String gameName, gameId;
    public String userId, nickName;
    public boolean isHorizontal, isDebug;

    @Override
    public String toString() {
        return "GameInfo{" +
                "bundleId='" + bundleId + '\'' +
                ", appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameId='" + gameId + '\'' +
                ", userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", isHorizontal=" + isHorizontal +
                ", isDebug=" + isDebug +
                '}';
    }
}
