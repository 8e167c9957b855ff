/*
 * A second, separate TypeToken subclass that also captures Profile.
 */
package com.daltanor.cortex.data;

import com.google.gson.reflect.TypeToken;
import com.daltanor.cortex.models.Profile;

public final class ProfileTypeToken2 extends TypeToken<Profile> {
}
