/*
 * Describes the smallest list request here: publicPermittedEvents, taking no arguments, returning
 * a list of PermittedEvent that each expose only a name string. INSTANCE.getRoot returns the root
 * built in the static block.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.PermittedEvent;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledListType;

public final class PermittedEventsQuerySelections {
    public static final PermittedEventsQuerySelections INSTANCE = new PermittedEventsQuerySelections();
    private static final List<CompiledSelection> publicPermittedEvents;
    private static final List<CompiledSelection> root;

    static {
        publicPermittedEvents = CollectionsKt.listOf(new CompiledField.Builder("name", GraphQLString.Companion.getType()).build());
        // Because of the list wrapper, every PermittedEvent element is read with the single name
        // field, and a null name is allowed.
        root = CollectionsKt.listOf(new CompiledField.Builder("publicPermittedEvents", new CompiledListType(PermittedEvent.Companion.getType())).selections(publicPermittedEvents).build());
    }

    private PermittedEventsQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
