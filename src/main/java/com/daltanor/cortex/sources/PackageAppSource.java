/*
 * Looks up app records by package name through ApiGraphQL.listApps. queryApps turns the returned
 * rows into a map keyed by package name using AppsByPackageName. queryApp reuses queryApps with a
 * one-element list, after which FindPackageApp extracts that one entry or fails. Neither method
 * caches, so each call goes back to listApps.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.exceptions.AppDataNotFoundException;
import com.daltanor.cortex.models.api.app.QueryApp;
import com.daltanor.cortex.models.graphql.AppListQuery;
import com.daltanor.cortex.network.ApiGraphQL;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

public final class PackageAppSource {
    private final ApiGraphQL apiGraphQL;

    /* Picks the app of one package out of the map, failing when it is absent. */
    static final class FindPackageApp<T, R> implements Function<Map<String, ? extends QueryApp>, QueryApp> {
        final String packageName;

        FindPackageApp(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public final QueryApp apply(Map<String, ? extends QueryApp> it) throws AppDataNotFoundException {
            Intrinsics.checkNotNullParameter(it, "it");
            // Null means either the server sent no row for the name, or the row had no package
            // name and was dropped by AppsByPackageName; both raise the same
            // AppDataNotFoundException, which map emits as the Single's error.
            QueryApp queryApp = (QueryApp) it.get(this.packageName);
            if (queryApp != null) {
                return queryApp;
            }
            throw new AppDataNotFoundException(this.packageName + " not found");
        }
    }

    /* Maps the listed apps by package name, skipping those without one. */
    static final class AppsByPackageName<T, R> implements Function<List<? extends AppListQuery.List>, Map<String, ? extends QueryApp>> {
        public static final AppsByPackageName INSTANCE = new AppsByPackageName();

        AppsByPackageName() {
        }

        @Override
        public final Map<String, QueryApp> apply(List<? extends AppListQuery.List> list) {
            Intrinsics.checkNotNullParameter(list, "list");
            // Presized to the input size, or 10 if the input is not a Collection.
            ArrayList apps = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (AppListQuery.List it : list) {
                apps.add(new QueryApp(it));
            }
            Collection withPackageName = new ArrayList();
            for (Object element : apps) {
                // Rows without a package name cannot be keys, so they are dropped here; this is
                // what lets the later checkNotNull pass.
                if (((QueryApp) element).getPackageName() != null) {
                    withPackageName.add(element);
                }
            }
            Iterable<QueryApp> iterable = (List) withPackageName;
            // Whatever mapCapacity returns, the map capacity is never below 16.
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            if (capacity < 16) {
                capacity = 16;
            }
            // For example, 3 named apps still get capacity 16 from the floor; LinkedHashMap keeps
            // entries in the server's list order.
            Map appsByPackage = new LinkedHashMap(capacity);
            for (QueryApp app : iterable) {
                String packageName = app.getPackageName();
                Intrinsics.checkNotNull(packageName);
                // put overwrites, so when two rows share a package name the later row wins while
                // the key keeps its first position.
                appsByPackage.put(packageName, app);
            }
            return appsByPackage;
        }
    }

    public PackageAppSource(ApiGraphQL apiGraphQL) {
        Intrinsics.checkNotNullParameter(apiGraphQL, "apiGraphQL");
        this.apiGraphQL = apiGraphQL;
    }

    public final Single<QueryApp> queryApp(String packageName) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Single map = queryApps(CollectionsKt.listOf(packageName)).map(new FindPackageApp(packageName));
        Intrinsics.checkNotNullExpressionValue(map, "queryApps(listOf(package\u2026found\")\n                }");
        return map;
    }

    public final Single<Map<String, QueryApp>> queryApps(List<String> packageNames) {
        Intrinsics.checkNotNullParameter(packageNames, "packageNames");
        // An empty response, or one where no row has a package name, yields an empty map rather
        // than an error.
        Single map = this.apiGraphQL.listApps(packageNames).map(AppsByPackageName.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(map, "apiGraphQL.listApps(pack\u2026ame!! }\n                }");
        return map;
    }
}
