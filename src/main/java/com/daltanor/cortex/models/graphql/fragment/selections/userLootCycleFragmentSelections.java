/*
 * Describes, as Apollo compiled selections, the fields a user loot cycle fragment selects,
 * including a list of loot cycle days. Each day item is described by __typename plus a fragment on
 * UserLootCycleDay. That fragment's selections come from the loot cycle day fragment's getRoot, so
 * that list is reused here rather than copied. The static initializer builds the day selections,
 * stores them in lootCycleDays, and then builds the root list that refers to them.
 */
package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.DateTime;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.UserLootCycleDay;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;

public final class userLootCycleFragmentSelections {
    /**
     * Per-item selections for the lootCycleDays list. It is assigned before the root list is
     * built, because the lootCycleDays field reads it.
     */
    private static final List<CompiledSelection> lootCycleDays;
    private static final List<CompiledSelection> root;

    public static final userLootCycleFragmentSelections INSTANCE = new userLootCycleFragmentSelections();

    static {
        List<CompiledSelection> lootCycleDaySelections;
        List<CompiledSelection> rootSelections;
        // __typename is the only field here wrapped as non-null. It is selected next to the
        // fragment so each day item carries its concrete type name for the fragment's type
        // condition.
        CompiledField typenameField = new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build();
        // UserLootCycleDay is the sole possible type listed for the fragment.
        List<String> possibleTypes = CollectionsKt.listOf("UserLootCycleDay");
        // Reading INSTANCE of the day fragment class triggers its class initialization if it has
        // not run yet. Its root list, reward sub-selection included, is therefore complete when it
        // is passed here.
        CompiledFragment.Builder dayFragmentBuilder = new CompiledFragment.Builder("UserLootCycleDay", possibleTypes).selections(userLootCycleDayFragmentSelections.INSTANCE.getRoot());
        lootCycleDaySelections = CollectionsKt.listOf(typenameField, dayFragmentBuilder.build());
        lootCycleDays = lootCycleDaySelections;
        GraphQLString.Companion graphQLString = GraphQLString.Companion;
        CompiledField uuidField = new CompiledField.Builder("uuid", graphQLString.getType()).build();
        CompiledField slugField = new CompiledField.Builder("slug", graphQLString.getType()).build();
        CompiledField titleField = new CompiledField.Builder("title", graphQLString.getType()).build();
        GraphQLBoolean.Companion graphQLBoolean = GraphQLBoolean.Companion;
        CompiledField isAvailableField = new CompiledField.Builder("isAvailable", graphQLBoolean.getType()).build();
        CompiledField isBonusAvailableField = new CompiledField.Builder("isBonusAvailable", graphQLBoolean.getType()).build();
        CompiledField isRepairAvailableField = new CompiledField.Builder("isRepairAvailable", graphQLBoolean.getType()).build();
        CompiledField nextDayStartsAtField = new CompiledField.Builder("nextDayStartsAt", DateTime.Companion.getType()).build();
        GraphQLInt.Companion graphQLInt = GraphQLInt.Companion;
        // lootCycleDays is described as a nullable list of UserLootCycleDay items, and its
        // selections apply to each item. The scalar fields before it keep argument order.
        rootSelections = CollectionsKt.listOf(uuidField, slugField, titleField, isAvailableField, isBonusAvailableField, isRepairAvailableField, nextDayStartsAtField, new CompiledField.Builder("currentDayNumber", graphQLInt.getType()).build(), new CompiledField.Builder("currentCycleNumber", graphQLInt.getType()).build(), new CompiledField.Builder("daysMissedNumber", graphQLInt.getType()).build(), new CompiledField.Builder("cycleDaysSkipsNumber", graphQLInt.getType()).build(), new CompiledField.Builder("streakRepairDaysLimit", graphQLInt.getType()).build(), new CompiledField.Builder("lootCycleDays", new CompiledListType(UserLootCycleDay.Companion.getType())).selections(lootCycleDays).build());
        root = rootSelections;
    }

    private userLootCycleFragmentSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
