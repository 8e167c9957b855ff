package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.fragment.selections.dtLogFragmentSelections;
import com.daltanor.cortex.models.graphql.type.DtLog;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import collections.Lists;

import compiled.AchievementAdapter;
import compiled.FieldSelection;
import compiled.InlineFragment;
import compiled.LibraryViewModeListener;
import compiled.StateFormatter;
import compiled.VariableRef;

public final class RegisterDtLogMutationSelections {
    public static final RegisterDtLogMutationSelections INSTANCE = new RegisterDtLogMutationSelections();
    private static final List<LibraryViewModeListener> registerDtLog;
    private static final List<LibraryViewModeListener> root;

    static {
        registerDtLog = Lists.listOf(new FieldSelection.Builder("__typename", StateFormatter.nonNull(GraphQLString.Companion.getType())).build(), new InlineFragment.Builder("DtLog", Lists.singletonList("DtLog")).selections(dtLogFragmentSelections.INSTANCE.getRoot()).build());
        // The argument is named input but is bound to the dtLogInput variable, so the operation
        // must declare dtLogInput, not input. The result fields come from the shared DtLog
        // fragment.
        root = Lists.singletonList(new FieldSelection.Builder("registerDtLog", DtLog.Companion.getType()).arguments(Lists.singletonList(new AchievementAdapter("input", new VariableRef("dtLogInput"), false, 4, null))).selections(registerDtLog).build());
    }

    private RegisterDtLogMutationSelections() {
    }

    public final List<LibraryViewModeListener> getRoot() {
        return root;
    }
}
