package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.eliteRankFragmentSelections;
import com.daltanor.cortex.models.graphql.type.Account;
import com.daltanor.cortex.models.graphql.type.EliteRank;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import collections.Lists;

import compiled.AchievementAdapter;
import compiled.FieldSelection;
import compiled.InlineFragment;
import compiled.LibraryViewModeListener;
import compiled.StateFormatter;
import compiled.VariableRef;

public final class LevelInfoQuerySelections {
    public static final LevelInfoQuerySelections INSTANCE = new LevelInfoQuerySelections();
    private static final List<LibraryViewModeListener> eliteRank;
    private static final List<LibraryViewModeListener> accountInfo;
    private static final List<LibraryViewModeListener> root;

    static {
        // eliteRank asks for __typename plus the shared EliteRank fragment. Any change to that
        // fragment therefore changes this query too.
        eliteRank = Lists.listOf(new FieldSelection.Builder("__typename", StateFormatter.nonNull(GraphQLString.Companion.getType())).build(), new InlineFragment.Builder("EliteRank", Lists.singletonList("EliteRank")).selections(eliteRankFragmentSelections.INSTANCE.getRoot()).build());
        // The level and experience fields are plain GraphQLInt with no nonNull wrapper, unlike
        // __typename, so each may come back null.
        accountInfo = Lists.listOf(new FieldSelection.Builder("expBalance", GraphQLInt.Companion.getType()).build(), new FieldSelection.Builder("expUntilNextLevel", GraphQLInt.Companion.getType()).build(), new FieldSelection.Builder("level", GraphQLInt.Companion.getType()).build(), new FieldSelection.Builder("lastNotifiedLevel", GraphQLInt.Companion.getType()).build(), new FieldSelection.Builder("expRequiredCurrentLevel", GraphQLInt.Companion.getType()).build(), new FieldSelection.Builder("eliteRank", EliteRank.Companion.getType()).selections(eliteRank).build());
        // accountInfo takes one argument, accountCreatedDate, bound to the variable of the same
        // name. The operation using this tree must declare that variable.
        root = Lists.singletonList(new FieldSelection.Builder("accountInfo", Account.Companion.getType()).arguments(Lists.singletonList(new AchievementAdapter("accountCreatedDate", new VariableRef("accountCreatedDate"), false, 4, null))).selections(accountInfo).build());
    }

    private LevelInfoQuerySelections() {
    }

    public final List<LibraryViewModeListener> getRoot() {
        return root;
    }
}
