/*
 * Builds an Extensions object from the "extensions" entry of an Apollo error's custom attributes.
 * It returns null when that entry is absent or is not a map.
 */
package com.daltanor.cortex.network;

import com.apollographql.apollo.api.Error;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

public final class GraphQLExceptionKt {
    public static final Extensions getExtensions(Error error) {
        Intrinsics.checkNotNullParameter(error, "error");
        Object extensions = error.customAttributes().get("extensions");
        Map map = extensions instanceof Map ? (Map) extensions : null;
        Map attributes = map != null ? MapsKt.toMutableMap(map) : null;
        if (attributes == null) {
            return null;
        }
        // nested "extensions" entries are flattened into the top level
        if (attributes.containsKey("extensions")) {
            Object nestedExtensions = attributes.get("extensions");
            Map nestedMap = nestedExtensions instanceof Map ? (Map) nestedExtensions : null;
            Map nestedAttributes = nestedMap != null ? MapsKt.toMutableMap(nestedMap) : null;
            if (nestedAttributes != null) {
                // putAll lets nested values overwrite top-level ones with the same key, so
                // {code:A, extensions:{code:B}} yields code B. The "extensions" key itself stays
                // in the map.
                attributes.putAll(nestedAttributes);
            }
        }
        return new Extensions(attributes);
    }
}
