/*
 * Compiled selection tree for the tickerFeed query. Its root field, with no arguments, is a list
 * of TickerItem, and each element selects a non-null __typename plus a TickerItem fragment whose
 * fields come from the ticker item fragment selections class. Built once in the static
 * initializer.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.tickerItemFragmentSelections;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.TickerItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;

public final class TickerItemsQuerySelections {
   public static final TickerItemsQuerySelections INSTANCE;
   private static final List<CompiledSelection> root;
   private static final List<CompiledSelection> tickerFeed;

   private TickerItemsQuerySelections() {
   }

   public final List<CompiledSelection> getRoot() {
      return root;
   }

   static {
      TickerItemsQuerySelections instance = new TickerItemsQuerySelections();
      INSTANCE = instance;
      // Reading the fragment class's root here runs that class's static initialization first.
      tickerFeed = CollectionsKt.listOf(
         new CompiledSelection[]{
            new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(),
            new CompiledFragment.Builder("TickerItem", CollectionsKt.listOf("TickerItem")).selections(tickerItemFragmentSelections.INSTANCE.getRoot()).build()
         }
      );
      // CompiledListType makes the child selections apply to each item in the feed.
      root = CollectionsKt.listOf(
         new CompiledField.Builder("tickerFeed", new CompiledListType(TickerItem.Companion.getType())).selections(tickerFeed).build()
      );
   }
}
