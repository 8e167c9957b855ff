package com.daltanor.cortex.models.ui

/**
 * Who serves a promoted app: Digital Turbine, the Play Store, or a custom link.
 */
enum class AppProvider {
    DigitalTurbine,
    Google,
    Custom;

    /**
     * Apps of the provider whose installs are paid-to-play (P2P) campaigns may not be played over a
     * VPN, as P2P sections (DiscoverSection.isVPNAllowed) may not; the others may.
     */
    val isVPNAllowed: Boolean
        get() = !isRegisterLogRequired

    /** Installs of Digital Turbine apps are reported to the server as P2P logs. */
    val isRegisterLogRequired: Boolean
        get() = this == DigitalTurbine
}
