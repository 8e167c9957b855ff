package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.GraphQLID;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.Leader;
import com.daltanor.cortex.models.graphql.type.SilverLeaderboard;

import java.util.List;

import ve.q_2;

import y.k_2;
import y.l_2;
import y.n_2;
import y.r_2;
import y.t_2;

/**
 * Selection tree for silverLeaderboard. It takes dateRangeType and eventId and selects leaders and
 * currentUser, both of type Leader.
 */
public final class SilverLeaderboardQuerySelections {
   public static final SilverLeaderboardQuerySelections INSTANCE;
   private static final List<r_2> currentUser;
   private static final List<r_2> leaders;
   private static final List<r_2> root;
   private static final List<r_2> silverLeaderboard;

   private SilverLeaderboardQuerySelections() {
   }

   public final List<r_2> getRoot() {
      return root;
   }

   static {
      SilverLeaderboardQuerySelections instance = new SilverLeaderboardQuerySelections();
      INSTANCE = instance;
      // Same seven fields as currentUser, in the same order, but held in a separate list. An edit
      // to one does not reach the other.
      leaders = q_2.k(
         new l_2[]{
            new l_2.a_2("nickname", GraphQLString.Companion.getType()).b(),
            new l_2.a_2("avatarUrl", GraphQLString.Companion.getType()).b(),
            new l_2.a_2("avatarFrameFullUrl", GraphQLString.Companion.getType()).b(),
            new l_2.a_2("avatarFrameThumbnailUrl", GraphQLString.Companion.getType()).b(),
            new l_2.a_2("position", GraphQLInt.Companion.getType()).b(),
            new l_2.a_2("amount", GraphQLInt.Companion.getType()).b(),
            new l_2.a_2("userRazerId", GraphQLID.Companion.getType()).b()
         }
      );
      // Matches leaders field for field; keep both lists identical if the Leader fields change.
      currentUser = q_2.k(
         new l_2[]{
            new l_2.a_2("nickname", GraphQLString.Companion.getType()).b(),
            new l_2.a_2("avatarUrl", GraphQLString.Companion.getType()).b(),
            new l_2.a_2("avatarFrameFullUrl", GraphQLString.Companion.getType()).b(),
            new l_2.a_2("avatarFrameThumbnailUrl", GraphQLString.Companion.getType()).b(),
            new l_2.a_2("position", GraphQLInt.Companion.getType()).b(),
            new l_2.a_2("amount", GraphQLInt.Companion.getType()).b(),
            new l_2.a_2("userRazerId", GraphQLID.Companion.getType()).b()
         }
      );
      // Both child lists must already be assigned. The static block runs top to bottom, so moving
      // leaders or currentUser below this point would embed null.
      silverLeaderboard = q_2.k(
         new l_2[]{
            new l_2.a_2("leaders", n_2.a(Leader.Companion.getType())).c(leaders).b(),
            new l_2.a_2("currentUser", Leader.Companion.getType()).c(currentUser).b()
         }
      );
      // Takes two arguments, dateRangeType then eventId, each paired with its own name.
      root = q_2.b(
         new l_2.a_2("silverLeaderboard", SilverLeaderboard.Companion.getType())
            .a(
               q_2.k(
                  new k_2[]{
                     new k_2("dateRangeType", new t_2("dateRangeType"), false, 4, null),
                     new k_2("eventId", new t_2("eventId"), false, 4, null)
                  }
               )
            )
            .c(silverLeaderboard)
            .b()
      );
   }
}
