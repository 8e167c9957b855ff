/*
 * Compiled selection tree for the registerP2PLog mutation. The child list pairs a non-null
 * __typename with a fragment whose type condition is P2PLog and whose fields come from the P2P log
 * fragment selections class, so that class's root is read while this one loads. getRoot exposes
 * the root field, which wraps that child list.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.p2pLogFragmentSelections;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.P2PLog;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class RegisterP2PLogMutationSelections {
   public static final RegisterP2PLogMutationSelections INSTANCE;
   private static final List<CompiledSelection> registerP2PLog;
   private static final List<CompiledSelection> root;

   private RegisterP2PLogMutationSelections() {
   }

   public final List<CompiledSelection> getRoot() {
      return root;
   }

   static {
      RegisterP2PLogMutationSelections instance = new RegisterP2PLogMutationSelections();
      INSTANCE = instance;
      // __typename sits beside the fragment, so the response names its concrete type for matching
      // against the P2PLog condition.
      registerP2PLog = CollectionsKt.listOf(
         new CompiledSelection[]{
            new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(),
            new CompiledFragment.Builder("P2PLog", CollectionsKt.listOf("P2PLog")).selections(p2pLogFragmentSelections.INSTANCE.getRoot()).build()
         }
      );
      // The schema argument is named input but its value comes from the operation variable
      // p2pLogInput; the CompiledVariable string must match the variable the operation declares.
      root = CollectionsKt.listOf(
         new CompiledField.Builder("registerP2PLog", P2PLog.Companion.getType())
            .arguments(CollectionsKt.listOf(new CompiledArgument("input", new CompiledVariable("p2pLogInput"), false)))
            .selections(registerP2PLog)
            .build()
      );
   }
}
