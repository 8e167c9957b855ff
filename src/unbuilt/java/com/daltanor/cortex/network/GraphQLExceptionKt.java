package com.daltanor.cortex.network;

import d.d.a.h.e_2;

import java.util.Map;

import kotlin.a0.d.n;
import kotlin.w.e0;

public final class GraphQLExceptionKt {
    /**
     * Returns null when the error has no "extensions" entry or that entry is not a Map.
     */
    public static final Extensions getExtensions(e_2 error) {
        n.g(error, "$this$getExtensions");
        Object obj = error.a().get("extensions");
        Map map = obj instanceof Map ? (Map) obj : null;
        Map attributes = map != null ? e0.s(map) : null;
        if (attributes == null) {
            return null;
        }
        // nested "extensions" entries are flattened into the top level
        if (attributes.containsKey("extensions")) {
            Object obj2 = attributes.get("extensions");
            Map map2 = obj2 instanceof Map ? (Map) obj2 : null;
            Map nestedAttributes = map2 != null ? e0.s(map2) : null;
            if (nestedAttributes != null) {
                attributes.putAll(nestedAttributes);
            }
        }
        return new Extensions(attributes);
    }
}
