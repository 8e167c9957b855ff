/*
 * Extracts terms-of-service details from a login failure text that may be JSON or XML. A JSON body
 * with "session_token" fills the token and, if present, the scope. A JSON body with "message", or
 * text that is not JSON, is parsed as XML instead, and the scope comes from Tos/scope. Any parse
 * failure leaves the fields null.
 */
package com.tallavik.android.core;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import org.jdom2.input.SAXBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class RequiresTOSException extends Exception {
    public String tosScope;
    public String tosOauth2session_token;

    public RequiresTOSException(String message) {
        super(message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("message")) {
                message = jsonObject.getString("message");
                // Jumps on purpose to the XML branch, which now parses the unwrapped "message"
                // value rather than the whole JSON text.
                throw new JSONException("");
            } else {
                tosOauth2session_token = jsonObject.getString("session_token");
                if (jsonObject.has("tos_scope"))
                    tosScope = jsonObject.getString("tos_scope");
            }
        } catch (JSONException e) {
            SAXBuilder sxb = new SAXBuilder();
            // Any external entity the XML refers to resolves to empty content, so parsing loads
            // nothing from outside.
            sxb.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            try {
                tosScope = sxb.build(new StringReader(message)).getRootElement().getChild("Tos").getChild("scope").getText();
            } catch (Exception e1) {

            }
        }
    }
}
