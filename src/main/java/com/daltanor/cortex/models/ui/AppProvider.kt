package com.daltanor.cortex.models.ui

/**
 * Who serves a promoted app: Digital Turbine, the Play Store, or a custom link.
 */
enum class AppProvider {
    DigitalTurbine,
    Google,
    Custom;

    /**
     * P2P campaigns pay nothing when played over a VPN, whoever provides the app, so no provider
     * is allowed there.
     */
    val isVPNAllowed: Boolean
        get() = false

    /** Installs of Digital Turbine apps are reported to the server as P2P logs. */
    val isRegisterLogRequired: Boolean
        get() = this == DigitalTurbine
}
