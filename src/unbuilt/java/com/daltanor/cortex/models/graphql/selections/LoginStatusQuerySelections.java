package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.DeviceInfo;
import com.daltanor.cortex.models.graphql.type.LoginStatus;

import java.util.List;

import collections.Lists;

import compiled.AchievementAdapter;
import compiled.FieldSelection;
import compiled.LibraryViewModeListener;
import compiled.VariableRef;

public final class LoginStatusQuerySelections {
    public static final LoginStatusQuerySelections INSTANCE = new LoginStatusQuerySelections();
    private static final List<LibraryViewModeListener> deviceInfo;
    private static final List<LibraryViewModeListener> root;

    static {
        deviceInfo = Lists.singletonList(new FieldSelection.Builder("loginStatus", LoginStatus.Companion.getType()).build());
        // deviceInfo is queried with the accountCreatedDate variable, and only its nullable
        // loginStatus field is selected. The operation using this tree must declare that variable.
        root = Lists.singletonList(new FieldSelection.Builder("deviceInfo", DeviceInfo.Companion.getType()).arguments(Lists.singletonList(new AchievementAdapter("accountCreatedDate", new VariableRef("accountCreatedDate"), false, 4, null))).selections(deviceInfo).build());
    }

    private LoginStatusQuerySelections() {
    }

    public final List<LibraryViewModeListener> getRoot() {
        return root;
    }
}
