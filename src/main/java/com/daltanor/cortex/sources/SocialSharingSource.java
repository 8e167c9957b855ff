/*
 * Turns a local image file into a share link through three dependent requests. A GraphQL query
 * first gets an upload URL keyed by the file name. The file is then uploaded as image/png to that
 * URL on the IO scheduler. Finally a GraphQL mutation creates the share URL from the file name,
 * title and description. Each step starts only after the previous one succeeds, each success is
 * logged through Timber, and a failure at any step ends the chain with that error.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ApiGraphQL;
import com.daltanor.cortex.network.ExternalApiInterface;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import timber.log.Timber;

public final class SocialSharingSource {
    private final ApiGraphQL apiGraphQL;
    private final ExternalApiInterface externalApi;

    public SocialSharingSource(ExternalApiInterface externalApi, ApiGraphQL apiGraphQL) {
        Intrinsics.checkNotNullParameter(externalApi, "externalApi");
        Intrinsics.checkNotNullParameter(apiGraphQL, "apiGraphQL");
        this.externalApi = externalApi;
        this.apiGraphQL = apiGraphQL;
    }

    private final Single<String> createShareUrl(String imageFileName, String title, String description) {
        return this.apiGraphQL.createShareUrl(imageFileName, title, description);
    }

    /**
     * The same file name is sent again to createShareUrl once the upload succeeds.
     */
    private final Single<String> queryImageUploadUrl(String imageFileName) {
        return this.apiGraphQL.getImageUploadUrl(imageFileName);
    }

    /**
     * Builds the request body straight from the File with media type image/png; if parsing that
     * type yields null, an error Single is returned and no upload is attempted.
     */
    private final Single<ResponseBody> uploadImageFile(String uploadUrl, File imageFile) {
        MediaType typeApplicationImage = MediaType.Companion.parse("image/png");
        if (typeApplicationImage != null) {
            Single<ResponseBody> subscribeOn = this.externalApi.uploadFile(uploadUrl, RequestBody.Companion.create(imageFile, typeApplicationImage)).subscribeOn(Schedulers.io());
            Intrinsics.checkNotNullExpressionValue(subscribeOn, "externalApi.uploadFile(u\u2026scribeOn(Schedulers.io())");
            return subscribeOn;
        }
        Single<ResponseBody> error = Single.error(new Exception("Incorrect media type"));
        Intrinsics.checkNotNullExpressionValue(error, "Single.error(Exception(\"Incorrect media type\"))");
        return error;
    }

    /**
     * fileName, title and description are checked at once and throw on null before any Single
     * exists; imageFile is nullable and instead yields an error Single.
     */
    public final Single<String> getShareLinkForImageFile(final File imageFile, final String fileName, String title, String description) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        // Rejects null, missing and non-regular files (for example a directory) without any
        // network call; file length is not checked, so a zero-byte file passes.
        if (imageFile == null || !imageFile.exists() || !imageFile.isFile()) {
            Single<String> error = Single.error(new Exception("Image file is empty"));
            Intrinsics.checkNotNullExpressionValue(error, "Single.error(Exception(\"Image file is empty\"))");
            return error;
        }
        Single<String> it = queryImageUploadUrl(fileName).doOnSuccess(new Consumer<String>() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(String uploadUrl) {
                Timber.d("Image upload url:" + uploadUrl, new Object[0]);
            }
        }).flatMap(new Function<String, SingleSource<? extends ResponseBody>>() {
            @Override // io.reactivex.functions.Function
            public final SingleSource<? extends ResponseBody> apply(String uploadUrl) {
                Intrinsics.checkNotNullParameter(uploadUrl, "uploadUrl");
                return SocialSharingSource.this.uploadImageFile(uploadUrl, imageFile);
            }
        }).doOnSuccess(new Consumer<ResponseBody>() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(ResponseBody responseBody) {
                Timber.d("Successful upload", new Object[0]);
            }
        }).flatMap(new Function<ResponseBody, SingleSource<? extends String>>() {
            @Override // io.reactivex.functions.Function
            public final SingleSource<? extends String> apply(ResponseBody responseBody) {
                Intrinsics.checkNotNullParameter(responseBody, "responseBody");
                return SocialSharingSource.this.createShareUrl(fileName, title, description);
            }
        }).doOnSuccess(new Consumer<String>() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(String shareUrl) {
                Timber.d("Created url " + shareUrl, new Object[0]);
            }
        });
        Intrinsics.checkNotNullExpressionValue(it, "queryImageUploadUrl(file\u2026er.d(\"Created url $it\") }");
        return it;
    }
}
