/*
 * Wraps the attribute map of a GraphQL error's extensions and reads typed values from it. Code and
 * error code become strings when stored as a BigDecimal, String or Integer. The service name is
 * returned only when it is a String. A missing key or any other type yields null.
 */
package com.daltanor.cortex.network;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class Extensions {
    private final Map<String, Object> customAttributes;

    /**
     * The map is kept as passed, not copied, so later changes to it show through the getters.
     */
    public Extensions(Map<String, ? extends Object> customAttributes) {
        Intrinsics.checkNotNullParameter(customAttributes, "customAttributes");
        this.customAttributes = (Map<String, Object>) customAttributes;
    }

    public final String getCode() {
        Object code = this.customAttributes.get("code");
        // At most one candidate is non-null because the type tests exclude each other. For
        // example, Integer 404 gives "404", BigDecimal 1.50 gives "1.50", and a Long gives null.
        Iterator iterator = CollectionsKt.listOfNotNull(code instanceof BigDecimal ? ((BigDecimal) code).toString() : null, code instanceof String ? (String) code : null, code instanceof Integer ? String.valueOf(((Number) code).intValue()) : null).iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item != null) {
                return (String) item;
            }
        }
        return null;
    }

    public final Map<String, Object> getCustomAttributes() {
        return this.customAttributes;
    }

    public final String getErrorCode() {
        Object errorCode = this.customAttributes.get("errorCode");
        // Same conversion as getCode, applied to the "errorCode" entry.
        Iterator iterator = CollectionsKt.listOfNotNull(errorCode instanceof BigDecimal ? ((BigDecimal) errorCode).toString() : null, errorCode instanceof String ? (String) errorCode : null, errorCode instanceof Integer ? String.valueOf(((Number) errorCode).intValue()) : null).iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item != null) {
                return (String) item;
            }
        }
        return null;
    }

    public final String getServiceName() {
        Object serviceName = this.customAttributes.get("serviceName");
        return serviceName instanceof String ? (String) serviceName : null;
    }
}
