/*
 * Describes a query for deviceInfo that takes an accountCreatedDate variable and reads back seven
 * fields about the device's balances, whether it can be converted and why not, guest status,
 * latest linked id and login state. The static block fills the nested list first and then wraps it
 * in the root field, which getRoot returns.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.DeviceConvertionBlocker;
import com.daltanor.cortex.models.graphql.type.DeviceInfo;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLID;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.LoginStatus;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class DeviceInfoQuerySelections {
    public static final DeviceInfoQuerySelections INSTANCE = new DeviceInfoQuerySelections();
    private static final List<CompiledSelection> deviceInfo;
    private static final List<CompiledSelection> root;

    static {
        // convertionBlockers is the only list-typed field here, and each of its elements is a
        // DeviceConvertionBlocker value. The two balances are integers, the two flags are
        // booleans, and loginStatus is an enum.
        List<CompiledSelection> deviceInfoSelections = CollectionsKt.listOf(new CompiledField[]{new CompiledField.Builder("expBalance", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("silverBalance", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("isConvertible", GraphQLBoolean.Companion.getType()).build(), new CompiledField.Builder("convertionBlockers", new CompiledListType(DeviceConvertionBlocker.Companion.getType())).build(), new CompiledField.Builder("isGuest", GraphQLBoolean.Companion.getType()).build(), new CompiledField.Builder("latestRazerId", GraphQLID.Companion.getType()).build(), new CompiledField.Builder("loginStatus", LoginStatus.Companion.getType()).build()});
        deviceInfo = deviceInfoSelections;
        // The argument value is a variable reference, resolved from the operation's variables when
        // the query runs, not a constant written into the tree.
        root = CollectionsKt.listOf(new CompiledField.Builder("deviceInfo", DeviceInfo.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("accountCreatedDate", new CompiledVariable("accountCreatedDate"), false))).selections(deviceInfoSelections).build());
    }

    private DeviceInfoQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
