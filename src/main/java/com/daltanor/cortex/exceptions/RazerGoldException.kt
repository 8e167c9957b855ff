package com.daltanor.cortex.exceptions

import com.daltanor.cortex.models.api.gold.RazerGoldError

/**
 * The Gold API answered with an error status; the message is the API's own, if it sent one.
 */
class RazerGoldException(
    val statusCode: Int,
    val razerGoldError: RazerGoldError? = null
) : Exception(razerGoldError?.message)
