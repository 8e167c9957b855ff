/*
 * Carries the UUID, JWT and device id that Gson serializes under the snake_case keys below; create
 * fills all three, and LOGGED_OUT is a shared instance with all fields null.
 */
package com.daltanor.cortex.models.user

import com.google.gson.annotations.SerializedName

class CortexUserAuth {
    companion object {
        internal fun create(razerUserUUID: String, jwt: String, deviceId: String) =
            CortexUserAuth().also {
                it.razerUUID = razerUserUUID
                it.JWT = jwt
                it.deviceId = deviceId
            }

        // empty auth
        @JvmField
        internal val LOGGED_OUT = CortexUserAuth()
    }

    @SerializedName("razer_uuid")
    private var razerUUID: String? = null

    /**
     * Readable from outside but set only inside this class, through create.
     */
    @SerializedName("razer_jwt")
    var JWT: String? = null
        private set

    @SerializedName("device_id")
    var deviceId: String? = null
        private set

    override fun toString(): String {
        return "CortexUserAuth(" +
            "mGamerUUID=$razerUUID, JWT=$JWT" +
            ", deviceId=$deviceId" +
            ")"
    }
}
