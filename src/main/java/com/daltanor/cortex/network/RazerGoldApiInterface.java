package com.daltanor.cortex.network;

import com.daltanor.cortex.models.api.gold.Catalogs;

import io.reactivex.Single;

import retrofit2.http.GET;

/**
 * The Gold REST API.
 */
public interface RazerGoldApiInterface {

    /**
     * The catalog of items that can be redeemed with Silver.
     */
    @GET("catalogs")
    Single<Catalogs> getRazerSilverCatalogs();
}
