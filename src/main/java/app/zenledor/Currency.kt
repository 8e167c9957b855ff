package app.zenledor

import com.daltanor.cortex.models.CortexCurrency

/**
 * Returns true if this is zSilver.
 */
val CortexCurrency.isSilverCurrency get() = this == CortexCurrency.ZSILVER
