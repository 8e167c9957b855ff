package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Reads a COP reply. Every reply is a COP document with a RequestStatus element:
 *
 * <pre>
 * &lt;COP&gt;
 *   &lt;RequestStatus&gt;
 *     &lt;Errno&gt;0&lt;/Errno&gt;&lt;Message&gt;...&lt;/Message&gt;
 *     &lt;ErrorList&gt;&lt;Error&gt;&lt;ErrorCode&gt;4114&lt;/ErrorCode&gt;&lt;/Error&gt;&lt;/ErrorList&gt;
 *     &lt;Timestamp&gt;...&lt;/Timestamp&gt;&lt;Server&gt;...&lt;/Server&gt;
 *   &lt;/RequestStatus&gt;
 *   ...
 * &lt;/COP&gt;
 * </pre>
 *
 * Errno 0 means success. Subclasses read their own elements by overriding Parse(RootElement),
 * which runs before the document is read.
 */
public class CopResponse {
    private static final String TAG = "CopResponse";

    /**
     * COP error code for a user token the server no longer accepts.
     */
    public static final int ERROR_INVALID_TOKEN = 4114;

    /**
     * Contents of the RequestStatus element. Errno stays -1 until a reply with an Errno has been
     * read.
     */
    public static class RequestStatus {
        public int Errno = -1;
        public String Message;
        public long Timestamp;
        public String Server;
        public final List<Integer> ErrorCodes = new ArrayList<>();
    }

    private RequestStatus mRequestStatus = new RequestStatus();
    private String mRawResponse;
    private boolean mParsed;

    public CopResponse() {
    }

    /**
     * Parses the reply text. An unreadable reply leaves the response unsuccessful; the raw text is
     * kept either way.
     */
    public void Parse(String raw) {
        mRawResponse = raw;
        mRequestStatus = new RequestStatus();
        mParsed = false;
        if (raw == null) {
            return;
        }
        RootElement root = new RootElement("COP");
        Element status = root.getChild("RequestStatus");
        status.getChild("Errno").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                mRequestStatus.Errno = parseInt(body, -1);
            }
        });
        status.getChild("Message").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                mRequestStatus.Message = body;
            }
        });
        status.getChild("Timestamp").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                try {
                    mRequestStatus.Timestamp = Long.parseLong(body.trim());
                } catch (NumberFormatException e) {
                    mRequestStatus.Timestamp = 0;
                }
            }
        });
        status.getChild("Server").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                mRequestStatus.Server = body;
            }
        });
        status.getChild("ErrorList").getChild("Error").getChild("ErrorCode")
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        mRequestStatus.ErrorCodes.add(parseInt(body, 0));
                    }
                });
        Parse(root);
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            try {
                reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (SAXException e) {
                Log.w(TAG, "Feature not available: " + e.getMessage());
            }
            reader.setContentHandler(root.getContentHandler());
            reader.parse(new InputSource(new StringReader(raw)));
            mParsed = true;
        } catch (Exception e) {
            Log.e(TAG, "Parse failed: " + e.getMessage());
        }
    }

    /**
     * Hook for subclasses to register listeners for their own elements.
     */
    protected void Parse(RootElement root) {
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public boolean IsSucces() {
        return mParsed && mRequestStatus.Errno == 0;
    }

    /**
     * False only when the server listed the invalid-token error.
     */
    public boolean IsTokenValid() {
        return !mRequestStatus.ErrorCodes.contains(ERROR_INVALID_TOKEN);
    }

    public RequestStatus GetRequestStatus() {
        return mRequestStatus;
    }

    /**
     * First listed error code, or 0 when the reply lists none.
     */
    public int GetErrorCode() {
        return mRequestStatus.ErrorCodes.isEmpty() ? 0 : mRequestStatus.ErrorCodes.get(0);
    }

    public String GetErrorMessage() {
        return mRequestStatus.Message;
    }

    public String getRawResponse() {
        return mRawResponse;
    }
}
