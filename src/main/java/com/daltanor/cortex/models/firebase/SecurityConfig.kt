/*
 * Holds install-source and package checks, filled from JSON by Gson: a P2P install flag plus lists
 * of package names and regex strings.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument instance holds empty lists and a null flag.
 */
data class SecurityConfig(
    /**
     * Whether to perform the package installer check for P2P installs.
     */
    @SerializedName("perform_p2p_install_check")
    val isPerformP2PInstallCheck: Boolean? = null,

    @SerializedName("blacklist_packages")
    val blacklistPackages: List<String> = emptyList(),

    @SerializedName("official_install_sources")
    val officialInstallSourcesRegex: List<String> = emptyList(),

    @SerializedName("banned_install_sources_regex")
    val bannedInstallSourcesRegex: List<String> = emptyList(),

    @SerializedName("blacklist_packages_regex")
    val blacklistPackagesRegex: List<String> = emptyList(),
)
