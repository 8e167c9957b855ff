package com.daltanor.cortex.network;

import com.daltanor.cortex.models.api.bigdata.PasswordRequest;
import com.daltanor.cortex.models.api.bigdata.UrlRequest;

import io.reactivex.Single;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * The big-data upload service: the app id buys a password, the password buys an upload URL, and
 * the data is put at that URL.
 */
public interface BigDataInterface {

    @POST("password")
    Single<String> getPassword(@Body PasswordRequest request);

    @POST("url")
    Single<String> getUrl(@Body UrlRequest request);

    @PUT
    Single<ResponseBody> uploadData(@Url String url, @Body RequestBody body);
}
