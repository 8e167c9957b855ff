package com.tallavik.android.core;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Support tickets and product feedback sent to the account service.
 */
public class CustomerSupport {

    /**
     * Kind of ticket. The value is sent as the ticket category.
     */
    public enum Category {
        GENERAL("general"),
        CUSTOMER_SUPPORT("customer_support");

        private final String value;

        Category(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private CustomerSupport() {
    }

    /**
     * Builds the JSON body of a ticket. Logs are attached only when given.
     */
    public static JSONObject buildTicket(Category category, String uuid, String email, String title, String description,
                                         String logs, String deviceId) throws JSONException {
        JSONObject ticket = new JSONObject();
        ticket.put("category", category.getValue());
        if (uuid != null) {
            ticket.put("uuid", uuid);
        }
        ticket.put("email", email == null ? "" : email);
        ticket.put("title", title == null ? "" : title);
        ticket.put("description", description == null ? "" : description);
        ticket.put("device_id", deviceId == null ? "0" : deviceId);
        ticket.put("device_model", Build.MANUFACTURER + " " + Build.MODEL);
        ticket.put("os_version", Build.VERSION.RELEASE);
        if (logs != null) {
            ticket.put("logs", logs);
        }
        return ticket;
    }

    /**
     * Sends a ticket; returns the server's reply text.
     */
    public static String Submit(Category category, String uuid, String email, String title, String description,
                                boolean includeLogs, String deviceId, String accessToken)
            throws JSONException, java.io.IOException, WSException, UnauthorizedException {
        JSONObject ticket = buildTicket(category, uuid, email, title, description,
                includeLogs ? Feedback.GetLogs() : null, deviceId);
        return ApiRequestHelper.rawJsonPost(SynapseSDK.GetInstance().GetAccountApiUrl() + "/support/tickets",
                200, ticket, accessToken);
    }
}
