/*
 * Holds a request config, ad slot, label and unit id, with getters only. Nothing here assigns the
 * fields, so a new instance returns null for each.
 */
package app.ads;

import configuration.RequestConfig;
import session.AdSlot;

public class RequestInfo {

    private RequestConfig config;
    private AdSlot slot;
    private String label;
    private String unitId;

    public RequestConfig getConfig() {
        return config;
    }

    public String getUnitId() {
        return unitId;
    }

    public AdSlot getSlot() {
        return slot;
    }

    public String getLabel() {
        return label;
    }

}
