package com.daltanor.cortex.exceptions

import com.daltanor.cortex.utils.HasLogMeta

/**
 * A P2P game is played without an install the app attributed to the campaign. [details] are
 * logged with it as log meta.
 */
class UnattributedP2PInstallException(
    message: String,
    vararg val details: Pair<String, Any?>
) : Exception(message), HasLogMeta {
    override fun getLogMeta(): Map<String, String> =
        details.associate { it.first to it.second.toString() }
}
