/*
 * Subclass that captures Profile as a full generic Type for Gson.
 */
package com.daltanor.cortex.data;

import com.google.gson.reflect.TypeToken;
import com.daltanor.cortex.models.Profile;

public final class ProfileTypeToken extends TypeToken<Profile> {
}
