package com.daltanor.cortex.sources

import com.contentful.java.cda.CDAContentTypeNotFoundException
import com.contentful.java.cda.CDAHttpException
import com.contentful.java.cda.CDAResourceNotFoundException
import com.daltanor.cortex.utils.findErrorCause

/**
 * True when findErrorCause finds a missing content type, a missing resource, or any Contentful
 * HTTP error.
 */
fun Throwable.isDataCompatibilityError(): Boolean {
    return findErrorCause(CDAContentTypeNotFoundException::class.java) != null
            || findErrorCause(CDAResourceNotFoundException::class.java) != null
            || findErrorCause(CDAHttpException::class.java) != null
}
