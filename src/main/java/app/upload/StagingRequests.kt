/*
 * Builds Facebook Graph API POST requests to me/staging_resources with a single "file" parameter.
 * An image Uri may point to a local file or to a content provider. A file Uri with a path goes
 * through newFileUploadRequest, which opens the file read-only. A content Uri is wrapped directly.
 * Both paths label the upload image/png, whatever the real content is.
 */
package app.upload

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphRequest.Callback
import com.facebook.GraphRequest.ParcelableResourceWithMimeType
import com.facebook.HttpMethod
import com.facebook.internal.Utility
import java.io.File
import java.io.FileNotFoundException

object StagingRequests {
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun newImageUploadRequest(accessToken: AccessToken?, imageUri: Uri, callback: Callback?): GraphRequest {
        val filename = imageUri.path
        return when {
            // A file Uri with a null path does not take this branch. It then fails the content
            // check and reaches the exception below.
            Utility.isFileUri(imageUri) && filename != null ->
                newFileUploadRequest(accessToken, File(filename), callback)
            Utility.isContentUri(imageUri) -> {
                // The Uri is wrapped as it stands; it is not opened here.
                val descriptor = ParcelableResourceWithMimeType(imageUri, "image/png")
                val bundle = Bundle(1)
                bundle.putParcelable("file", descriptor)
                GraphRequest(accessToken, "me/staging_resources", bundle, HttpMethod.POST, callback)
            }
            else -> throw FacebookException("The image Uri must be either a file:// or content:// Uri")
        }
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun newFileUploadRequest(accessToken: AccessToken?, file: File?, callback: Callback?): GraphRequest {
        // Throws FileNotFoundException at once if the file cannot be opened, before any request is
        // built.
        val fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val descriptor = ParcelableResourceWithMimeType<ParcelFileDescriptor?>(fd, "image/png")
        val bundle = Bundle(1)
        bundle.putParcelable("file", descriptor)
        return GraphRequest(accessToken, "me/staging_resources", bundle, HttpMethod.POST, callback)
    }
}
