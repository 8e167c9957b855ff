/*
 * Merges two resource states into one Boolean resource: success when both succeeded, loading when
 * either still loads, otherwise the first error that carries a throwable, with the first argument
 * checked before the second.
 */
package com.daltanor.cortex.ui.achieve

import com.daltanor.cortex.models.Resource
import io.reactivex.functions.BiFunction
import logging.Logger2 as Logger

class AchieveStateCombiner<T1 : Any, T2 : Any, R : Any>: BiFunction<T1, T2, R> {

    override fun apply(t1: T1, t2: T2): R {
        t2 as Resource<*>
        t1 as Resource<*>
        Logger.i("achieveState: dailyBanners=${t1.description} careers=${t2.description}")

        // Status values: 0 loading, 1 success, 2 error
        return when {
            t1.status == 1 && t2.status == 1 -> {
                Resource.success(true) as R
            }

            // Checked before the error cases, so an error on one side while the other loads still
            // yields loading; statuses 2 and 0 give loading, not error.
            t1.status == 0 || t2.status == 0 -> {
                Resource.loading(true) as R
            }

            t1.status == 2 && t1.throwable != null -> {
                Resource.error<Boolean>(t1.throwable) as R
            }

            t2.status == 2 && t2.throwable != null -> {
                Resource.error<Boolean>(t2.throwable) as R
            }
            else -> {
                Resource.success(true) as R
            }
        }
    }
}
