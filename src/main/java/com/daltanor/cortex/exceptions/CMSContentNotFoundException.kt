package com.daltanor.cortex.exceptions

/**
 * Content the CMS was asked for does not exist.
 */
class CMSContentNotFoundException(message: String? = null) : Exception(message)
