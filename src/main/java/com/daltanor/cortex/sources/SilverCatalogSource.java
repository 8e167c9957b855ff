/*
 * Builds the Single that loads silver catalogs, first using the configured environment and the VPN
 * check to decide whether to call the API at all. On QA without a VPN it fails. With no
 * environment it succeeds with an empty catalog set. Otherwise it fetches the catalogs on the IO
 * scheduler, stamps each one with the environment and logs any failure.
 */
package com.daltanor.cortex.sources;

import app.config.GoldEnvironment;
import com.daltanor.cortex.exceptions.FeatureNotAvailableException;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.models.api.gold.Catalog;
import com.daltanor.cortex.models.api.gold.Catalogs;
import com.daltanor.cortex.network.RazerGoldApiInterface;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class SilverCatalogSource {
    private final NetworkManager networkManager;
    /**
     * May be null: unlike the other two dependencies it is not null-checked, and getSilverCatalogs
     * answers a null value with Catalogs.EMPTY.
     */
    private final GoldEnvironment razerGoldEnvironment;
    private final RazerGoldApiInterface razerGoldApi;

    public SilverCatalogSource(NetworkManager networkManager, GoldEnvironment razerGoldEnvironment, RazerGoldApiInterface razerGoldApi) {
        Intrinsics.checkNotNullParameter(networkManager, "networkManager");
        Intrinsics.checkNotNullParameter(razerGoldApi, "razerGoldApi");
        this.networkManager = networkManager;
        this.razerGoldEnvironment = razerGoldEnvironment;
        this.razerGoldApi = razerGoldApi;

    }

    public final NetworkManager getNetworkManager() {
        return this.networkManager;
    }

    public final GoldEnvironment getRazerGoldEnvironment() {
        return this.razerGoldEnvironment;
    }

    public final Single<Catalogs> getSilverCatalogs() {
        Single<Catalogs> error;
        // Read once when this method is called, not when the Single is subscribed, so a Single
        // kept and subscribed later still uses this reading.
        final boolean vpnEnabled = networkManager.isVPNDetected();
        final GoldEnvironment razerGoldEnvironment = this.razerGoldEnvironment;
        // Checked before the null case; a null environment never equals QA, so it falls through to
        // the empty result below.
        if (razerGoldEnvironment == GoldEnvironment.QA && !vpnEnabled) {
            error = Single.error(new FeatureNotAvailableException("Silver Catalog on QA env needs VPN enabled"));
            Intrinsics.checkNotNullExpressionValue(error, "Single.error(FeatureNotA\u2026 env needs VPN enabled\"))");
            return error;
        }
        // A null environment is a success with an empty catalog set plus a warning, so subscribers
        // cannot tell it from an empty server answer.
        if (razerGoldEnvironment == null) {
            Timber.w("GoldEnvironment is null", new Object[0]);
            error = Single.just(Catalogs.EMPTY);
            Intrinsics.checkNotNullExpressionValue(error, "Single.just(Catalogs.EMPTY)");
            return error;
        }
        // The map runs after the response arrives; a null catalog list passes through unchanged,
        // otherwise every catalog gets the same environment.
        Single<Catalogs> doOnError = razerGoldApi.getRazerSilverCatalogs().map(new Function<Catalogs, Catalogs>() {
            @Override // io.reactivex.functions.Function
            public final Catalogs apply(Catalogs catalogs) {
                Intrinsics.checkNotNullParameter(catalogs, "catalogs");
                List<Catalog> catalogList = catalogs.getCatalogs();
                if (catalogList != null) {
                    for (Catalog catalog : catalogList) {
                        catalog.applyEnvironment(razerGoldEnvironment);
                    }
                }
                return catalogs;
            }
        }).subscribeOn(Schedulers.io()).doOnError(new Consumer<Throwable>() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Throwable throwable) {
                Timber.w(throwable);
            }
        });
        Intrinsics.checkNotNullExpressionValue(doOnError, "razerGoldApi.getRazerSil\u2026    .doOnError(Timber::w)");
        return doOnError;
    }
}
