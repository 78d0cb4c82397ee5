/*
 * Replacement of the outside network client library. getService(api) gives an implementation of an API interface whose
 * methods take (String url, Map params, ThorCallback<T> callback) and return a Cancellable: each call posts the params as a
 * form to url, reads the JSON answer {"status": {"code", "message"}, "result": ...}, parses result into T (fastjson) and
 * calls the callback on the main thread.
 */
package com.jalnelix.android.lib.protocol.thor;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThorManager {

    private static final ThorManager INSTANCE = new ThorManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThorManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            Type resultType = ((ParameterizedType) method.getGenericParameterTypes()[2]).getActualTypeArguments()[0];
            return send((String) args[0], (Map<String, Object>) args[1], resultType, (ThorCallback<Object>) args[2]);
        });
    }

    private Cancellable send(String url, Map<String, Object> params, Type resultType, ThorCallback<Object> callback) {
        Call call = new Call();
        executor.execute(() -> {
            Runnable answer;
            try {
                JSONObject body = JSON.parseObject(post(url, params));
                JSONObject status = body.getJSONObject("status");
                ThorStatus thorStatus = new ThorStatus(status.getIntValue("code"), status.getString("message"));
                Object result = body.get("result") == null ? null : body.getObject("result", resultType);
                answer = () -> callback.onSuccess(thorStatus, result);
            } catch (Exception e) {
                ThorException error = new ThorException(e.getMessage() == null ? e.toString() : e.getMessage(), e);
                answer = () -> callback.onFailure(error);
            }
            Runnable deliver = answer;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!call.cancelled && callback != null) {
                    deliver.run();
                }
            });
        });
        return call;
    }

    private static String post(String url, Map<String, Object> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    private static class Call implements Cancellable {
        volatile boolean cancelled;

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
