/*
 * Describes a mutation that equips a cosmetic identified by a uuid variable and reads back a
 * message and a boolean status. The static block builds that two-field result list, then nests it
 * under the single root field that getRoot returns.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.EquipCosmeticResponse;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class EquipCosmeticMutationSelections {
    public static final EquipCosmeticMutationSelections INSTANCE = new EquipCosmeticMutationSelections();
    private static final List<CompiledSelection> equipCosmetic;
    private static final List<CompiledSelection> root;

    static {
        // status is the boolean outcome of the equip request, and message is a free string
        // returned alongside it.
        List<CompiledSelection> equipSelections = CollectionsKt.listOf(new CompiledField[]{new CompiledField.Builder("message", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("status", GraphQLBoolean.Companion.getType()).build()});
        equipCosmetic = equipSelections;
        // The uuid argument is not fixed here. Its value comes from the operation variable also
        // named uuid, which callers must supply.
        root = CollectionsKt.listOf(new CompiledField.Builder("equipCosmetic", EquipCosmeticResponse.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("uuid", new CompiledVariable("uuid"), false))).selections(equipSelections).build());
    }

    private EquipCosmeticMutationSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
