/*
 * Fetches a user's two-factor methods and trades one-time codes for an OTP token over COP XML.
 * Each static entry point builds a private instance, writes the XML body into m_request from the
 * user's ID, token and a four-digit service code, and picks an endpoint in m_url. It then calls
 * Execute and reads the raw reply kept in mResponse with JDOM. requestForOTPCode opens an SMS or
 * email transaction whose id getOtpTokenEmailOrSMS later sends back with the received code.
 * getOtpTokenAuthenticator sends an authenticator code instead. Execute turns any reply containing
 * >4329< into TfaNotSetupException for all of these paths.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.InvalidOtpCode;
import com.tallavik.android.core.SmsOtpLimitExeededException;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.TfaNotSetupException;
import com.tallavik.android.core.WSException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves the available two-factor authentication methods from COP and exchanges OTP codes for OTP tokens.
 * 
 */
public class TFAAvailableMethodsRequest extends CopRequest
{
    /**
     * Filled by Execute; the static methods read its raw response text only after Execute has
     * returned.
     */
    private TFAAvailableMethodsResponse mResponse = new TFAAvailableMethodsResponse();
    /**
     * Endpoint kept only by getTFAAvailableMethods; the other entry points overwrite it before
     * Execute, because GetUrl appends it to URL.
     */
    private String m_url = "/7/tfamethod/get";

    /**
     * Private, so instances come only from the static entry points, which set m_request and m_url
     * before use.
     */
    private TFAAvailableMethodsRequest()
    {
    }

    /**
     * Entity-encodes the value with TextUtils.htmlEncode so characters such as < or & in input
     * cannot alter the XML structure; null stays null, and string concatenation then writes the
     * text "null" into the tag.
     */
    private static String escapeXml(String value)
    {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Sends the code in auth-opts/authenticator/token, with an empty auth_id, to /7/totp/post and
     * returns the text of User/OTPToken, which JDOM's getChildText gives as null if that child is
     * absent. On failure a reply containing >4512< becomes InvalidOtpCode; any other failure
     * becomes WSException carrying the raw reply.
     */
    public static String getOtpTokenAuthenticator(String id, String token, String otp) throws IOException, TfaNotSetupException, WSException, InvalidOtpCode {
        TFAAvailableMethodsRequest theRequest = new TFAAvailableMethodsRequest();
        String userRequest = "      <ID>"+escapeXml(id)+"</ID>\n";
        String userTokenRequest = "      <Token>" + escapeXml(token) + "</Token>\n";
        String authTags = "<token>"+escapeXml(otp)+"</token>";
        // The service code is zero-padded to four digits, e.g. 42 becomes "0042"; Locale.ENGLISH
        // keeps the digits ASCII whatever the device locale.
        theRequest.m_request = "<COP>\n    <User>\n" + userRequest + userTokenRequest + "    </User>\n<auth-opts><authenticator><auth_id></auth_id>"+authTags+"</authenticator></auth-opts>  <ServiceCode>"
                + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode() ) + "</ServiceCode>\n</COP>\n";
        // Must be set before Execute, since GetUrl reads m_url when the request is sent.
        theRequest.m_url = "/7/totp/post";


        if (theRequest.Execute()) {

            try {
                SAXBuilder saxBuilder = new SAXBuilder();
                // The reply is parsed again here as XML; mResponse.Parse has already run inside
                // Execute.
                Element rootElement = saxBuilder.build(new StringReader(theRequest.mResponse.getRawResponse())).getRootElement();

                // If User is missing, getChild returns null and the chained call throws
                // NullPointerException, which the catch below reports as WSException.
                String OAuthToken = rootElement.getChild("User").getChildText("OTPToken");

                System.out.print("");

                return OAuthToken;


            } catch (Exception ex) {
                throw new WSException(0, theRequest.mResponse.getRawResponse());
            }
        }
        else
        {
            // Plain substring test on the raw reply: any element whose entire text is 4512
            // matches.
            if(theRequest.mResponse.getRawResponse().contains(">4512<"))
                throw new InvalidOtpCode();
            else throw new WSException(0, theRequest.mResponse.getRawResponse());
        }
    }

    /**
     * Transaction id comes from requestForOTPCode and otp_code is the code the user received. It
     * goes to the same endpoint as getOtpTokenAuthenticator, with the same result and error
     * handling.
     */
    public static String getOtpTokenEmailOrSMS(String id, String token, String transaction_id, String otp_code) throws IOException, TfaNotSetupException, WSException, InvalidOtpCode {
        TFAAvailableMethodsRequest theRequest = new TFAAvailableMethodsRequest();
        String userRequest = "      <ID>"+escapeXml(id)+"</ID>\n";
        String userTokenRequest = "      <Token>" + escapeXml(token) + "</Token>\n";
        String transactionRequest = "<id>"+escapeXml(transaction_id)+"</id>";
        String otpRequestTags = "<totp>"+escapeXml(otp_code)+"</totp>";
        theRequest.m_request = "<COP>\n    <User>\n" + userRequest + userTokenRequest + "    </User>\n<auth-opts><transaction>"+transactionRequest+otpRequestTags+"</transaction></auth-opts>  <ServiceCode>"
                + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode() ) + "</ServiceCode>\n</COP>\n";

        theRequest.m_url = "/7/totp/post";


        if (theRequest.Execute()) {

            try {
                SAXBuilder saxBuilder = new SAXBuilder();
                Element rootElement = saxBuilder.build(new StringReader(theRequest.mResponse.getRawResponse())).getRootElement();

                String OAuthToken = rootElement.getChild("User").getChildText("OTPToken");

                System.out.print("");

                return OAuthToken;


            } catch (Exception ex) {
                throw new WSException(0, theRequest.mResponse.getRawResponse());
            }
        }
        else
        {
            if(theRequest.mResponse.getRawResponse().contains(">4512<"))
                throw new InvalidOtpCode();
            else throw new WSException(0, theRequest.mResponse.getRawResponse());
        }
    }

    /**
     * Each child of auth-opts/tfa-methods becomes one JSONObject keyed by its sub-element names,
     * e.g. a child holding <type>sms</type> gives {"type":"sms"}. A missing auth-opts or
     * tfa-methods throws TfaNotSetupException. An empty tfa-methods gives an empty list.
     */
    public static List<JSONObject> getTFAAvailableMethods(String id, String token) throws IOException, TfaNotSetupException {

        TFAAvailableMethodsRequest theRequest = new TFAAvailableMethodsRequest();

        String userRequest = "      <ID>"+escapeXml(id)+"</ID>\n";
        String userTokenRequest = "      <Token>" + escapeXml(token) + "</Token>\n";
        // Unlike the OTP requests this body has no auth-opts, and the default endpoint
        // /7/tfamethod/get is kept.
        theRequest.m_request = "<COP>\n    <User>\n" + userRequest + userTokenRequest + "    </User>\n  <ServiceCode>"
                + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode() ) + "</ServiceCode>\n</COP>\n";

        ArrayList<JSONObject> list = new ArrayList<>();

        // The response is parsed whether or not the request reports success
        theRequest.Execute();
        // Because Execute's result is ignored, an error reply is still searched, and one without
        // tfa-methods ends in TfaNotSetupException.
        try {
            SAXBuilder saxBuilder = new SAXBuilder();
            Element rootElement = saxBuilder.build(new StringReader(theRequest.mResponse.getRawResponse())).getRootElement();

            Element authOpts = rootElement.getChild("auth-opts");
            Element tfaMethods = authOpts == null ? null : authOpts.getChild("tfa-methods");
            if (tfaMethods == null)
                throw new TfaNotSetupException();

            List<Element> elements = tfaMethods.getChildren();

            for(Element method : elements)
            {
                JSONObject jsonObject = new JSONObject();
                for(Element elt : method.getChildren())
                {
                    try
                    {
                        // getValue returns the concatenated text of the element and all its
                        // descendants. JSONObject.put replaces earlier keys, so two sub-elements
                        // with the same name keep only the last value.
                        jsonObject.put(elt.getName(), elt.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                list.add(jsonObject);

            }

        } catch (JDOMException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
            // build is the only step here that throws JDOMException, and it runs before any entry
            // is added, so a malformed reply reaches TfaNotSetupException.
            if(list.size() == 0)
                throw new TfaNotSetupException();
        }

        return list;
    }

    /**
     * Opens an ad hoc OTP transaction (purpose tfa-adhoc-otp) at /7/totp/get and returns
     * auth-opts/transaction/id. A reply containing >4320< becomes SmsOtpLimitExeededException
     * carrying remaining_secs and last_transaction_id; any other failure becomes WSException.
     */
    public static String requestForOTPCode(String userId, String token) throws IOException, TfaNotSetupException, WSException, SmsOtpLimitExeededException {
        TFAAvailableMethodsRequest theRequest = new TFAAvailableMethodsRequest();
        String id = "<ID>"+escapeXml(userId)+"</ID>";
        String auth_token = "<Token>"+escapeXml(token)+"</Token>";
        String ServiceCode = String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode() );

        theRequest.m_url = "/7/totp/get";

        theRequest.m_request =
            "<COP>\n" +
                "<User>"+id+auth_token+"</User>" +
                "  <auth-opts>\n" +
                "    <transaction>\n" +
                "      <purpose>tfa-adhoc-otp</purpose>\n" +
                "    </transaction>\n" +
                "    </auth-opts>\n" +
                "  <ServiceCode>"+ServiceCode+"</ServiceCode>\n" +
            "</COP>\n";

        if (theRequest.Execute()) {
            try
            {
                SAXBuilder saxBuilder = new SAXBuilder();
                Element rootElement = saxBuilder.build(new StringReader(theRequest.mResponse.getRawResponse())).getRootElement();

                Element authOpts = rootElement.getChild("auth-opts");
                // The chained calls expect auth-opts/transaction/id to exist. If any is absent a
                // NullPointerException leaves the method, since only JDOMException is caught.
                Element transactionId = authOpts.getChild("transaction").getChild("id");
                return transactionId.getValue();
            }
            catch (JDOMException e) {
                e.printStackTrace();
                throw new WSException(0, theRequest.mResponse.getRawResponse());
            }
        }
        else
        {
            // Error 4320: request rate limit for sms or email exceeded.
            if(theRequest.mResponse.getRawResponse().contains(">4320<"))
            {
                try
                {
                    SAXBuilder saxBuilder = new SAXBuilder();
                    Element rootElement = saxBuilder.build(new StringReader(theRequest.mResponse.getRawResponse())).getRootElement();

                    Element authOpts = rootElement.getChild("auth-opts");
                    Element transactionId = authOpts.getChild("transaction");

                    // This exception propagates to the caller because the catch below takes only
                    // JDOMException. A missing or non-numeric remaining_secs makes
                    // Integer.parseInt throw NumberFormatException instead.
                    throw new SmsOtpLimitExeededException(Integer.parseInt(transactionId.getChildText("remaining_secs")), transactionId.getChildText("last_transaction_id"));
                }
                catch (JDOMException e) {
                    e.printStackTrace();
                    throw new WSException(0, theRequest.mResponse.getRawResponse());
                }
            }
            else throw new WSException(0, theRequest.mResponse.getRawResponse());
        }
    }

    @Override
    protected String GetUrl()
    {
        // Full endpoint is the base URL plus m_url, e.g. URL + "/7/totp/get".
        return URL.concat(m_url);
    }

    /**
     * Posts m_request, parses the reply into mResponse and returns its IsSucces flag. The >4329<
     * check runs before that flag is read, so that code throws TfaNotSetupException even when the
     * parse reports success. IOException reaches the caller.
     */
    public boolean Execute() throws IOException, TfaNotSetupException {
        try
        {
            String rawResponse = ExecuteRequest();
            mResponse.Parse(rawResponse);

            if(rawResponse.contains(">4329<"))
            {
                throw new TfaNotSetupException();
            }

            return mResponse.IsSucces();
        }
        catch (IOException e)
        {
            throw e;
        }
    }

    /**
     * Meaningful only after Execute has run.
     */
    public TFAAvailableMethodsResponse  GetResponse()
    {
        return mResponse;
    }
}
