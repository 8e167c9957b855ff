package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.leaderboardEventFragmentSelections;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.LeaderboardEvent;

import java.util.List;

import collections.Lists;

import compiled.FieldSelection;
import compiled.InlineFragment;
import compiled.LibraryViewModeListener;
import compiled.StateFormatter;

public final class LeaderboardEventQuerySelections {
    public static final LeaderboardEventQuerySelections INSTANCE = new LeaderboardEventQuerySelections();
    private static final List<LibraryViewModeListener> publicLeaderboardEvents;
    private static final List<LibraryViewModeListener> root;

    static {
        // The non-null __typename is requested next to an inline fragment on LeaderboardEvent.
        // That fragment's fields come from the shared leaderboard event fragment rather than being
        // listed here.
        publicLeaderboardEvents = Lists.listOf(new FieldSelection.Builder("__typename", StateFormatter.nonNull(GraphQLString.Companion.getType())).build(), new InlineFragment.Builder("LeaderboardEvent", Lists.singletonList("LeaderboardEvent")).selections(leaderboardEventFragmentSelections.INSTANCE.getRoot()).build());
        // The field returns a list of events, and the selection above applies to each element. No
        // arguments are passed.
        root = Lists.singletonList(new FieldSelection.Builder("publicLeaderboardEvents", StateFormatter.list(LeaderboardEvent.Companion.getType())).selections(publicLeaderboardEvents).build());
    }

    private LeaderboardEventQuerySelections() {
    }

    public final List<LibraryViewModeListener> getRoot() {
        return root;
    }
}
