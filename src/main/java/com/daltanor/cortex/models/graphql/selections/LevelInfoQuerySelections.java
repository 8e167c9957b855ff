/*
 * Describes the account level-info request. The field accountInfo takes an accountCreatedDate
 * variable and selects five integer progress fields plus an eliteRank object. The eliteRank object
 * is filled by the EliteRank fragment from eliteRankFragmentSelections. Static lists are assigned
 * innermost first so each parent captures an already-built child, and INSTANCE.getRoot returns the
 * top list.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.eliteRankFragmentSelections;
import com.daltanor.cortex.models.graphql.type.Account;
import com.daltanor.cortex.models.graphql.type.EliteRank;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledVariable;

public final class LevelInfoQuerySelections {
    public static final LevelInfoQuerySelections INSTANCE = new LevelInfoQuerySelections();
    private static final List<CompiledSelection> eliteRank;
    private static final List<CompiledSelection> accountInfo;
    private static final List<CompiledSelection> root;

    static {
        // The non-null __typename lets the EliteRank fragment's fields be applied only when the
        // returned type matches its one possible type.
        eliteRank = CollectionsKt.listOf(new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledFragment.Builder("EliteRank", CollectionsKt.listOf("EliteRank")).selections(eliteRankFragmentSelections.INSTANCE.getRoot()).build());
        // Five GraphQLInt fields describe level progress; none is wrapped as non-null, so any of
        // them may be null. eliteRank links to the list above, so that list must already be
        // assigned.
        accountInfo = CollectionsKt.listOf(new CompiledField.Builder("expBalance", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("expUntilNextLevel", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("level", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("lastNotifiedLevel", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("expRequiredCurrentLevel", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("eliteRank", EliteRank.Companion.getType()).selections(eliteRank).build());
        // The argument and its variable share the name accountCreatedDate, and the value is taken
        // from the operation's variables at run time.
        root = CollectionsKt.listOf(new CompiledField.Builder("accountInfo", Account.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("accountCreatedDate", new CompiledVariable("accountCreatedDate"), false))).selections(accountInfo).build());
    }

    private LevelInfoQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
