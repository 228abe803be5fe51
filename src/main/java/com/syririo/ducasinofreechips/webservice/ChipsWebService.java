package com.syririo.ducasinofreechips.webservice;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.syririo.ducasinofreechips.model.GetChipsModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the chips server, whose base URL is the system property chips.server. Each request runs
 * on its own thread; the callback comes on the main thread.
 */
public class ChipsWebService {

    public void getChips(String androidId, ResponseCallback callback) {
        // Encoding keeps characters such as & or spaces inside the query value.
        request("chips?android_id=" + Uri.encode(androidId), null, GetChipsModel.class, callback);
    }

    /** Answers the server's reply to the claim. */
    public void claimChip(ResponseCallback callback, int id, String androidId) {
        // No model is given, so success hands the callback the raw body String.
        request("claim", "id=" + id + "&android_id=" + Uri.encode(androidId), null, callback);
    }

    /**
     * GETs the path, or POSTs the form to it when there is one. A 2xx answer succeeds with the body
     * parsed as the model, or with the body itself when there is no model. Anything else fails with
     * the server's message, or with the error.
     */
    private void request(String path, String form, Class<?> model, ResponseCallback callback) {
        // The property is read on each request, so a change applies to the next call. The base
        // must end in "/" because the path is appended directly.
        String url = System.getProperty("chips.server", "http://localhost:8080/") + path;
        // The handler is bound to the main looper, so posting lands there whichever thread called.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (form != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                // For example, 204 / 100 is 2 and counts as ok, while 302 and 404 do not.
                boolean ok = code / 100 == 2;
                // The error stream may be null; read turns that into "".
                String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
                if (ok) {
                    // An empty 2xx body makes Gson return null, so success can carry null.
                    Object answer = model == null ? body : new Gson().fromJson(body, model);
                    main.post(() -> callback.ResponseSuccessCallBack(answer));
                } else {
                    String message = message(body, "HTTP " + code);
                    main.post(() -> callback.ResponseFailCallBack(message));
                }
            } catch (Exception e) {
                // Any error, including a Gson failure on a 2xx body, fails with the exception's
                // text, still on the main thread.
                main.post(() -> callback.ResponseFailCallBack(e.toString()));
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads to end of stream; try-with-resources closes whichever stream was passed.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The "message" of a JSON answer, else the answer itself, else the fallback. */
    private static String message(String body, String fallback) {
        try {
            // Non-JSON, a non-object, or a missing "message" key all throw RuntimeException and
            // reach the fallback.
            return JsonParser.parseString(body).getAsJsonObject().get("message").getAsString();
        } catch (RuntimeException e) {
            // For example, an empty 500 answer fails with "HTTP 500".
            return body.isEmpty() ? fallback : body;
        }
    }
}
