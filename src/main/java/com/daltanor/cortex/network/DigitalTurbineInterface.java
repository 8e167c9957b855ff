/*
 * Retrofit GET calls to URLs supplied by the caller: clicks as an RxJava Observable of the raw
 * response, impressions as a Retrofit Call.
 */
package com.daltanor.cortex.network;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DigitalTurbineInterface {

    @GET
    Observable<Response<ResponseBody>> clickProxy(@Url String url);

    @GET
    Call<ResponseBody> trackImpression(@Url String url);
}
