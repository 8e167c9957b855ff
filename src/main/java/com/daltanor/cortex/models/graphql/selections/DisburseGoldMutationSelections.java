/*
 * Describes a mutation that turns a store purchase into gold, sending product id, purchase token
 * and user email as variables, and the seven result fields read back. Those fields report the
 * credited amount and currency, the internal transaction id, a success flag with a message, and
 * whether a refund was made and under which id. The static block builds the result list before the
 * root field that nests it.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.GooglePlayPurchaseState;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLFloat;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class DisburseGoldMutationSelections {
    public static final DisburseGoldMutationSelections INSTANCE = new DisburseGoldMutationSelections();
    private static final List<CompiledSelection> googlePlayDisburseGold;
    private static final List<CompiledSelection> root;

    static {
        GraphQLString.Companion stringCompanion = GraphQLString.Companion;
        // goldAmount is the only float. Every identifier, including both transaction uuids, is
        // typed as a plain string rather than an ID. success and isRefundSuccess are separate
        // booleans, so one response can carry both outcomes.
        List<CompiledSelection> disburseSelections = CollectionsKt.listOf(new CompiledField[]{new CompiledField.Builder("goldAmount", GraphQLFloat.Companion.getType()).build(), new CompiledField.Builder("goldCurrency", stringCompanion.getType()).build(), new CompiledField.Builder("internalTransactionUuid", stringCompanion.getType()).build(), new CompiledField.Builder("success", GraphQLBoolean.Companion.getType()).build(), new CompiledField.Builder("message", stringCompanion.getType()).build(), new CompiledField.Builder("refundTransactionUuid", stringCompanion.getType()).build(), new CompiledField.Builder("isRefundSuccess", GraphQLBoolean.Companion.getType()).build()});
        googlePlayDisburseGold = disburseSelections;
        // All three arguments are bound to variables with identical names. Each is matched by
        // name, so the caller must define productId, purchaseToken and userEmail.
        root = CollectionsKt.listOf(new CompiledField.Builder("googlePlayDisburseGold", GooglePlayPurchaseState.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument[]{new CompiledArgument("productId", new CompiledVariable("productId"), false), new CompiledArgument("purchaseToken", new CompiledVariable("purchaseToken"), false), new CompiledArgument("userEmail", new CompiledVariable("userEmail"), false)})).selections(disburseSelections).build());
    }

    private DisburseGoldMutationSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
