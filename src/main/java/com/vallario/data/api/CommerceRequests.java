/*
 * get, post and put build a request from the base URL, the path and the query pairs, and all of
 * them go through enqueue. post and put also serialise the body as JSON with Gson. enqueue reads
 * the body on OkHttp's thread and then either parses it or finds the error code. The result is
 * posted to the main looper, so callbacks always run on the main thread. keeping wraps a callback
 * so a service can store a successful result before its caller hears of it.
 */
package com.vallario.data.api;

import android.os.Handler;
import android.os.Looper;

import api.ResultCallback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import logging.Logger;

import messages.ErrorMessages;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends JSON requests to the commerce server over the app's client and answers on the main
 * thread: the body read as the given type, or an error code: the server's error code, else the
 * HTTP status, 0 when no answer came. Query parameters are given as name, value pairs.
 */
public class CommerceRequests {
    /**
     * The content type of every post and put body.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client;
    private final Gson gson;
    private final String baseUrl;
    /**
     * Bound to the main looper, and every callback is posted through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CommerceRequests(OkHttpClient client, Gson gson, String baseUrl) {
        this.client = client;
        this.gson = gson;
        this.baseUrl = baseUrl;
    }

    /** The callback, the answer first handed to keep (a service keeping what it was told). */
    public static <T> ResultCallback<T> keeping(Consumer<T> keep, ResultCallback<T> callback) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                keep.accept(result);
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code) {
                callback.onError(code);
            }
        };
    }

    public <T> void get(String path, Type type, ResultCallback<T> callback, String... query) {
        send(new Request.Builder().url(url(path, query)).get(), type, callback);
    }

    public <T> void post(String path, Object body, Type type, ResultCallback<T> callback, String... query) {
        send(new Request.Builder().url(url(path, query)).post(RequestBody.create(gson.toJson(body), JSON)), type, callback);
    }

    public <T> void put(String path, Object body, Type type, ResultCallback<T> callback, String... query) {
        send(new Request.Builder().url(url(path, query)).put(RequestBody.create(gson.toJson(body), JSON)), type, callback);
    }

    private HttpUrl url(String path, String[] query) {
        // The path is appended to baseUrl as plain text before the result is parsed as a URL.
        HttpUrl.Builder url = HttpUrl.get(baseUrl + path).newBuilder();
        // Reads the varargs as name, value pairs. A trailing name without a value is dropped, and
        // a pair whose value is null is skipped, so ("page", "2", "q", null) adds only page=2.
        for (int i = 0; i + 1 < query.length; i += 2) {
            if (query[i + 1] != null) {
                url.addQueryParameter(query[i], query[i + 1]);
            }
        }
        return url.build();
    }

    private <T> void send(Request.Builder request, Type type, ResultCallback<T> callback) {
        enqueue(client.newCall(request.build()), type, callback);
    }

    /** Sends a call made elsewhere (on the app's client), answering as get, post and put do. */
    public <T> void enqueue(Call call, Type type, ResultCallback<T> callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logException(e, false);
                // Any transport failure, such as no network or a timeout, is logged and reported
                // as ErrorMessages.NO_CONNECTION.
                mainHandler.post(() -> callback.onError(ErrorMessages.NO_CONNECTION));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the response body on both the success and the error
                // path.
                try (ResponseBody body = response.body()) {
                    String text = body.string();
                    if (response.isSuccessful()) {
                        // Parsing happens on OkHttp's thread, and only the finished object is
                        // posted to the main thread.
                        T answer = gson.fromJson(text, type);
                        mainHandler.post(() -> callback.onSuccess(answer));
                    } else {
                        // The code is worked out before posting, so the lambda captures a plain
                        // final value.
                        int code = errorCode(text, response.code());
                        mainHandler.post(() -> callback.onError(code));
                    }
                }
            }
        });
    }

    /** The code of a {"error": {"code": ...}} body, else the status. */
    private static int errorCode(String text, int status) {
        try {
            // Any mismatch throws a RuntimeException and falls back to the status. That covers a
            // non-JSON body, no "error" object, no "code" or a non-numeric code. So
            // {"error":{"code":4012}} with status 400 gives 4012, while a plain text body with
            // status 502 gives 502.
            JsonObject error = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("error");
            return error.get("code").getAsInt();
        } catch (RuntimeException e) {
            return status;
        }
    }
}
