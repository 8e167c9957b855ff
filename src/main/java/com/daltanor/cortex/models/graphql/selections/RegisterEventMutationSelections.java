/*
 * Describes registering a named event. The field registerEvent takes meta and name variables and
 * returns an Event, of which only the id is read back. The child list is assigned before root, and
 * INSTANCE.getRoot returns the root.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.Event;
import com.daltanor.cortex.models.graphql.type.GraphQLID;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class RegisterEventMutationSelections {
    public static final RegisterEventMutationSelections INSTANCE = new RegisterEventMutationSelections();
    private static final List<CompiledSelection> registerEvent;
    private static final List<CompiledSelection> root;

    static {
        registerEvent = CollectionsKt.listOf(new CompiledField.Builder("id", GraphQLID.Companion.getType()).build());
        // meta and name are each bound to a same-named variable, in that order in the argument
        // list. The selection then reads back just the event id, which may be null.
        root = CollectionsKt.listOf(new CompiledField.Builder("registerEvent", Event.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("meta", new CompiledVariable("meta"), false), new CompiledArgument("name", new CompiledVariable("name"), false))).selections(registerEvent).build());
    }

    private RegisterEventMutationSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
