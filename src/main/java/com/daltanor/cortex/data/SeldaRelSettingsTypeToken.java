package com.daltanor.cortex.data;

import com.google.gson.reflect.TypeToken;
import com.daltanor.cortex.models.SeldaRelSettings;

/**
 * Captures the SeldaRelSettings type for Gson deserialization at runtime.
 */
public final class SeldaRelSettingsTypeToken extends TypeToken<SeldaRelSettings> {
}
