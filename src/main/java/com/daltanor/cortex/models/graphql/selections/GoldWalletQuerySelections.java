/*
 * Describes a query for the gold wallet, reading the balance as a float and its currency as a
 * GoldCurrency enum. It takes no arguments. The static block builds the two fields and nests them
 * under the root.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.Account;
import com.daltanor.cortex.models.graphql.type.GoldCurrency;
import com.daltanor.cortex.models.graphql.type.GraphQLFloat;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;

public final class GoldWalletQuerySelections {
    public static final GoldWalletQuerySelections INSTANCE = new GoldWalletQuerySelections();
    private static final List<CompiledSelection> goldWallet;
    private static final List<CompiledSelection> root;

    static {
        // goldBalance is a float, so fractional amounts such as 12.5 can be represented. The
        // currency is an enum here, whereas the disburse result reads goldCurrency as a string.
        List<CompiledSelection> walletSelections = CollectionsKt.listOf(new CompiledField[]{new CompiledField.Builder("goldBalance", GraphQLFloat.Companion.getType()).build(), new CompiledField.Builder("goldCurrency", GoldCurrency.Companion.getType()).build()});
        goldWallet = walletSelections;
        // The root field is typed as Account even though it is named goldWallet.
        root = CollectionsKt.listOf(new CompiledField.Builder("goldWallet", Account.Companion.getType()).selections(walletSelections).build());
    }

    private GoldWalletQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
