/*
 * Reports whether a throwable, or any cause that findCause locates for it, is one of three
 * Contentful delivery errors: missing content type, missing resource or HTTP failure.
 */
package app.config3

import app.util.findCause
import com.contentful.java.cda.CDAContentTypeNotFoundException
import com.contentful.java.cda.CDAHttpException
import com.contentful.java.cda.CDAResourceNotFoundException

internal fun Throwable.isContentfulError(): Boolean =
    findCause(this, CDAContentTypeNotFoundException::class.java) != null ||
            findCause(this, CDAResourceNotFoundException::class.java) != null ||
            findCause(this, CDAHttpException::class.java) != null
