package com.dorrevik;

/**
 * 初始化结果的回调接口。调用getInstance之后，初始化会执行完毕并回调该接口
 */
public interface InitListener {

    /**
     * 初始化完成
     */
    void onInitComplete();

}
