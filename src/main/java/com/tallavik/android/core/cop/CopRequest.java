package com.tallavik.android.core.cop;

import android.text.TextUtils;

import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.SynapseSDK;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Base of the COP requests: each subclass builds its XML body into m_request and names its path
 * in GetUrl, usually URL plus a versioned path such as "/7/token/get". The body is POSTed as XML.
 */
public abstract class CopRequest {
    private static final MediaType XML = MediaType.parse("application/xml; charset=utf-8");

    /**
     * Base address of the COP service, from SynapseSDK when the request is created.
     */
    protected final String URL = SynapseSDK.GetInstance().GetCopUrl();

    protected String m_request;

    protected abstract String GetUrl();

    /**
     * Escapes text for use inside an XML element; null becomes an empty string.
     */
    public String Sanitize(String value) {
        if (value == null) {
            return "";
        }
        return TextUtils.htmlEncode(value);
    }

    /**
     * One element on its own line, e.g. BuildTag("ID", "a&b") gives "&lt;ID&gt;a&amp;amp;b&lt;/ID&gt;\n".
     */
    protected String BuildTag(String tag, String value) {
        return "<" + tag + ">" + Sanitize(value) + "</" + tag + ">\n";
    }

    /**
     * POSTs m_request to GetUrl and returns the reply text (HTTP errors come back as a COP error
     * document from HttpUtility).
     */
    protected String ExecuteRequest() throws IOException {
        Request request = OAuthRequest.createRequestBuilder()
                .url(GetUrl())
                .post(RequestBody.create(m_request == null ? "" : m_request, XML))
                .build();
        return HttpUtility.getInstance().getStringResponse(request);
    }

    /**
     * GETs GetUrl and returns the reply text.
     */
    protected String ExecuteGetRequest() throws IOException {
        Request request = OAuthRequest.createRequestBuilder()
                .url(GetUrl())
                .get()
                .build();
        return HttpUtility.getInstance().getStringResponse(request);
    }

    public String GetRequestBody() {
        return m_request;
    }
}
