/*
 * Collects a user's phone logins into a new list by index, from 0 up to GetPhoneLoginCount() minus
 * one, skipping any index whose GetPhoneLogin returns null. A count of zero or less gives an empty
 * list.
 */
package com.daltanor.cortex.managers;

import com.tallavik.android.core.LoginData;
import com.tallavik.android.core.UserDataV7;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CortexUserManagerKt {
    public static final List<LoginData> GetPhoneLogins(UserDataV7 userData) {
        Intrinsics.checkNotNullParameter(userData, "userData");
        List<LoginData> result = new ArrayList<>();
        int count = userData.GetPhoneLoginCount();
        for (int i = 0; i < count; i++) {
            LoginData loginData = userData.GetPhoneLogin(i);
            if (loginData != null) {
                result.add(loginData);
            }
        }
        return result;
    }
}
