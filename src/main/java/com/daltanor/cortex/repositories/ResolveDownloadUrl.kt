/*
 * Returns the URL of the final request OkHttp made, so followed redirects yield the redirect
 * target.
 */
package com.daltanor.cortex.repositories

import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

object ResolveDownloadUrl : Function<Response<ResponseBody>, String> {
    override fun apply(response: Response<ResponseBody>): String =
        response.raw().request.url.toString()
}
