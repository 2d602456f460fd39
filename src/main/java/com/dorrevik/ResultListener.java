package com.dorrevik;

/**
 * 角色数据上报的结果回调
 */
public interface ResultListener {
    /**
     * @param result "true" 上报成功，"false" 上报失败
     */
    void onResult(String result);
}
