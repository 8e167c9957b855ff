/*
 * Describes the selection tree for a subscription on dataReceived, keyed by a userId variable,
 * whose content field can hold either an account snapshot or an achievement target. The static
 * block builds the tree bottom-up: first the two type-specific field lists, then the content list
 * that wraps them in type conditions, then the dataReceived list, and finally the root field. Each
 * step takes lists built earlier, so the steps must keep this order. The intermediate lists sit in
 * private static fields, and only the root is exposed through getRoot.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.AchievementClaimState;
import com.daltanor.cortex.models.graphql.type.AchievementState;
import com.daltanor.cortex.models.graphql.type.Content;
import com.daltanor.cortex.models.graphql.type.DataType;
import com.daltanor.cortex.models.graphql.type.GraphQLID;
import com.daltanor.cortex.models.graphql.type.GraphQLInt;
import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.ReceivedData;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class DataReceivedSubscriptionSelections {
    public static final DataReceivedSubscriptionSelections INSTANCE = new DataReceivedSubscriptionSelections();
    private static final List<CompiledSelection> content;
    private static final List<CompiledSelection> dataReceived;
    private static final List<CompiledSelection> onAccount;
    private static final List<CompiledSelection> onAchievementTarget;
    private static final List<CompiledSelection> root;

    static {
        // The same integer type object is reused for every Int field in this block, including
        // currentProgress further down.
        GraphQLInt.Companion intCompanion = GraphQLInt.Companion;
        // Account branch: three integer counters, read only when content turns out to be an
        // Account.
        List<CompiledSelection> accountSelections = CollectionsKt.listOf(new CompiledField[]{new CompiledField.Builder("level", intCompanion.getType()).build(), new CompiledField.Builder("expBalance", intCompanion.getType()).build(), new CompiledField.Builder("silverBalance", intCompanion.getType()).build()});
        onAccount = accountSelections;
        GraphQLID.Companion idCompanion = GraphQLID.Companion;
        // AchievementTarget branch: id fields, two state enums, the progress counter and the
        // reward uuid, which is typed as an ID rather than a string.
        List<CompiledSelection> achievementTargetSelections = CollectionsKt.listOf(new CompiledField[]{new CompiledField.Builder("id", idCompanion.getType()).build(), new CompiledField.Builder("achievementId", idCompanion.getType()).build(), new CompiledField.Builder("achievementState", AchievementState.Companion.getType()).build(), new CompiledField.Builder("currentProgress", intCompanion.getType()).build(), new CompiledField.Builder("rewardUuid", idCompanion.getType()).build(), new CompiledField.Builder("claimState", AchievementClaimState.Companion.getType()).build()});
        onAchievementTarget = achievementTargetSelections;
        GraphQLString.Companion stringCompanion = GraphQLString.Companion;
        // __typename is requested as non-null so that the concrete type of content is always known
        // when the fragments are matched. Each fragment carries a single type condition. For
        // example, a payload whose __typename is Account fills level, expBalance and silverBalance
        // and leaves the target fields out.
        List<CompiledSelection> contentSelections = CollectionsKt.listOf(new CompiledSelection[]{new CompiledField.Builder("__typename", new CompiledNotNullType(stringCompanion.getType())).build(), new CompiledFragment.Builder("Account", CollectionsKt.listOf("Account")).selections(accountSelections).build(), new CompiledFragment.Builder("AchievementTarget", CollectionsKt.listOf("AchievementTarget")).selections(achievementTargetSelections).build()});
        content = contentSelections;
        // userId and dataType are plain scalars. Only content has a nested selection list, and
        // that list is the one holding the two fragments.
        List<CompiledSelection> dataReceivedSelections = CollectionsKt.listOf(new CompiledField[]{new CompiledField.Builder("userId", stringCompanion.getType()).build(), new CompiledField.Builder("dataType", DataType.Companion.getType()).build(), new CompiledField.Builder("content", Content.Companion.getType()).selections(contentSelections).build()});
        dataReceived = dataReceivedSelections;
        // The userId argument is bound to an operation variable of the same name, so callers must
        // supply userId when subscribing. No user is fixed in this tree.
        root = CollectionsKt.listOf(new CompiledField.Builder("dataReceived", ReceivedData.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("userId", new CompiledVariable("userId"), false))).selections(dataReceivedSelections).build());
    }

    private DataReceivedSubscriptionSelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
