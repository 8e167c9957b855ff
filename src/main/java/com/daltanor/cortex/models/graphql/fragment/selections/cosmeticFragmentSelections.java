/*
 * Describes, as Apollo compiled selections, the 21 fields a cosmetic fragment selects with their
 * GraphQL types, listed alphabetically. The list is built once in the static initializer, stored
 * in a static field, and returned unchanged by getRoot on the single INSTANCE. Every field is
 * described as nullable, since none is wrapped in a non-null type.
 */
package com.daltanor.cortex.models.graphql.fragment.selections;

import com.daltanor.cortex.models.graphql.type.CosmeticClaimType;
import com.daltanor.cortex.models.graphql.type.CosmeticState;
import com.daltanor.cortex.models.graphql.type.CosmeticType;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLID;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;

public final class cosmeticFragmentSelections {
    /**
     * Filled in by the static block. INSTANCE is constructed before that block runs, but its
     * constructor never reads this field.
     */
    private static final List<CompiledSelection> root;

    public static final cosmeticFragmentSelections INSTANCE = new cosmeticFragmentSelections();

    static {
        List<CompiledSelection> selections;
        GraphQLString.Companion graphQLString = GraphQLString.Companion;
        CompiledField avatarFrameSlugField = new CompiledField.Builder("avatarFrameSlug", graphQLString.getType()).build();
        CompiledField avatarFrameThumbnailUrlField = new CompiledField.Builder("avatarFrameThumbnailUrl", graphQLString.getType()).build();
        CompiledField avatarFrameUrlField = new CompiledField.Builder("avatarFrameUrl", graphQLString.getType()).build();
        CompiledField claimTypeField = new CompiledField.Builder("claimType", CosmeticClaimType.Companion.getType()).build();
        CompiledField createdAtField = new CompiledField.Builder("createdAt", graphQLString.getType()).build();
        CompiledField isWelcomeGiftField = new CompiledField.Builder("isWelcomeGift", GraphQLBoolean.Companion.getType()).build();
        GraphQLInt.Companion graphQLInt = GraphQLInt.Companion;
        // Argument order sets list order. The timestamps createdAt, ownedAt and unlockedAt are
        // described as String rather than DateTime. lockedUntilAchievementTargetId is a String
        // here, while the achievement fragment types the same-named field as ID, so the two
        // fragments do not share a type for it. uuid is the only ID field.
        selections = CollectionsKt.listOf(avatarFrameSlugField, avatarFrameThumbnailUrlField, avatarFrameUrlField, claimTypeField, createdAtField, isWelcomeGiftField, new CompiledField.Builder("lockedUntilAchievementTargetId", graphQLString.getType()).build(), new CompiledField.Builder("lockedUntilLevel", graphQLInt.getType()).build(), new CompiledField.Builder("minBuildVersion", graphQLString.getType()).build(), new CompiledField.Builder("orbColorHex", graphQLString.getType()).build(), new CompiledField.Builder("ownedAt", graphQLString.getType()).build(), new CompiledField.Builder("redeemCode", graphQLString.getType()).build(), new CompiledField.Builder("redeemMaxCount", graphQLInt.getType()).build(), new CompiledField.Builder("silverPrice", graphQLInt.getType()).build(), new CompiledField.Builder("state", CosmeticState.Companion.getType()).build(), new CompiledField.Builder("title", graphQLString.getType()).build(), new CompiledField.Builder("type", CosmeticType.Companion.getType()).build(), new CompiledField.Builder("unlockText", graphQLString.getType()).build(), new CompiledField.Builder("unlockedAt", graphQLString.getType()).build(), new CompiledField.Builder("uuid", GraphQLID.Companion.getType()).build(), new CompiledField.Builder("zAxis", graphQLInt.getType()).build());
        root = selections;
    }

    private cosmeticFragmentSelections() {
    }

    /**
     * Every call returns the same list object created at class load.
     */
    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
