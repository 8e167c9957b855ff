package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.DisplayAd
import g.c.l0.o

object EmptyDisplayAdsOnError : o<Throwable, List<DisplayAd>> {
    /**
     * Any throwable becomes an empty ad list, whatever its type.
     */
    override fun apply(it: Throwable): List<DisplayAd> = emptyList()
}
