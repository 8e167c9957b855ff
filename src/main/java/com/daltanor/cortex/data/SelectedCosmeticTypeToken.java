/*
 * Subclass capturing SelectedCosmetic as a reflective Type for Gson deserialization.
 */
package com.daltanor.cortex.data;

import com.google.gson.reflect.TypeToken;
import com.daltanor.cortex.models.api.cosmetic.SelectedCosmetic;

public final class SelectedCosmeticTypeToken extends TypeToken<SelectedCosmetic> {
}
