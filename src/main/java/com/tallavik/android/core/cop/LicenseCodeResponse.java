/*
 * Collects each Apps/App element of a COP reply into an App object. CopResponse.Parse(String)
 * calls the Parse hook first. Then, during reading, the start listener appends a fresh App, and
 * the child text listeners fill in the newest entry, so each field lands on the app whose element
 * is open.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;

import com.tallavik.android.core.App;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Reply to the license code requests: one Apps/App element per licensed app.
 */
public class LicenseCodeResponse extends CopResponse {
    private List<App> m_apps;

    @Override
    protected void Parse(RootElement root) {
        // A new list on each parse, so apps from an earlier reply do not carry over into this one.
        m_apps = new ArrayList<>();
        Element app = root.getChild("Apps").getChild("App");
        app.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                m_apps.add(new App());
            }
        });
        app.getChild("ID").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                last().Id = body;
            }
        });
        app.getChild("Product").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                last().Product = body;
            }
        });
        app.getChild("LicenseCode").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                last().LicenseCode = body;
            }
        });
        app.getChild("Status").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                last().Status = body;
            }
        });
    }

    /**
     * Called only from the child listeners, which fire after their App start listener has added an
     * entry, so the list is not empty here.
     */
    private App last() {
        return m_apps.get(m_apps.size() - 1);
    }

    /**
     * Before any parse has run, this gives an empty list instead of null.
     */
    public List<App> GetAppList() {
        return m_apps == null ? new ArrayList<App>() : m_apps;
    }
}
