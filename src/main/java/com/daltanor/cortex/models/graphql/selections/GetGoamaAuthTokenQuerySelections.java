/*
 * Describes a query that fetches an auth token by passing a single input variable. It reads back
 * the token string and its expiration as a DateTime. The static block builds the two-field list,
 * then the root field that nests it.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.DateTime;
import com.daltanor.cortex.models.graphql.type.GoamaToken;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class GetGoamaAuthTokenQuerySelections {
    public static final GetGoamaAuthTokenQuerySelections INSTANCE = new GetGoamaAuthTokenQuerySelections();
    private static final List<CompiledSelection> getGoamaAuthToken;
    private static final List<CompiledSelection> root;

    static {
        // expirationDate uses the schema's DateTime type rather than a plain string, so it is
        // decoded by whatever adapter is registered for that type.
        List<CompiledSelection> tokenSelections = CollectionsKt.listOf(new CompiledField[]{new CompiledField.Builder("token", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("expirationDate", DateTime.Companion.getType()).build()});
        getGoamaAuthToken = tokenSelections;
        // The whole request payload travels in one variable named input rather than as separate
        // scalar arguments.
        root = CollectionsKt.listOf(new CompiledField.Builder("getGoamaAuthToken", GoamaToken.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("input", new CompiledVariable("input"), false))).selections(tokenSelections).build());
    }

    private GetGoamaAuthTokenQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
