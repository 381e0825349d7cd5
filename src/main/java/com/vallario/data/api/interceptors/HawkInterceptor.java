/*
 * Adds an X-Hawk-Authorization header to each request, built from the request line and the current
 * time. intercept builds the normalized string, mac signs it with the key held since construction,
 * and the header carries the id, timestamp, nonce and mac.
 */
package com.vallario.data.api.interceptors;

import com.vallario.domain.repositories.FasciaConfigRepository;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Signs each request Hawk-style with the configured id and key: an HMAC-SHA256 over the time,
 * a nonce, the method, the path with its query, the host and the port.
 */
public class HawkInterceptor implements Interceptor {
    public static final String HEADER = "X-Hawk-Authorization";

    private final String id;
    private final String key;

    /**
     * The id and key are read once here, so a later change to those settings needs a new
     * interceptor.
     */
    public HawkInterceptor(FasciaConfigRepository config) {
        this.id = config.getHawkId();
        this.key = config.getHawkKey();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        // Whole seconds, so 1234567 ms becomes "1234".
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        // The first eight characters of a random UUID, which are all hex digits.
        String nonce = UUID.randomUUID().toString().substring(0, 8);
        // For example, /items?x=1 stays "/items?x=1", and with no query no "?" is added.
        String resource = url.encodedPath() + (url.encodedQuery() != null ? "?" + url.encodedQuery() : "");
        // Lines end with empty hash and ext fields and a final newline. url.port() gives 80 or 443
        // when the URL names no port.
        String normalized = "hawk.1.header\n" + ts + "\n" + nonce + "\n" + chain.request().method() + "\n"
                + resource + "\n" + url.host() + "\n" + url.port() + "\n\n\n";
        String header = "Hawk id=\"" + id + "\", ts=\"" + ts + "\", nonce=\"" + nonce + "\", mac=\"" + mac(normalized) + "\"";
        return chain.proceed(chain.request().newBuilder().header(HEADER, header).build());
    }

    private String mac(String normalized) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(normalized.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            // Wrapping the error in IOException lets it surface through OkHttp as an ordinary I/O
            // failure.
            throw new IOException(e);
        }
    }
}
