/*
 * Subclass capturing TutorialProgress as a reflective Type for Gson deserialization.
 */
package com.daltanor.cortex.data;

import com.google.gson.reflect.TypeToken;
import com.daltanor.cortex.models.TutorialProgress;

public final class TutorialProgressTypeToken extends TypeToken<TutorialProgress> {
}
