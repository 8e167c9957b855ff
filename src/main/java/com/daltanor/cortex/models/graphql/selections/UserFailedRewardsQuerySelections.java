/*
 * Compiled selection tree for the userFailedRewards query. The root field is a list of
 * CortexErroredReward, filtered by the originType argument read from the originType variable, and
 * each element selects six fields. The child list is built first, then the root that getRoot
 * returns.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.CortexErroredReward;
import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType;
import com.daltanor.cortex.models.graphql.type.CortexRewardState;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class UserFailedRewardsQuerySelections {
   public static final UserFailedRewardsQuerySelections INSTANCE;
   private static final List<CompiledSelection> root;
   private static final List<CompiledSelection> userFailedRewards;

   private UserFailedRewardsQuerySelections() {
   }

   public final List<CompiledSelection> getRoot() {
      return root;
   }

   static {
      UserFailedRewardsQuerySelections instance = new UserFailedRewardsQuerySelections();
      INSTANCE = instance;
      // state and originType are typed by their own schema types rather than strings; createdAt is
      // selected as a plain string, not the DateTime type used in other selections here.
      userFailedRewards = CollectionsKt.listOf(
         new CompiledField[]{
            new CompiledField.Builder("uuid", GraphQLString.Companion.getType()).build(),
            new CompiledField.Builder("errorCode", GraphQLInt.Companion.getType()).build(),
            new CompiledField.Builder("state", CortexRewardState.Companion.getType()).build(),
            new CompiledField.Builder("originType", CortexRewardOriginType.Companion.getType()).build(),
            new CompiledField.Builder("zSilverResponseError", GraphQLString.Companion.getType()).build(),
            new CompiledField.Builder("createdAt", GraphQLString.Companion.getType()).build()
         }
      );
      // The variable name originType must match the one the operation declares; the list type
      // applies the six fields to each returned reward.
      root = CollectionsKt.listOf(
         new CompiledField.Builder("userFailedRewards", new CompiledListType(CortexErroredReward.Companion.getType()))
            .arguments(CollectionsKt.listOf(new CompiledArgument("originType", new CompiledVariable("originType"), false)))
            .selections(userFailedRewards)
            .build()
      );
   }
}
