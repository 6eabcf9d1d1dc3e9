/*
 * Stand-in for the share-install SDK's callback interface (no registry serves the SDK).
 */
package com.sh.sdk.shareinstall.listener;

public interface AppGetInfoListener {
    //安装参数的 JSON 文本
    void onGetInfoFinish(String info);
}
