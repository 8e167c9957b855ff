/*
 * Describes a one-field request: deviceInfo, called with an accountCreatedDate variable, returning
 * only its loginStatus. The child list is assigned before root so the link is not null, and
 * INSTANCE.getRoot exposes the root.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.DeviceInfo;
import com.daltanor.cortex.models.graphql.type.LoginStatus;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class LoginStatusQuerySelections {
    public static final LoginStatusQuerySelections INSTANCE = new LoginStatusQuerySelections();
    private static final List<CompiledSelection> deviceInfo;
    private static final List<CompiledSelection> root;

    static {
        deviceInfo = CollectionsKt.listOf(new CompiledField.Builder("loginStatus", LoginStatus.Companion.getType()).build());
        // accountCreatedDate is bound to a variable of the same name and is passed to deviceInfo,
        // not to loginStatus.
        root = CollectionsKt.listOf(new CompiledField.Builder("deviceInfo", DeviceInfo.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("accountCreatedDate", new CompiledVariable("accountCreatedDate"), false))).selections(deviceInfo).build());
    }

    private LoginStatusQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
