/*
 * Stand-in for Google Analytics in Play services (com.google.android.gms:play-services-
 * analytics): builders for the parameter maps of event and screen-view hits, with the
 * Measurement Protocol keys (&t, &ec, &ea, &el, &ev, campaign keys &cn/&cs/&cm/&ck/&cc/&ci
 * read from a campaign URL's utm_* parameters).
 */
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    protected HitBuilders() {
    }

    public static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> map = new HashMap<>();

        protected HitBuilder() {
        }

        @SuppressWarnings("unchecked")
        public final T set(String paramName, String paramValue) {
            if (paramName != null) {
                map.put(paramName, paramValue);
            }
            return (T) this;
        }

        protected T setHitType(String hitType) {
            return set("&t", hitType);
        }

        /**
         * Only the six utm_* keys are read from the URL here, and keys missing from it are
         * skipped; the Play services builder also copies ad click ids such as gclid and dclid into
         * the hit.
         */
        @SuppressWarnings("unchecked")
        public T setCampaignParamsFromUrl(String utmParams) {
            if (utmParams == null || utmParams.isEmpty()) {
                return (T) this;
            }
            String query = utmParams.contains("?") ? utmParams : "http://hostname/?" + utmParams;
            Uri uri = Uri.parse(query);
            putIfPresent(uri, "utm_id", "&ci");
            putIfPresent(uri, "utm_campaign", "&cn");
            putIfPresent(uri, "utm_content", "&cc");
            putIfPresent(uri, "utm_medium", "&cm");
            putIfPresent(uri, "utm_source", "&cs");
            putIfPresent(uri, "utm_term", "&ck");
            return (T) this;
        }

        private void putIfPresent(Uri uri, String queryKey, String hitKey) {
            String value = uri.getQueryParameter(queryKey);
            if (value != null) {
                map.put(hitKey, value);
            }
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            setHitType("event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            setHitType("screenview");
        }
    }
}
