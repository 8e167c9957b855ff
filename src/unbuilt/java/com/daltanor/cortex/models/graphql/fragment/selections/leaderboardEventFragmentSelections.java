package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.DateTime;
import com.daltanor.cortex.models.graphql.type.GraphQLID;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import ve.q_2;

import y.l_2;
import y.r_2;

/**
 * Field selection for the leaderboard event fragment, built once on class initialization.
 */
public final class leaderboardEventFragmentSelections {
    private static final List<r_2> root;

    public static final leaderboardEventFragmentSelections INSTANCE = new leaderboardEventFragmentSelections();

    static {
        List<r_2> selections;
        GraphQLID.Companion graphQLID = GraphQLID.Companion;
        l_2 idField = new l_2.a_2("id", graphQLID.getType()).b();
        GraphQLString.Companion graphQLString = GraphQLString.Companion;
        l_2 titleField = new l_2.a_2("title", graphQLString.getType()).b();
        // startDate and endDate share the DateTime type, and iconUrl reuses the String type
        // obtained for title.
        DateTime.Companion dateTime = DateTime.Companion;
        selections = q_2.k(idField, titleField, new l_2.a_2("startDate", dateTime.getType()).b(), new l_2.a_2("endDate", dateTime.getType()).b(), new l_2.a_2("iconUrl", graphQLString.getType()).b());
        root = selections;
    }

    private leaderboardEventFragmentSelections() {
    }

    /**
     * Returns the same list on every call.
     */
    public final List<r_2> getRoot() {
        return root;
    }
}
