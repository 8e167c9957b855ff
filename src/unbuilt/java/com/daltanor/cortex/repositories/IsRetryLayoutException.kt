/*
 * Passes only throwables that are DiscoverRepository.RetryLayoutException; subclasses match too.
 */
package com.daltanor.cortex.repositories

import io.reactivex.functions.Predicate

object IsRetryLayoutException : Predicate<Throwable> {
    override fun test(it: Throwable) = it is DiscoverRepository.RetryLayoutException
}
