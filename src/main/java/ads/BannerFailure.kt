/*
 * Adapts a message and a RequestFailure into a BannerError, each getter returning its constructor
 * value unchanged.
 */
package ads

import com.fyber.fairbid.ads.RequestFailure
import com.fyber.fairbid.ads.banner.BannerError

open class BannerFailure(
    private val msg: String,
    private val requestFailure: RequestFailure
) : BannerError {
    override fun getErrorMessage(): String = msg

    override fun getFailure(): RequestFailure = requestFailure
}
