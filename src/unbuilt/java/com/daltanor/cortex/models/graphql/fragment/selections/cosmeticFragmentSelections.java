package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.CosmeticClaimType;
import com.daltanor.cortex.models.graphql.type.CosmeticState;
import com.daltanor.cortex.models.graphql.type.CosmeticType;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLID;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import ve.q_2;

import y.l_2;
import y.r_2;

/**
 * Field selection for the cosmetic fragment, built once on class initialization.
 */
public final class cosmeticFragmentSelections {
    private static final List<r_2> root;

    public static final cosmeticFragmentSelections INSTANCE = new cosmeticFragmentSelections();

    static {
        List<r_2> selections;
        GraphQLString.Companion graphQLString = GraphQLString.Companion;
        l_2 avatarFrameSlugField = new l_2.a_2("avatarFrameSlug", graphQLString.getType()).b();
        l_2 avatarFrameThumbnailUrlField = new l_2.a_2("avatarFrameThumbnailUrl", graphQLString.getType()).b();
        l_2 avatarFrameUrlField = new l_2.a_2("avatarFrameUrl", graphQLString.getType()).b();
        l_2 claimTypeField = new l_2.a_2("claimType", CosmeticClaimType.Companion.getType()).b();
        // createdAt, ownedAt and unlockedAt are typed as plain Strings, not DateTime.
        l_2 createdAtField = new l_2.a_2("createdAt", graphQLString.getType()).b();
        l_2 isWelcomeGiftField = new l_2.a_2("isWelcomeGift", GraphQLBoolean.Companion.getType()).b();
        GraphQLInt.Companion graphQLInt = GraphQLInt.Companion;
        // lockedUntilAchievementTargetId is a String here, while the achievement selection types
        // the same name as an ID. minBuildVersion is also a String, where achievement uses an Int
        // minBuildVersionRequired, so values from the two are not typed alike.
        selections = q_2.k(avatarFrameSlugField, avatarFrameThumbnailUrlField, avatarFrameUrlField, claimTypeField, createdAtField, isWelcomeGiftField, new l_2.a_2("lockedUntilAchievementTargetId", graphQLString.getType()).b(), new l_2.a_2("lockedUntilLevel", graphQLInt.getType()).b(), new l_2.a_2("minBuildVersion", graphQLString.getType()).b(), new l_2.a_2("orbColorHex", graphQLString.getType()).b(), new l_2.a_2("ownedAt", graphQLString.getType()).b(), new l_2.a_2("redeemCode", graphQLString.getType()).b(), new l_2.a_2("redeemMaxCount", graphQLInt.getType()).b(), new l_2.a_2("silverPrice", graphQLInt.getType()).b(), new l_2.a_2("state", CosmeticState.Companion.getType()).b(), new l_2.a_2("title", graphQLString.getType()).b(), new l_2.a_2("type", CosmeticType.Companion.getType()).b(), new l_2.a_2("unlockText", graphQLString.getType()).b(), new l_2.a_2("unlockedAt", graphQLString.getType()).b(), new l_2.a_2("uuid", GraphQLID.Companion.getType()).b(), new l_2.a_2("zAxis", graphQLInt.getType()).b());
        root = selections;
    }

    private cosmeticFragmentSelections() {
    }

    /**
     * Always returns the one list built in the static block.
     */
    public final List<r_2> getRoot() {
        return root;
    }
}
