package com.daltanor.cortex.exceptions

/**
 * CMS content was read from the cache only and is not there.
 */
class CMSContentNotInCacheException(message: String? = null) : Exception(message)
