package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.PermittedEvent;

import java.util.List;

import collections.Lists;

import compiled.FieldSelection;
import compiled.LibraryViewModeListener;
import compiled.StateFormatter;

public final class PermittedEventsQuerySelections {
    public static final PermittedEventsQuerySelections INSTANCE = new PermittedEventsQuerySelections();
    private static final List<LibraryViewModeListener> publicPermittedEvents;
    private static final List<LibraryViewModeListener> root;

    static {
        // Only the event name is requested, and it is nullable, so consumers must allow for null
        // names.
        publicPermittedEvents = Lists.singletonList(new FieldSelection.Builder("name", GraphQLString.Companion.getType()).build());
        // No arguments are passed. The field returns a list, and each element gets the name
        // selection.
        root = Lists.singletonList(new FieldSelection.Builder("publicPermittedEvents", StateFormatter.list(PermittedEvent.Companion.getType())).selections(publicPermittedEvents).build());
    }

    private PermittedEventsQuerySelections() {
    }

    public final List<LibraryViewModeListener> getRoot() {
        return root;
    }
}
