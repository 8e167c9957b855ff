/*
 * Sends GET, form POST and JSON POST requests through the shared HTTP client from HttpUtility.
 * Each request starts from OAuthRequest.createRequestBuilder, gets the extra headers and an
 * optional bearer token, and ends in execute. execute reads the whole body and returns it only
 * when the status equals the expected code. Otherwise the status and body become an exception.
 */
package com.tallavik.android.core;

import com.tallavik.android.core.cop.OAuthRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Plain HTTP calls to the account JSON API. Each call names the status code it expects; any other
 * status becomes UnauthorizedException (401) or WSException carrying the status and the body.
 */
public class ApiRequestHelper {

    /**
     * Content type for rawJsonPost bodies; the UTF-8 charset is stated in the header.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private ApiRequestHelper() {
    }

    /**
     * GETs url. A bearer token, when given, goes in the Authorization header.
     */
    public static String rawGet(String url, int expectedCode, Map<String, String> headers, String bearerToken)
            throws IOException, WSException, UnauthorizedException {
        Request.Builder builder = OAuthRequest.createRequestBuilder().url(url).get();
        addHeaders(builder, headers, bearerToken);
        return execute(builder.build(), expectedCode);
    }

    /**
     * POSTs the members of params as an url-encoded form to url.
     */
    public static String rawFormBodyPostRawUrl(String url, int expectedCode, JSONObject params, Map<String, String> headers)
            throws IOException, WSException, UnauthorizedException {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value is sent as text: numbers become their decimal form, nested objects
                // their JSON text, and JSONObject.NULL becomes "null".
                form.add(key, String.valueOf(params.opt(key)));
            }
        }
        Request.Builder builder = OAuthRequest.createRequestBuilder().url(url).post(form.build());
        addHeaders(builder, headers, null);
        return execute(builder.build(), expectedCode);
    }

    /**
     * POSTs body as JSON to url.
     */
    public static String rawJsonPost(String url, int expectedCode, JSONObject body, String bearerToken)
            throws IOException, WSException, UnauthorizedException {
        Request.Builder builder = OAuthRequest.createRequestBuilder().url(url)
                .post(RequestBody.create(body == null ? "{}" : body.toString(), JSON));
        addHeaders(builder, null, bearerToken);
        return execute(builder.build(), expectedCode);
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers, String bearerToken) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header() replaces an earlier value of the same name, so a duplicate key in the
                // map keeps only its last value.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        // The bearer header is set after the map, so a token overrides any Authorization entry in
        // headers. A null or empty token adds nothing.
        if (bearerToken != null && !bearerToken.isEmpty()) {
            builder.header("Authorization", "Bearer " + bearerToken);
        }
    }

    private static String execute(Request request, int expectedCode) throws IOException, WSException, UnauthorizedException {
        // try-with-resources closes the response, and so frees its connection, on every path,
        // including the throws below.
        try (Response response = HttpUtility.getInstance().getClient().newCall(request).execute()) {
            // The body is read before the status check so that error exceptions can carry the
            // server's message. A response without a body reads as "".
            String body = response.body() != null ? response.body().string() : "";
            // The match must be exact: with an expected code of 200, a successful 201 still
            // becomes a WSException.
            if (response.code() == expectedCode) {
                return body;
            }
            // A 401 gets its own exception type only when 401 was not the expected code.
            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new UnauthorizedException(body);
            }
            throw new WSException(response.code(), body);
        }
    }
}
