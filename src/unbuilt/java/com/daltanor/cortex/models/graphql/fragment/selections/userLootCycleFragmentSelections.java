package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.DateTime;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.UserLootCycleDay;

import java.util.List;

import ve.q_2;

import y.l_2;
import y.m_2;
import y.n_2;
import y.r_2;

/**
 * Field selection for a user loot cycle, whose lootCycleDays field nests the day fragment.
 */
public final class userLootCycleFragmentSelections {
    private static final List<r_2> lootCycleDays;
    private static final List<r_2> root;

    public static final userLootCycleFragmentSelections INSTANCE = new userLootCycleFragmentSelections();

    static {
        List<r_2> lootCycleDaySelections;
        List<r_2> rootSelections;
        // __typename is the GraphQL meta-field naming the object's concrete type. Its String type
        // is wrapped by n_2.b.
        l_2 typenameField = new l_2.a_2("__typename", n_2.b(GraphQLString.Companion.getType())).b();
        List<String> possibleTypes = q_2.b("UserLootCycleDay");
        // Reading userLootCycleDayFragmentSelections.INSTANCE initializes that class first, so its
        // root is already built here. The type name and possible types both name UserLootCycleDay
        // and must match the schema type.
        m_2.a_2 dayFragmentBuilder = new m_2.a_2("UserLootCycleDay", possibleTypes).b(userLootCycleDayFragmentSelections.INSTANCE.getRoot());
        lootCycleDaySelections = q_2.k(typenameField, dayFragmentBuilder.a());
        lootCycleDays = lootCycleDaySelections;
        GraphQLString.Companion graphQLString = GraphQLString.Companion;
        l_2 uuidField = new l_2.a_2("uuid", graphQLString.getType()).b();
        l_2 slugField = new l_2.a_2("slug", graphQLString.getType()).b();
        l_2 titleField = new l_2.a_2("title", graphQLString.getType()).b();
        GraphQLBoolean.Companion graphQLBoolean = GraphQLBoolean.Companion;
        l_2 isAvailableField = new l_2.a_2("isAvailable", graphQLBoolean.getType()).b();
        l_2 isBonusAvailableField = new l_2.a_2("isBonusAvailable", graphQLBoolean.getType()).b();
        l_2 isRepairAvailableField = new l_2.a_2("isRepairAvailable", graphQLBoolean.getType()).b();
        l_2 nextDayStartsAtField = new l_2.a_2("nextDayStartsAt", DateTime.Companion.getType()).b();
        GraphQLInt.Companion graphQLInt = GraphQLInt.Companion;
        // lootCycleDays is assigned above, before it is passed as this field's sub-selection.
        rootSelections = q_2.k(uuidField, slugField, titleField, isAvailableField, isBonusAvailableField, isRepairAvailableField, nextDayStartsAtField, new l_2.a_2("currentDayNumber", graphQLInt.getType()).b(), new l_2.a_2("currentCycleNumber", graphQLInt.getType()).b(), new l_2.a_2("daysMissedNumber", graphQLInt.getType()).b(), new l_2.a_2("cycleDaysSkipsNumber", graphQLInt.getType()).b(), new l_2.a_2("streakRepairDaysLimit", graphQLInt.getType()).b(), new l_2.a_2("lootCycleDays", n_2.a(UserLootCycleDay.Companion.getType())).c(lootCycleDays).b());
        root = rootSelections;
    }

    private userLootCycleFragmentSelections() {
    }

    public final List<r_2> getRoot() {
        return root;
    }
}
