package com.daltanor.cortex.managers;

import com.tallavik.android.core.LoginData;
import com.tallavik.android.core.UserDataV7;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CortexUserManagerKt {
    /**
     * Collects phone logins by index from 0 to count minus one, skipping nulls. With count 3 and
     * index 1 null, two entries are returned.
     */
    public static final List<LoginData> GetPhoneLogins(UserDataV7 $this$GetPhoneLogins) {
        Intrinsics.checkNotNullParameter($this$GetPhoneLogins, "$this$GetPhoneLogins");
        List<LoginData> result = new ArrayList<>();
        int count = $this$GetPhoneLogins.GetPhoneLoginCount();
        for (int i = 0; i < count; i++) {
            LoginData loginData = $this$GetPhoneLogins.GetPhoneLogin(i);
            if (loginData != null) {
                result.add(loginData);
            }
        }
        return result;
    }
}
