/*
 * Compiled selection tree for the userRewardsToNotify query. The root field returns a list of
 * CortexReward, each element selecting a non-null __typename and a CortexReward fragment whose
 * fields come from the reward fragment selections class. It takes two arguments, one fixed in the
 * tree and one from a variable.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.rewardFragmentSelections;
import com.daltanor.cortex.models.graphql.type.CortexReward;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class UserRewardsToNotifyQuerySelections {
   public static final UserRewardsToNotifyQuerySelections INSTANCE;
   private static final List<CompiledSelection> root;
   private static final List<CompiledSelection> userRewardsToNotify;

   private UserRewardsToNotifyQuerySelections() {
   }

   public final List<CompiledSelection> getRoot() {
      return root;
   }

   static {
      UserRewardsToNotifyQuerySelections instance = new UserRewardsToNotifyQuerySelections();
      INSTANCE = instance;
      // Assigned before root, which nests it; the fragment's fields are read from the reward
      // fragment selections root at this point.
      userRewardsToNotify = CollectionsKt.listOf(
         new CompiledSelection[]{
            new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(),
            new CompiledFragment.Builder("CortexReward", CollectionsKt.listOf("CortexReward")).selections(rewardFragmentSelections.INSTANCE.getRoot()).build()
         }
      );
      // currencies is a literal list of the two strings EXP and zSilver, fixed in the tree, so
      // callers cannot change it; only originTypes varies, taken from the originTypes variable. A
      // run with any originTypes still asks for those same two currencies.
      root = CollectionsKt.listOf(
         new CompiledField.Builder("userRewardsToNotify", new CompiledListType(CortexReward.Companion.getType()))
            .arguments(
               CollectionsKt.listOf(
                  new CompiledArgument[]{
                     new CompiledArgument("currencies", CollectionsKt.listOf(new String[]{"EXP", "zSilver"}), false),
                     new CompiledArgument("originTypes", new CompiledVariable("originTypes"), false)
                  }
               )
            )
            .selections(userRewardsToNotify)
            .build()
      );
   }
}
