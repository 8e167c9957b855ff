/*
 * Subclass capturing VisitorAnalyticRecord as a reflective Type for Gson deserialization.
 */
package com.daltanor.cortex.data;

import com.google.gson.reflect.TypeToken;
import com.daltanor.cortex.models.VisitorAnalyticRecord;

public final class VisitorAnalyticRecordTypeToken extends TypeToken<VisitorAnalyticRecord> {
}
