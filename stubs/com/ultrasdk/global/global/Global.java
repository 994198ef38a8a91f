/*
 * Stand-in for the core SDK's configuration. The host app sets each value; none is built in.
 */
package com.ultrasdk.global.global;

/**
 * One shared instance holds plain fields, so each getter gives null until its setter runs
 * (pureUSDKVersion gives false), and a later set replaces the value for every reader.
 */
public class Global {
    private static final Global INSTANCE = new Global();
    private String gameId;
    private String projectId;
    private String productCode;
    private String productKey;
    private String channelId;
    private String channelImageId;
    private boolean pureUSDKVersion;

    public static Global getInstance() {
        return INSTANCE;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelImageId() {
        return channelImageId;
    }

    public void setChannelImageId(String channelImageId) {
        this.channelImageId = channelImageId;
    }

    public boolean isPureUSDKVersion() {
        return pureUSDKVersion;
    }

    public void setPureUSDKVersion(boolean pureUSDKVersion) {
        this.pureUSDKVersion = pureUSDKVersion;
    }
}
