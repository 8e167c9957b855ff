/*
 * Uploads a local PNG and registers it as a shared image through two back ends. uploadImage chains
 * the steps in order: fetch an upload URL by file name from GraphQL, send the file to that URL
 * through the external API, then create a share record and emit the string it returns. It logs
 * after each step. A failing step ends the chain with its error, and the later steps are skipped.
 */
package app.config3

import api.graphql.GraphQlApiClient
import com.daltanor.cortex.network.ExternalApiInterface
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import timber.log.Timber
import java.io.File

internal class ImageUploadRepository constructor(
    private val externalApi: ExternalApiInterface,
    private val apiGraphQL: GraphQlApiClient
) {
    private fun createImageRecord(
        fileName: String,
        title: String,
        description: String
    ): Single<String> {
        return apiGraphQL.createShare(fileName, title, description)
    }

    private fun String.logImageUrl() {
        Timber.d("Image upload url:$this")
    }

    private fun String.uploadImage(file: File): SingleSource<ResponseBody> {
        return this.uploadFile(file)
    }

    private fun ResponseBody.logUploadSuccess() {
        Timber.d("Successful upload")
    }

    private fun String.logCreatedUrl() {
        Timber.d("Created url $this")
    }

    private fun queryImage(
        fileName: String
    ): Single<String> {
        return apiGraphQL.getImageUploadUrl(fileName)
    }

    private fun String.uploadFile(file: File): Single<ResponseBody> {
        // toMediaTypeOrNull returns null only for a malformed type string; the early return turns
        // that case into an error Single instead of a thrown exception.
        val mediaType = "image/png".toMediaTypeOrNull()
            ?: return Single.error(Exception("Incorrect media type"))
        // asRequestBody reads the file when the request is written, not when the body is created
        // here.
        val requestBody = file.asRequestBody(mediaType)
        return externalApi.uploadFile(this, requestBody)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Explanation on the process.
     * 1. Get the upload url from the server with queryImage
     * 2. Upload the image to that url
     * 3. Create the image record from the file name, title and description
     * 4. Return the url of the created record
     */
    fun uploadImage(
        file: File?,
        fileName: String,
        title: String,
        description: String
    ): Single<String> {
        // A null, missing or non-regular file fails before any network request is made.
        if (file == null || !file.exists() || !file.isFile) {
            return Single.error(Exception("Image file is empty"))
        }
        return queryImage(fileName)
            .doOnSuccess { it.logImageUrl() }
            .flatMap { it.uploadImage(file) }
            .doOnSuccess { it.logUploadSuccess() }
            .flatMap { createImageRecord(fileName, title, description) }
            .doOnSuccess { it.logCreatedUrl() }
    }
}
