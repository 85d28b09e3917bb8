/*
 * Builds a form with user_token first and the caller's non-null parameters after it, and sends it
 * asynchronously through one shared OkHttp client. The whole answer is read on OkHttp's thread.
 * Only the finished result goes to the main thread through the handler, so both callbacks may
 * touch views. requestParaPostByAsyn sends the same form as requestPostByAsyn.
 */
package com.lorrera.lantian.Tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form to URLManager.getBaseURL() + path with the stored login token and hands the answer's
 * text back on the main thread.
 */
public class RequestManager {

    private static RequestManager instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so runnables posted from OkHttp's threads run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface RequestCallBack<T> {
        void onReqSuccess(T result);

        void onReqFailed(String errorMsg);
    }

    public static RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public <T> void requestPostByAsyn(String actionUrl, Map<String, ?> params, final RequestCallBack<T> callBack) {
        FormBody.Builder body = new FormBody.Builder();
        body.add("user_token", Tool.getPreferencesWithKey("USERTOKEN"));
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Null values are skipped; the others are sent as their toString(), e.g. the Integer 5
            // as "5".
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue().toString());
            }
        }
        Request request = new Request.Builder().url(URLManager.getBaseURL() + actionUrl).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onReqFailed(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                // The body is read here, off the main thread, because string() blocks on the
                // network. A non-2xx answer such as 404 becomes the failure text "HTTP 404"
                // instead.
                final String text = ok ? response.body().string() : "HTTP " + response.code();
                // Closing releases the connection once the body is read or not needed.
                response.close();
                handler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (ok) {
                            // The result is always the body String cast unchecked to T, so callers
                            // must use String or a supertype such as Object.
                            callBack.onReqSuccess((T) text);
                        } else {
                            callBack.onReqFailed(text);
                        }
                    }
                });
            }
        });
    }

    /**
     * For parameters under indexed keys such as "station_ids[0]", which the server reads as arrays.
     */
    public <T> void requestParaPostByAsyn(String actionUrl, Map<String, ?> params, RequestCallBack<T> callBack) {
        requestPostByAsyn(actionUrl, params, callBack);
    }
}
