package com.daltanor.cortex.network;

import com.apollographql.apollo.api.Error;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

public final class GraphQLExceptionKt {
    /**
     * Returns null when the error has no "extensions" entry or that entry is not a Map.
     */
    public static final Extensions getExtensions(Error error) {
        Intrinsics.checkNotNullParameter(error, "$this$getExtensions");
        Object obj = error.customAttributes().get("extensions");
        Map map = obj instanceof Map ? (Map) obj : null;
        Map attributes = map != null ? MapsKt.toMutableMap(map) : null;
        if (attributes == null) {
            return null;
        }
        // nested "extensions" entries are flattened into the top level
        if (attributes.containsKey("extensions")) {
            Object obj2 = attributes.get("extensions");
            Map map2 = obj2 instanceof Map ? (Map) obj2 : null;
            Map nestedAttributes = map2 != null ? MapsKt.toMutableMap(map2) : null;
            if (nestedAttributes != null) {
                attributes.putAll(nestedAttributes);
            }
        }
        return new Extensions(attributes);
    }
}
