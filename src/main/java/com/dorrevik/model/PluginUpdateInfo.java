/*
 * Fields have no setters except setForceUpdate, which sets updateType to 1 so that
 * SdkLoadActivity$7 posts its follow-up after a successful download. msg and version have no
 * getters.
 */
package com.dorrevik.model;

/**
 * 插件更新接口的结果
 */
public class PluginUpdateInfo {
    /** 2000 成功 */
    private long code;
    private String msg;
    /** 1 有新版本，0 无 */
    private int status;
    private int version;
    private String url;
    /** 插件文件的md5 */
    private String checksum;
    /** 1 强制更新 */
    private int updateType;

    public long getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getChecksum() {
        return checksum;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setForceUpdate() {
        updateType = 1;
    }
}
