/*
 * Builds, once at class load, a two-level selection tree: the accountInfo root field, typed as
 * Account and taking no arguments, over a flat list of seven scalar fields. getRoot hands out that
 * root list for the query to use.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.Account;
import com.daltanor.cortex.models.graphql.type.DateTime;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;

/**
 * Selection tree for the accountInfo query. It covers the silver balance and its limit, the next
 * expiring bonus with its date, two wallet flags, and the silver earned today.
 */
public final class SilverWalletQuerySelections {
   public static final SilverWalletQuerySelections INSTANCE;
   private static final List<CompiledSelection> accountInfo;
   private static final List<CompiledSelection> root;

   private SilverWalletQuerySelections() {
   }

   /**
    * Returns the shared list; every call gives the same object.
    */
   public final List<CompiledSelection> getRoot() {
      return root;
   }

   static {
      SilverWalletQuerySelections instance = new SilverWalletQuerySelections();
      INSTANCE = instance;
      // Four fields are integers, two are booleans and the expiry date uses the DateTime scalar
      // type; this list must be assigned before root reads it.
      accountInfo = CollectionsKt.listOf(
         new CompiledField[]{
            new CompiledField.Builder("silverBalance", GraphQLInt.Companion.getType()).build(),
            new CompiledField.Builder("silverBalanceLimit", GraphQLInt.Companion.getType()).build(),
            new CompiledField.Builder("nextExpiringBonusSilver", GraphQLInt.Companion.getType()).build(),
            new CompiledField.Builder("nextExpiringBonusSilverDateTime", DateTime.Companion.getType()).build(),
            new CompiledField.Builder("isWalletDisabled", GraphQLBoolean.Companion.getType()).build(),
            new CompiledField.Builder("isSilverBalanceRefreshing", GraphQLBoolean.Companion.getType()).build(),
            new CompiledField.Builder("dailyEarnedToday", GraphQLInt.Companion.getType()).build()
         }
      );
      // No arguments() call, so accountInfo is requested with no arguments.
      root = CollectionsKt.listOf(new CompiledField.Builder("accountInfo", Account.Companion.getType()).selections(accountInfo).build());
   }
}
