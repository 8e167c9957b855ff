package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.BaseSuccessResponse;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import ve.q_2;

import y.k_2;
import y.l_2;
import y.r_2;
import y.t_2;

/**
 * Selection tree for registerTapjoyCampaignView, returning message and success.
 */
public final class RegisterTapjoyCampaignViewMutationSelections {
   public static final RegisterTapjoyCampaignViewMutationSelections INSTANCE;
   private static final List<r_2> registerTapjoyCampaignView;
   private static final List<r_2> root;

   private RegisterTapjoyCampaignViewMutationSelections() {
   }

   public final List<r_2> getRoot() {
      return root;
   }

   static {
      RegisterTapjoyCampaignViewMutationSelections instance = new RegisterTapjoyCampaignViewMutationSelections();
      INSTANCE = instance;
      // Needed before root, which embeds this list; moving it after root would leave null there.
      registerTapjoyCampaignView = q_2.k(
         new l_2[]{
            new l_2.a_2("message", GraphQLString.Companion.getType()).b(), new l_2.a_2("success", GraphQLBoolean.Companion.getType()).b()
         }
      );
      // Takes two arguments, campaignUuid then startedAt, each paired with a name identical to
      // itself.
      root = q_2.b(
         new l_2.a_2("registerTapjoyCampaignView", BaseSuccessResponse.Companion.getType())
            .a(
               q_2.k(
                  new k_2[]{
                     new k_2("campaignUuid", new t_2("campaignUuid"), false, 4, null),
                     new k_2("startedAt", new t_2("startedAt"), false, 4, null)
                  }
               )
            )
            .c(registerTapjoyCampaignView)
            .b()
      );
   }
}
