package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.Event;
import com.daltanor.cortex.models.graphql.type.GraphQLID;

import java.util.List;

import collections.Lists;

import compiled.AchievementAdapter;
import compiled.FieldSelection;
import compiled.LibraryViewModeListener;
import compiled.VariableRef;

public final class RegisterEventMutationSelections {
    public static final RegisterEventMutationSelections INSTANCE = new RegisterEventMutationSelections();
    private static final List<LibraryViewModeListener> registerEvent;
    private static final List<LibraryViewModeListener> root;

    static {
        registerEvent = Lists.singletonList(new FieldSelection.Builder("id", GraphQLID.Companion.getType()).build());
        // The meta and name arguments come from variables of the same name. Only the returned
        // event's id is read back, and it is nullable.
        root = Lists.singletonList(new FieldSelection.Builder("registerEvent", Event.Companion.getType()).arguments(Lists.listOf(new AchievementAdapter("meta", new VariableRef("meta"), false, 4, null), new AchievementAdapter("name", new VariableRef("name"), false, 4, null))).selections(registerEvent).build());
    }

    private RegisterEventMutationSelections() {
    }

    public final List<LibraryViewModeListener> getRoot() {
        return root;
    }
}
