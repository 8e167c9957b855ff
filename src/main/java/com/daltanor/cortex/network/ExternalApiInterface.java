package com.daltanor.cortex.network;

import io.reactivex.Single;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.PUT;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Requests to arbitrary URLs outside the app's own backends: image downloads, header checks,
 * redirect resolution and uploads to pre-signed URLs.
 */
public interface ExternalApiInterface {

    /**
     * Only the response headers are requested.
     */
    @HEAD
    Single<Response<Void>> getHeaders(@Url String url);

    @GET
    @Streaming
    Single<ResponseBody> getRaw(@Url String url);

    @GET
    @Streaming
    Single<ResponseBody> getRawBody(@Url String url);

    /**
     * The whole response, so its status code and Location header can be read.
     */
    @GET
    Single<Response<ResponseBody>> getRawResponse(@Url String url);

    /**
     * Puts the body at the given (pre-signed) URL.
     */
    @PUT
    Single<ResponseBody> uploadFile(@Url String url, @Body RequestBody body);
}
