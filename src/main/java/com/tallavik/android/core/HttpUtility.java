/*
 * Sends HTTP requests through two shared OkHttp clients and turns the responses into bytes,
 * streams, bitmaps or text for callers. Every path goes through getResponse, which picks the
 * 15-second or the 30-second client and runs the call through Firebase Performance's OkHttp
 * wrapper. getStringResponse also writes debug logs tagged with a request counter. When a response
 * body is not JSON and the status is a failure, it wraps the body in an XML status envelope built
 * by GetFailResponse. The class is a lazily created singleton, but the clients and the counter are
 * static and shared by all callers.
 */
package com.tallavik.android.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.tallavik.android.core.cop.OAuthRequest;
import com.tallavik.android.core.interceptor.LoggingInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtility {

    private static HttpUtility instance;
    private static final String TAG = "HttpUtility";

    /**
     * Used for every call except long ones: 15-second connect, read and write timeouts, with
     * LoggingInterceptor attached, and also returned by getClient.
     */
    static OkHttpClient client = getHttpClient();
    /**
     * Used only when getStringResponse is asked for a long response; same setup but with 30-second
     * timeouts.
     */
    static OkHttpClient clientLongResponse = getHttpClientLongResponse();

    /**
     * Incremented on every getStringResponse call and appended to the log tag, so log lines from
     * one request can be grouped.
     */
    static int requestId = 0;

    private HttpUtility() {
    }

    /**
     * Returns the whole body on a 2xx status; otherwise closes the response and returns null, so
     * callers must treat null as failure.
     */
    private byte[] getByteResponse(Request request) throws IOException {
        Response response = getResponse(request);
        if (response.isSuccessful()) {
            return response.body().bytes();
        }
        response.close();
        return null;
    }

    private static OkHttpClient getHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .build();
    }

    private static OkHttpClient getHttpClientLongResponse() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .build();
    }

    /**
     * On a 2xx status the open body stream goes to the caller, who must close it; on any other
     * status the response is closed and null is returned.
     */
    private InputStream getInputStreamResponse(Request request) throws IOException {
        Response response = getResponse(request);
        if (response.isSuccessful()) {
            return response.body().byteStream();
        }
        response.close();
        return null;
    }

    public static synchronized HttpUtility getInstance() {
        if (instance == null) {
            instance = new HttpUtility();
        }
        return instance;
    }

    private Response getResponse(Request request) throws IOException {
        return getResponse(request, false);
    }

    /**
     * Builds an XML error envelope with Errno -1 in both status blocks, the given code as
     * ErrorCode and the current epoch milliseconds as Timestamp. msg is inserted as-is, so callers
     * must encode any payload before passing it.
     */
    public String GetFailResponse(int errorcode, String msg) {
        return "<COP>\n" +
                "  <Status>\n" +
                "    <Errno>-1</Errno>\n" +
                "    <Message>" + msg + "</Message>\n" +
                "  </Status>\n" +
                "  <RequestStatus>\n" +
                "    <Errno>-1</Errno>\n" +
                "    <Message>" + msg + "</Message>\n" +
                "    <ErrorList>\n" +
                "      <Error>\n" +
                "        <ErrorCode>" + errorcode + "</ErrorCode>\n" +
                "      </Error>\n" +
                "    </ErrorList>\n" +
                "    <Timestamp>" + System.currentTimeMillis() + "</Timestamp>\n" +
                "    <Server>111.111.111.111</Server>\n" +
                "  </RequestStatus>\n" +
                "</COP>\n";
    }

    /**
     * Builds the request from OAuthRequest's builder, decodes the body into a Bitmap and closes
     * the stream; any exception is logged and returns null.
     */
    public Bitmap HttpGetBitmap(String url) {
        try {
            Request.Builder builder = OAuthRequest.createRequestBuilder();
            builder.url(url);
            try (InputStream stream = getInputStreamResponse(builder.build())) {
                return BitmapFactory.decodeStream(stream);
            }

        } catch (Exception e) {
            Logger.e("Utilities", "HttpGetBitmap failed", e);

            return null;
        }
    }

    /**
     * Uses the same request setup as HttpGetBitmap; returns null on a non-2xx status or on any
     * exception.
     */
    public byte[] HttpGetBytes(String url) {
        try {
            Request.Builder builder = OAuthRequest.createRequestBuilder();
            builder.url(url);
            return getByteResponse(builder.build());

        } catch (Exception e) {
            Logger.e("Utilities", "HttpGetBytes failed", e);

            return null;
        }
    }

    public OkHttpClient getClient() {
        return client;
    }

    public String getStringResponse(Request request) throws IOException {
        return getStringResponse(request, false);
    }

    /**
     * A SocketTimeoutException is rethrown as a plain IOException with a user-facing message, so
     * callers see one exception type for network failures.
     */
    private Response getResponse(Request request, boolean isLongResponse) throws IOException {
        try {
            if(isLongResponse) {
                return FirebasePerfOkHttpClient.execute(clientLongResponse.newCall(request));
            } else {
                return FirebasePerfOkHttpClient.execute(client.newCall(request));
            }
        } catch (SocketTimeoutException e) {
            throw new IOException("Connection timed out - please check your Internet connection.");
        }
    }

    /**
     * Logs the request, runs it and returns the body text; a JSON body is returned unchanged
     * whatever the status.
     */
    public String getStringResponse(Request request, boolean isLongResponse) throws IOException {
        requestId++;
        // The tag is the URL path plus the counter; for example, path /v1/login on the 5th call
        // gives /v1/login5.
        String tag1 = Uri.parse(request.url().toString()).getPath() + requestId;
        Log.d("coreAPI2" + tag1,"url:"+request.url().toString());
        Buffer buffer = new Buffer();
        // Body logging is best-effort: any failure while copying the body, such as a request with
        // no body, is ignored and the request is still sent.
        try {
            request.body().writeTo(buffer);
            String requestStr = buffer.readUtf8();

            if (requestStr != null && requestStr.contains("<password>")) {
                // Replaces everything from the first <password> to the last </password> on a line
                // with an ellipsis before logging.
                requestStr = requestStr.replaceAll("<password>.*</password>", "<password>...</password>");
                Log.d("coreAPI2" + tag1, "body:" + requestStr);
            }
            else {
                Log.d("coreAPI2" + tag1, "body:" + requestStr);
            }
        } catch (Exception e) {

        }

        Response response;
        try {
            response = getResponse(request, isLongResponse);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }

        Log.d("coreAPI2" + tag1,"success:"+response.isSuccessful());
        Log.d("coreAPI2" + tag1,"code:"+response.code());

        // Reads the body in full; the text is used both for logging and for the result.
        String rawResponse = response.body().string();

        Log.d("coreAPI2" + tag1,"rawResponse:"+rawResponse);
        Log.d("coreAPI2" + tag1,"\n\n");
        Log.d("coreAPI2" + tag1,"_____");
        Log.d("coreAPI2" + tag1,"_____");
        Log.d("coreAPI2" + tag1,"_____");

        StringBuilder result = new StringBuilder();
        try {
            // Parsing is only a test: if the text is a JSON object it is returned at once and the
            // XML wrapping below is skipped.
            new JSONObject(rawResponse);
            return rawResponse;
        } catch (JSONException e) {
            if (response.isSuccessful()) {
                result.append(rawResponse);
            } else {
                // Example: a 401 with body "denied" becomes an envelope with ErrorCode 401 and a
                // message that starts with "Authorization Failed:", followed by the HTML-encoded
                // body.
                switch (response.code()) {
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        result.append(getInstance().GetFailResponse(response.code(), "Authorization Failed:,\n exact payload:\n\n"+TextUtils.htmlEncode(rawResponse)+"\n\n"));
                        break;
                    case HttpURLConnection.HTTP_BAD_REQUEST:
                        result.append(getInstance().GetFailResponse(response.code(), "Bad Request:, \nexact payload:\n\n"+TextUtils.htmlEncode(rawResponse)+"\n\n"));
                        break;
                    default:
                        result.append(getInstance().GetFailResponse(response.code(), "Request Failed:, \nexact payload:\n\n"+TextUtils.htmlEncode(rawResponse)+"\n\n"));
                        break;
                }
            }
        }
        return result.toString();
    }
}
