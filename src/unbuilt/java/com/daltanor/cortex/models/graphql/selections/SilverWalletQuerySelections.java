package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.Account;
import com.daltanor.cortex.models.graphql.type.DateTime;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;

import java.util.List;

import ve.q_2;

import y.l_2;
import y.r_2;

/**
 * Selection tree for the accountInfo query. It covers the silver balance and its limit, the next
 * expiring bonus with its date, and two wallet flags.
 */
public final class SilverWalletQuerySelections {
   public static final SilverWalletQuerySelections INSTANCE;
   private static final List<r_2> accountInfo;
   private static final List<r_2> root;

   private SilverWalletQuerySelections() {
   }

   public final List<r_2> getRoot() {
      return root;
   }

   static {
      SilverWalletQuerySelections instance = new SilverWalletQuerySelections();
      INSTANCE = instance;
      accountInfo = q_2.k(
         new l_2[]{
            new l_2.a_2("silverBalance", GraphQLInt.Companion.getType()).b(),
            new l_2.a_2("silverBalanceLimit", GraphQLInt.Companion.getType()).b(),
            new l_2.a_2("nextExpiringBonusSilver", GraphQLInt.Companion.getType()).b(),
            new l_2.a_2("nextExpiringBonusSilverDateTime", DateTime.Companion.getType()).b(),
            new l_2.a_2("isWalletDisabled", GraphQLBoolean.Companion.getType()).b(),
            new l_2.a_2("isSilverBalanceRefreshing", GraphQLBoolean.Companion.getType()).b()
         }
      );
      // accountInfo takes no arguments here, unlike most sibling selections. The field list above
      // must be assigned first.
      root = q_2.b(new l_2.a_2("accountInfo", Account.Companion.getType()).c(accountInfo).b());
   }
}
