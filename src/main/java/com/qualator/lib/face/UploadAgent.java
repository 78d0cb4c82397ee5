/*
 * Sends one local file as the raw body of a POST on a new thread and reports the URL from the JSON
 * reply through Callback. uploadImagePrivately only starts the thread. upload builds the request
 * from the static uploadUrl plus the URL-encoded scope. It streams the file, calling Progress
 * after each chunk, then reads the whole reply and turns its status object into onError or
 * onSuccess. Any exception thrown on the way, including one thrown by a callback, reaches onError
 * with code -1.
 */
package com.qualator.lib.face;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a picture to the private upload service, off the main thread, and answers the URL it is kept under. The callbacks
 * run on the upload's thread.
 */
public class UploadAgent {

    /** The upload service's address, a setting. */
    public static String uploadUrl = "https://shop.example/upload/uploadImage.do";

    /**
     * On success the header map holds only the reply's Content-Type.
     */
    public interface Callback<T> {
        void onSuccess(T result, Map<String, String> header);

        void onError(int code, String reason);
    }

    /**
     * Called once per chunk written, so never for an empty file; byteTotal is the file length and
     * percentage runs up to 100, e.g. 8192 of 16384 bytes gives 50.0.
     */
    public interface Progress {
        void onProgress(long byteDown, long byteTotal, float percentage);
    }

    public static void uploadImagePrivately(Context context, final String scope, final File file, final Callback<String> callback,
                                            final Progress progress) {
        // The thread is not kept, so nothing here can join or cancel it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(scope, file, callback, progress);
                } catch (Exception e) {
                    callback.onError(-1, e.toString());
                }
            }
        }).start();
    }

    private static void upload(String scope, File file, Callback<String> callback, Progress progress) throws Exception {
        // The scope is URL-encoded as UTF-8, so a scope of "a b" is sent as ?scope=a+b.
        HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl + "?scope=" + URLEncoder.encode(scope, "UTF-8")).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "image/jpeg");
            // Fixed-length mode streams the body without buffering it, so the bytes written must
            // total exactly file.length().
            connection.setFixedLengthStreamingMode(file.length());
            byte[] buffer = new byte[8192];
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                // read returns -1 at the end of the file; a null progress fails on the first chunk
                // and ends in onError(-1, ...).
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    progress.onProgress(sent, file.length(), 100f * sent / file.length());
                }
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // getInputStream throws for an HTTP error status, which also ends in onError(-1, ...),
            // so only successful replies reach the JSON check.
            try (InputStream in = connection.getInputStream()) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            JSONObject body = new JSONObject(answer.toString("UTF-8"));
            JSONObject status = body.getJSONObject("status");
            // A nonzero status.code is passed on as the error code with status.message, or with an
            // empty string when the message is missing.
            if (status.getInt("code") != 0) {
                callback.onError(status.getInt("code"), status.optString("message"));
                return;
            }
            Map<String, String> header = new HashMap<>();
            header.put("Content-Type", connection.getContentType());
            // A reply without result.url throws JSONException, which also ends in onError(-1,
            // ...).
            callback.onSuccess(body.getJSONObject("result").getString("url"), header);
        } finally {
            // Runs on every path, including the early return after onError.
            connection.disconnect();
        }
    }
}
