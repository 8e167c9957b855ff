/*
 * Compiled selection tree for the sessionStatus query. The root field passes the mode variable as
 * its mode argument and selects six scalar fields of SessionStatus: an availability flag, the
 * daily XP limit, current XP, the reset time, XP per minute and a boost coefficient. Both lists
 * are built once when the class loads.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.DateTime;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLFloat;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.SessionStatus;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class SessionStatusQuerySelections {
   public static final SessionStatusQuerySelections INSTANCE;
   private static final List<CompiledSelection> root;
   private static final List<CompiledSelection> sessionStatus;

   private SessionStatusQuerySelections() {
   }

   /**
    * Returns the shared root built in the static initializer.
    */
   public final List<CompiledSelection> getRoot() {
      return root;
   }

   static {
      SessionStatusQuerySelections instance = new SessionStatusQuerySelections();
      INSTANCE = instance;
      // Three fields are integers, boostCoef is a float, isAvailable is a boolean and resetTime
      // uses the DateTime scalar type; the list order is the order of the compiled selection.
      sessionStatus = CollectionsKt.listOf(
         new CompiledField[]{
            new CompiledField.Builder("isAvailable", GraphQLBoolean.Companion.getType()).build(),
            new CompiledField.Builder("dailyLimitXp", GraphQLInt.Companion.getType()).build(),
            new CompiledField.Builder("currentXp", GraphQLInt.Companion.getType()).build(),
            new CompiledField.Builder("resetTime", DateTime.Companion.getType()).build(),
            new CompiledField.Builder("xpPerMinute", GraphQLInt.Companion.getType()).build(),
            new CompiledField.Builder("boostCoef", GraphQLFloat.Companion.getType()).build()
         }
      );
      // The mode argument's value is a variable reference, so each run of the query supplies it.
      root = CollectionsKt.listOf(
         new CompiledField.Builder("sessionStatus", SessionStatus.Companion.getType())
            .arguments(CollectionsKt.listOf(new CompiledArgument("mode", new CompiledVariable("mode"), false)))
            .selections(sessionStatus)
            .build()
      );
   }
}
