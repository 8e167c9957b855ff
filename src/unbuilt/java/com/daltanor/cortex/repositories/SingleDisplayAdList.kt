package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.DisplayAd
import g.c.l0.o

object SingleDisplayAdList : o<DisplayAd, List<DisplayAd>> {
    /**
     * Wraps one ad in a read-only list of size one.
     */
    override fun apply(ad: DisplayAd): List<DisplayAd> = listOf(ad)
}
