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

import ve.q_2;

import y.l_2;
import y.n_2;
import y.r_2;

/**
 * Field selection for the achievement fragment, built once when the class is initialized and
 * exposed through getRoot.
 */
public final class achievementFragmentSelections {
    private static final List<r_2> root;

    /**
     * Assigned before the static block sets root, so the constructor must not read root.
     */
    public static final achievementFragmentSelections INSTANCE = new achievementFragmentSelections();

    static {
        List<r_2> selections;
        // achievementId and id are separate ID fields, and both are requested.
        l_2 achievementIdField = new l_2.a_2("achievementId", GraphQLID.Companion.getType()).b();
        l_2 achievementStateField = new l_2.a_2("achievementState", AchievementState.Companion.getType()).b();
        GraphQLInt.Companion graphQLInt = GraphQLInt.Companion;
        l_2 aggregatedExpRewardField = new l_2.a_2("aggregatedExpReward", graphQLInt.getType()).b();
        l_2 aggregatedSilverRewardField = new l_2.a_2("aggregatedSilverReward", graphQLInt.getType()).b();
        GraphQLString.Companion graphQLString = GraphQLString.Companion;
        // Each string is a GraphQL field name and must match the schema, or the server rejects the
        // query. colorHexes is the only type wrapped by n_2.a. nextResetTime is a plain String,
        // unlike the DateTime fields.
        selections = q_2.k(achievementIdField, achievementStateField, aggregatedExpRewardField, aggregatedSilverRewardField, new l_2.a_2("analyticsKey", graphQLString.getType()).b(), new l_2.a_2("bannerUrl", graphQLString.getType()).b(), new l_2.a_2("claimState", AchievementClaimState.Companion.getType()).b(), new l_2.a_2("colorHexes", n_2.a(graphQLString.getType())).b(), new l_2.a_2("completedAt", DateTime.Companion.getType()).b(), new l_2.a_2("composite", GraphQLBoolean.Companion.getType()).b(), new l_2.a_2("currentProgress", graphQLInt.getType()).b(), new l_2.a_2("dailyCardUrl", graphQLString.getType()).b(), new l_2.a_2("deeplink", graphQLString.getType()).b(), new l_2.a_2("expRewardAmount", graphQLInt.getType()).b(), new l_2.a_2("iconUrl", graphQLString.getType()).b(), new l_2.a_2("id", GraphQLID.Companion.getType()).b(), new l_2.a_2("inactiveBannerUrl", graphQLString.getType()).b(), new l_2.a_2("isAcknowledged", GraphQLBoolean.Companion.getType()).b(), new l_2.a_2("isNotified", GraphQLBoolean.Companion.getType()).b(), new l_2.a_2("lockedAfterDate", DateTime.Companion.getType()).b(), new l_2.a_2("lockedBeforeDate", DateTime.Companion.getType()).b(), new l_2.a_2("lockedUntilAchievementTargetId", GraphQLID.Companion.getType()).b(), new l_2.a_2("lockedUntilLevel", graphQLInt.getType()).b(), new l_2.a_2("maxProgress", graphQLInt.getType()).b(), new l_2.a_2("minBuildVersionRequired", graphQLInt.getType()).b(), new l_2.a_2("nextResetTime", graphQLString.getType()).b(), new l_2.a_2("parentId", GraphQLID.Companion.getType()).b(), new l_2.a_2("recurrenceType", AchievementTargetRecurrenceType.Companion.getType()).b(), new l_2.a_2("rewardUuid", GraphQLID.Companion.getType()).b(), new l_2.a_2("silverRewardAmount", graphQLInt.getType()).b(), new l_2.a_2("title", graphQLString.getType()).b());
        root = selections;
    }

    private achievementFragmentSelections() {
    }

    /**
     * Returns the same list object on every call, so callers share it.
     */
    public final List<r_2> getRoot() {
        return root;
    }
}
