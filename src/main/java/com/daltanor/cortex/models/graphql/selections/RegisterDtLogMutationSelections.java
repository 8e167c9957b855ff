/*
 * Describes registering a log entry through registerDtLog. The field takes one input argument and
 * returns a DtLog object. That object's fields come from the DtLog fragment in
 * dtLogFragmentSelections, alongside a non-null __typename. The child list is assigned before
 * root, and getRoot on INSTANCE returns the root.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.dtLogFragmentSelections;
import com.daltanor.cortex.models.graphql.type.DtLog;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledVariable;

public final class RegisterDtLogMutationSelections {
    public static final RegisterDtLogMutationSelections INSTANCE = new RegisterDtLogMutationSelections();
    private static final List<CompiledSelection> registerDtLog;
    private static final List<CompiledSelection> root;

    static {
        // __typename is selected as non-null so the DtLog fragment's fields can be applied only
        // when the returned type is DtLog.
        registerDtLog = CollectionsKt.listOf(new CompiledField.Builder("__typename", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledFragment.Builder("DtLog", CollectionsKt.listOf("DtLog")).selections(dtLogFragmentSelections.INSTANCE.getRoot()).build());
        // The argument is named input but reads the variable dtLogInput. Renaming either side
        // without the other breaks the binding.
        root = CollectionsKt.listOf(new CompiledField.Builder("registerDtLog", DtLog.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("input", new CompiledVariable("dtLogInput"), false))).selections(registerDtLog).build());
    }

    private RegisterDtLogMutationSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
