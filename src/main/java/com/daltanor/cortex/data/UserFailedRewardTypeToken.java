/*
 * Subclass capturing UserFailedReward as a reflective Type for Gson deserialization.
 */
package com.daltanor.cortex.data;

import com.google.gson.reflect.TypeToken;
import com.daltanor.cortex.models.api.reward.UserFailedReward;

public final class UserFailedRewardTypeToken extends TypeToken<UserFailedReward> {
}
