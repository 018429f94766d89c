/*
 * Sends form POSTs through one client shared by every instance and reports each outcome to the
 * INetResult given at construction. Before sending, it checks connectivity, and with no connected
 * network it calls onNoConnect and sends nothing. A JSON answer whose errorCode is not "0" becomes
 * onRequestError. Otherwise the subclass's onRequestSuccess parses the answer, and only if that
 * returns normally does the listener get onRequestSuccess with the same requestCode. Transport
 * failures and exceptions thrown while parsing both go to onRequestFaild.
 */
package com.britetec.asynchttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.britetec.asynchttp.interf.INetResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 网络请求基类: 应答 {"errorCode":"0","errorInfo":"",...} 为成功, 其他 errorCode 为服务器错误
 */
public abstract class HttpRequest {
    /**
     * Static, so all subclasses and instances send through the same client.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    protected Context context;
    private INetResult iNetResult;

    public HttpRequest(Context context, INetResult iNetResult) {
        this.context = context;
        this.iNetResult = iNetResult;
    }

    public void postRequest(String url, RequestParams params, final int requestCode) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            iNetResult.onNoConnect();
            return;
        }
        client.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // optString gives "" for a missing key, so an answer without errorCode takes the
                // error path with code "".
                String errorCode = response.optString("errorCode");
                if (!"0".equals(errorCode)) {
                    iNetResult.onRequestError(requestCode, errorCode, response.optString("errorInfo"));
                    return;
                }
                try {
                    // The subclass parses first, so the listener hears of success only after
                    // parsing has finished without throwing.
                    onRequestSuccess(response, requestCode);
                } catch (Exception e) {
                    // The first argument here is the HTTP status, such as 200, not the
                    // requestCode. A null exception message becomes the text "null".
                    iNetResult.onRequestFaild(String.valueOf(statusCode), String.valueOf(e.getMessage()));
                    return;
                }
                iNetResult.onRequestSuccess(requestCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failure with a JSON error body. The throwable is passed through String.valueOf,
                // so a null one arrives as "null".
                iNetResult.onRequestFaild(String.valueOf(statusCode), String.valueOf(throwable));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure whose body is not JSON; it is reported the same way as the JSON case.
                iNetResult.onRequestFaild(String.valueOf(statusCode), String.valueOf(throwable));
            }
        });
    }

    /**
     * Called only for answers with errorCode "0". Throwing any exception here turns the result
     * into onRequestFaild instead of onRequestSuccess.
     */
    public abstract void onRequestSuccess(JSONObject jsonObject, int requestCode) throws java.io.IOException;
}
