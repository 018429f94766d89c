/*
 * Callbacks HttpRequest fires: success and server error carry the requestCode, failure carries a
 * status and message.
 */
package com.britetec.asynchttp.interf;

/**
 * 网络请求结果回调
 */
public interface INetResult {
    void onRequestSuccess(int requestCode);

    void onRequestError(int requestCode, String errorCode, String errorInfo);

    void onRequestFaild(String errorNo, String errorMessage);

    void onNoConnect();
}
