/*
 * Compiled selection tree for the silverLeaderboard query. Two leaf lists with the same seven
 * Leader fields are built first, then nested under leaders, typed as a list of Leader, and
 * currentUser, a single Leader, inside the SilverLeaderboard object. The root field takes
 * dateRangeType and eventId from operation variables of those names. All four lists are created
 * once in the static initializer in dependency order, and getRoot returns the top one.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.GraphQLID;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.Leader;
import com.daltanor.cortex.models.graphql.type.SilverLeaderboard;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class SilverLeaderboardQuerySelections {
   public static final SilverLeaderboardQuerySelections INSTANCE;
   /**
    * Selections for the single currentUser entry.
    */
   private static final List<CompiledSelection> currentUser;
   /**
    * Selections applied to each element of the leaders list.
    */
   private static final List<CompiledSelection> leaders;
   private static final List<CompiledSelection> root;
   private static final List<CompiledSelection> silverLeaderboard;

   private SilverLeaderboardQuerySelections() {
   }

   public final List<CompiledSelection> getRoot() {
      return root;
   }

   static {
      SilverLeaderboardQuerySelections instance = new SilverLeaderboardQuerySelections();
      INSTANCE = instance;
      // Same seven fields as currentUser below, but held as a separate list, so changing one does
      // not change the other.
      leaders = CollectionsKt.listOf(
         new CompiledField[]{
            new CompiledField.Builder("nickname", GraphQLString.Companion.getType()).build(),
            new CompiledField.Builder("avatarUrl", GraphQLString.Companion.getType()).build(),
            new CompiledField.Builder("avatarFrameFullUrl", GraphQLString.Companion.getType()).build(),
            new CompiledField.Builder("avatarFrameThumbnailUrl", GraphQLString.Companion.getType()).build(),
            new CompiledField.Builder("position", GraphQLInt.Companion.getType()).build(),
            new CompiledField.Builder("amount", GraphQLInt.Companion.getType()).build(),
            new CompiledField.Builder("userRazerId", GraphQLID.Companion.getType()).build()
         }
      );
      currentUser = CollectionsKt.listOf(
         new CompiledField[]{
            new CompiledField.Builder("nickname", GraphQLString.Companion.getType()).build(),
            new CompiledField.Builder("avatarUrl", GraphQLString.Companion.getType()).build(),
            new CompiledField.Builder("avatarFrameFullUrl", GraphQLString.Companion.getType()).build(),
            new CompiledField.Builder("avatarFrameThumbnailUrl", GraphQLString.Companion.getType()).build(),
            new CompiledField.Builder("position", GraphQLInt.Companion.getType()).build(),
            new CompiledField.Builder("amount", GraphQLInt.Companion.getType()).build(),
            new CompiledField.Builder("userRazerId", GraphQLID.Companion.getType()).build()
         }
      );
      // leaders is wrapped in CompiledListType, so its selections apply to each element;
      // currentUser is not, so the response holds one Leader object there. Both nested lists must
      // already be assigned.
      silverLeaderboard = CollectionsKt.listOf(
         new CompiledField[]{
            new CompiledField.Builder("leaders", new CompiledListType(Leader.Companion.getType())).selections(leaders).build(),
            new CompiledField.Builder("currentUser", Leader.Companion.getType()).selections(currentUser).build()
         }
      );
      // Both arguments come from variables, so neither has a literal value fixed in this tree.
      root = CollectionsKt.listOf(
         new CompiledField.Builder("silverLeaderboard", SilverLeaderboard.Companion.getType())
            .arguments(
               CollectionsKt.listOf(
                  new CompiledArgument[]{
                     new CompiledArgument("dateRangeType", new CompiledVariable("dateRangeType"), false),
                     new CompiledArgument("eventId", new CompiledVariable("eventId"), false)
                  }
               )
            )
            .selections(silverLeaderboard)
            .build()
      );
   }
}
