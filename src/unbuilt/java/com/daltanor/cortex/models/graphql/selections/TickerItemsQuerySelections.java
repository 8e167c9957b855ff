package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.tickerItemFragmentSelections;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.TickerItem;

import java.util.List;

import ve.q_2;

import y.l_2;
import y.m_2;
import y.n_2;
import y.r_2;

/**
 * Selection tree for tickerFeed, typed with TickerItem.
 */
public final class TickerItemsQuerySelections {
   public static final TickerItemsQuerySelections INSTANCE;
   private static final List<r_2> root;
   private static final List<r_2> tickerFeed;

   private TickerItemsQuerySelections() {
   }

   public final List<r_2> getRoot() {
      return root;
   }

   static {
      TickerItemsQuerySelections instance = new TickerItemsQuerySelections();
      INSTANCE = instance;
      // Selects __typename plus a fragment on TickerItem. The fragment's fields are taken from the
      // root of tickerItemFragmentSelections at initialization time.
      tickerFeed = q_2.k(
         new r_2[]{
            new l_2.a_2("__typename", n_2.b(GraphQLString.Companion.getType())).b(),
            new m_2.a_2("TickerItem", q_2.b("TickerItem")).b(tickerItemFragmentSelections.INSTANCE.getRoot()).a()
         }
      );
      // Takes no arguments and relies on tickerFeed being assigned above.
      root = q_2.b(
         new l_2.a_2("tickerFeed", n_2.a(TickerItem.Companion.getType())).c(tickerFeed).b()
      );
   }
}
