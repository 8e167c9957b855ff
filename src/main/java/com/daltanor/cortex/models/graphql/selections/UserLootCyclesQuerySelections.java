/*
 * Compiled selection tree for the userLootCycles query: a root list of UserLootCycle with no
 * arguments, where each element selects a non-null __typename and a UserLootCycle fragment. The
 * fragment's fields come from the user loot cycle fragment selections class, which is read while
 * this class loads.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.userLootCycleFragmentSelections;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.UserLootCycle;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;

public final class UserLootCyclesQuerySelections {
   public static final UserLootCyclesQuerySelections INSTANCE;
   private static final List<CompiledSelection> root;
   private static final List<CompiledSelection> userLootCycles;

   private UserLootCyclesQuerySelections() {
   }

   public final List<CompiledSelection> getRoot() {
      return root;
   }

   static {
      UserLootCyclesQuerySelections instance = new UserLootCyclesQuerySelections();
      INSTANCE = instance;
      // __typename is wrapped in CompiledNotNullType, so each element's type name is declared
      // non-null.
      userLootCycles = CollectionsKt.listOf(
         new CompiledSelection[]{
            new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(),
            new CompiledFragment.Builder("UserLootCycle", CollectionsKt.listOf("UserLootCycle")).selections(userLootCycleFragmentSelections.INSTANCE.getRoot()).build()
         }
      );
      // Built after the child list, which it passes to selections().
      root = CollectionsKt.listOf(
         new CompiledField.Builder("userLootCycles", new CompiledListType(UserLootCycle.Companion.getType())).selections(userLootCycles).build()
      );
   }
}
