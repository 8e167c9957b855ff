/*
 * Describes a three-level selection for a query that loads apps by the ids variable. The apps
 * object holds a list of App entries, and each app holds a list of its locations. The static block
 * builds the innermost list first, then the per-app list that embeds it, then the apps list, then
 * root, since each builder takes the list it is given at that moment. getRoot returns the
 * outermost level.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.App;
import com.daltanor.cortex.models.graphql.type.AppLocation;
import com.daltanor.cortex.models.graphql.type.AppProvider;
import com.daltanor.cortex.models.graphql.type.AppsList;
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean;
import com.daltanor.cortex.models.graphql.type.GraphQLID;
import com.daltanor.cortex.models.graphql.type.GraphQLString;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class AppListQuerySelections {
    public static final AppListQuerySelections INSTANCE;
    private static final List<CompiledSelection> appLocations;
    private static final List<CompiledSelection> apps;
    private static final List<CompiledSelection> list;
    private static final List<CompiledSelection> root;

    static {
        AppListQuerySelections appListQuerySelections = new AppListQuerySelections();
        INSTANCE = appListQuerySelections;
        // Per-location fields are the provider value and two URL strings, all without a not-null
        // wrapper.
        appLocations = CollectionsKt.listOf(new CompiledField.Builder("provider", AppProvider.Companion.getType()).build(), new CompiledField.Builder("downloadUrl", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("detailsUrl", GraphQLString.Companion.getType()).build());
        // package_name is the one field typed as an ID, and appLocations carries the location list
        // above as its child selections.
        list = CollectionsKt.listOf(new CompiledField.Builder("title", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("package_name", GraphQLID.Companion.getType()).build(), new CompiledField.Builder("bannerUrl", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("isGame", GraphQLBoolean.Companion.getType()).build(), new CompiledField.Builder("category", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("appLocations", new CompiledListType(AppLocation.Companion.getType())).selections(appLocations).build());
        apps = CollectionsKt.listOf(new CompiledField.Builder("list", new CompiledListType(App.Companion.getType())).selections(list).build());
        // For example, a result reaches a download link by the path apps, list, each app,
        // appLocations, each location, downloadUrl.
        root = CollectionsKt.listOf(new CompiledField.Builder("apps", AppsList.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("ids", new CompiledVariable("ids"), false))).selections(apps).build());
    }

    private AppListQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
