/*
 * Subclass capturing TapjoySetupStatus as a reflective Type for Gson deserialization.
 */
package com.daltanor.cortex.data;

import com.google.gson.reflect.TypeToken;
import com.daltanor.cortex.models.TapjoySetupStatus;

public final class TapjoySetupStatusTypeToken extends TypeToken<TapjoySetupStatus> {
}
