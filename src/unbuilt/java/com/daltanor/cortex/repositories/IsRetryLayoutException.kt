package com.daltanor.cortex.repositories

import g.c.l0.p

object IsRetryLayoutException : p<Throwable> {
    /**
     * The `is` check also matches subclasses of RetryLayoutException.
     */
    override fun test(it: Throwable) = it is DiscoverRepository.RetryLayoutException
}
