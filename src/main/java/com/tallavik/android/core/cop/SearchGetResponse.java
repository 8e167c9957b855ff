/*
 * Collects search results into a map from external id to the text of each matching element. Parse
 * only registers android.sax listeners on externalids and its provider-tag children, and values
 * are filled in as those listeners fire.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.RootElement;
import android.sax.TextElementListener;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

public class SearchGetResponse extends CopResponse {

    /**
     * Null until Parse runs; each Parse call starts a fresh map.
     */
    private Map<String, String> m_items;
    private String m_providerTag;

    public Map<String, String> GetItems() { return m_items; }

    public SearchGetResponse(String providerTag)
    {
        m_providerTag = providerTag;
    }

    @Override
    protected void Parse(RootElement root)
    {
        m_items = new HashMap<>();
        Element extranalIds = root.getChild("externalids");
        Element provider = extranalIds.getChild(m_providerTag);
        provider.setTextElementListener(new TextElementListener() {

            String m_currentProviderId;

            @Override
            public void start(Attributes attributes) {
                // A missing key attribute yields null, which makes end skip that element.
                m_currentProviderId = attributes.getValue("key");
            }

            @Override
            public void end(String s) {
                if(m_currentProviderId != null)
                    m_items.put(m_currentProviderId, s);
            }
        });
    }
}
