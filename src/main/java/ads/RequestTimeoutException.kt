/*
 * A banner failure whose request failure is always the timeout kind.
 */
package ads

import com.fyber.fairbid.ads.RequestFailure

class RequestTimeoutException(msg: String) : BannerFailure(msg, RequestFailure.TIMEOUT)
