package com.daltanor.cortex.configuration

/**
 * Digital Turbine: its click and impression tracking proxy is reached under [apiUrl].
 */
object DTConfig {
    const val apiUrl: String = "https://dt-proxy.example/"
}
