/*
 * Collects the Setting elements of a COP reply into a list, one entry per element, using SAX
 * listeners registered on the root element.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Reply to SettingListRequest: the Setting elements with their name, path and data.
 */
public class SettingListResponse extends CopResponse {

    public static class Setting {
        public String Name;
        public String Path;
        public String Data;
    }

    /**
     * Stays null until Parse has run.
     */
    private List<Setting> m_settings;

    @Override
    protected void Parse(RootElement root) {
        // A fresh list is made on each Parse call, so entries from an earlier reply never mix in.
        m_settings = new ArrayList<>();
        Element setting = root.getChild("Setting");
        setting.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                // Each opening Setting tag appends an empty entry, and the child listeners below
                // fill in the last entry. A reply with two Setting elements therefore gives two
                // entries, each with its own Name, Path and Data.
                m_settings.add(new Setting());
            }
        });
        setting.getChild("Name").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                m_settings.get(m_settings.size() - 1).Name = body;
            }
        });
        setting.getChild("Path").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                m_settings.get(m_settings.size() - 1).Path = body;
            }
        });
        setting.getChild("Data").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                m_settings.get(m_settings.size() - 1).Data = body;
            }
        });
    }

    public List<Setting> GetSettings() {
        return m_settings;
    }
}
