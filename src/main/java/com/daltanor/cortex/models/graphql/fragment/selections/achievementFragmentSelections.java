/*
 * Describes, as Apollo compiled selections, the 31 fields an achievement fragment selects, each
 * with its GraphQL type, listed alphabetically by field name. A static initializer builds the list
 * once when the class loads. The private constructor leaves INSTANCE as the only object, and
 * getRoot hands every caller that same list. None of the fields is wrapped in a non-null type, so
 * each one is described as nullable.
 */
package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.AchievementClaimState;
import com.daltanor.cortex.models.graphql.type.AchievementState;
import com.daltanor.cortex.models.graphql.type.AchievementTargetRecurrenceType;
import com.daltanor.cortex.models.graphql.type.DateTime;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLID;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledSelection;

public final class achievementFragmentSelections {
    /**
     * Assigned only in the static block below. INSTANCE is created earlier in textual order, so
     * this field is still null while the empty constructor runs, and nothing reads it there.
     */
    private static final List<CompiledSelection> root;

    public static final achievementFragmentSelections INSTANCE = new achievementFragmentSelections();

    static {
        List<CompiledSelection> selections;
        CompiledField achievementIdField = new CompiledField.Builder("achievementId", GraphQLID.Companion.getType()).build();
        CompiledField achievementStateField = new CompiledField.Builder("achievementState", AchievementState.Companion.getType()).build();
        // The companion is held in a local only so the many getType calls below can share one
        // reference.
        GraphQLInt.Companion graphQLInt = GraphQLInt.Companion;
        CompiledField aggregatedExpRewardField = new CompiledField.Builder("aggregatedExpReward", graphQLInt.getType()).build();
        CompiledField aggregatedSilverRewardField = new CompiledField.Builder("aggregatedSilverReward", graphQLInt.getType()).build();
        GraphQLString.Companion graphQLString = GraphQLString.Companion;
        // List order follows argument order, so a new field goes into this call where it should
        // appear. colorHexes is the only list-valued field, described as a nullable list of
        // nullable strings. Timestamps are split between DateTime (completedAt, lockedAfterDate,
        // lockedBeforeDate) and plain String (nextResetTime). The ID scalar is used by
        // achievementId, id, lockedUntilAchievementTargetId, parentId and rewardUuid.
        selections = CollectionsKt.listOf(achievementIdField, achievementStateField, aggregatedExpRewardField, aggregatedSilverRewardField, new CompiledField.Builder("analyticsKey", graphQLString.getType()).build(), new CompiledField.Builder("bannerUrl", graphQLString.getType()).build(), new CompiledField.Builder("claimState", AchievementClaimState.Companion.getType()).build(), new CompiledField.Builder("colorHexes", new CompiledListType(graphQLString.getType())).build(), new CompiledField.Builder("completedAt", DateTime.Companion.getType()).build(), new CompiledField.Builder("composite", GraphQLBoolean.Companion.getType()).build(), new CompiledField.Builder("currentProgress", graphQLInt.getType()).build(), new CompiledField.Builder("dailyCardUrl", graphQLString.getType()).build(), new CompiledField.Builder("deeplink", graphQLString.getType()).build(), new CompiledField.Builder("expRewardAmount", graphQLInt.getType()).build(), new CompiledField.Builder("iconUrl", graphQLString.getType()).build(), new CompiledField.Builder("id", GraphQLID.Companion.getType()).build(), new CompiledField.Builder("inactiveBannerUrl", graphQLString.getType()).build(), new CompiledField.Builder("isAcknowledged", GraphQLBoolean.Companion.getType()).build(), new CompiledField.Builder("isNotified", GraphQLBoolean.Companion.getType()).build(), new CompiledField.Builder("lockedAfterDate", DateTime.Companion.getType()).build(), new CompiledField.Builder("lockedBeforeDate", DateTime.Companion.getType()).build(), new CompiledField.Builder("lockedUntilAchievementTargetId", GraphQLID.Companion.getType()).build(), new CompiledField.Builder("lockedUntilLevel", graphQLInt.getType()).build(), new CompiledField.Builder("maxProgress", graphQLInt.getType()).build(), new CompiledField.Builder("minBuildVersionRequired", graphQLInt.getType()).build(), new CompiledField.Builder("nextResetTime", graphQLString.getType()).build(), new CompiledField.Builder("parentId", GraphQLID.Companion.getType()).build(), new CompiledField.Builder("recurrenceType", AchievementTargetRecurrenceType.Companion.getType()).build(), new CompiledField.Builder("rewardUuid", GraphQLID.Companion.getType()).build(), new CompiledField.Builder("silverRewardAmount", graphQLInt.getType()).build(), new CompiledField.Builder("title", graphQLString.getType()).build());
        root = selections;
    }

    /**
     * Private so that INSTANCE is the only instance; it does no work because all state is static.
     */
    private achievementFragmentSelections() {
    }

    /**
     * Returns the shared list built at class load, the same object on every call, so any change
     * made through it would be seen by every other user of this fragment.
     */
    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
