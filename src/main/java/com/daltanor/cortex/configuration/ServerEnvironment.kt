/*
 * Describes one backend setup: the web and GraphQL base URLs, the environment each linked service
 * uses, and whether GraphQL subscriptions are available. The SerializedName keys let Gson read
 * such a setup from JSON. The companion object holds six fixed presets, shared header and callback
 * parameter names, and a lookup that picks a preset by name. Presets are built in Kotlin, so any
 * field they omit takes its constructor default: MASTER for contentfulEnvironment, null for the
 * optional services and false for subscription support.
 */
package com.daltanor.cortex.configuration

import app.config.AppIdEnvironment
import app.config.AppIdVariant
import app.config.ContentfulEnvironment
import app.config.GoldEnvironment
import app.config.RazerIdEnvironment
import app.config.TapjoyEnvironment
import app.config.TournamentEnvironment
import com.google.gson.annotations.SerializedName

/**
 * Backend environment together with the environments of the services used with it.
 */
data class ServerEnvironment(
    val name: String,

    @SerializedName("cortex_web_url")
    val cortexWebUrl: String,

    @SerializedName("server_base_url")
    val graphQLCortexUrl: String,

    @SerializedName("razer_id")
    val razerIDEnvironment: RazerIdEnvironment,

    @SerializedName("contentful")
    val contentfulEnvironment: ContentfulEnvironment = ContentfulEnvironment.MASTER,

    @SerializedName("razer_gold")
    val razerGoldEnvironment: GoldEnvironment? = null,

    @SerializedName("tj")
    val tapjoyEnvironment: TapjoyEnvironment? = null,

    @SerializedName("fairbid")
    val fyberFairbidEnvironment: AppIdEnvironment? = null,

    @SerializedName("fyber")
    val fyberMarketplaceEnvironment: AppIdVariant? = null,

    @SerializedName("goama")
    val goamaEnvironment: TournamentEnvironment? = null,

    @SerializedName("graphql_subscription_supported")
    val isGraphQLSubscriptionSupported: Boolean = false,
) {

    /**
     * Only the name is printed, so logs and string templates show the environment name without its
     * URLs.
     */
    override fun toString(): String = name()

    /**
     * Gives callers a name() method returning the same value as the property's getName() accessor.
     */
    fun name(): String = name

    companion object {
        /**
         * HTTP header names; standard ones such as User-Agent, Location and Accept-Language sit
         * beside the custom X- headers.
         */
        const val HEADER_APOLLO_DEFAULT_OPERATION_HEADER = "X-APOLLO-OPERATION-NAME"
        const val HEADER_APOLLO_CIS_ENCRYPYED = "X-ENCRYPTED"
        const val HEADER_LOCATION = "Location"
        const val HEADER_USER_AGENT = "User-Agent"
        const val HEADER_DEVICE_MODEL = "X-Razer-Device-Model"
        const val HEADER_AUTH_TYPE = "X-Razer-Auth-Type"
        const val HEADER_TAGS = "X-Razer-Tags"
        const val HEADER_CLIENT_JWT = "X-Razer-JWT"
        const val HEADER_CLIENT_VERSION = "X-Razer-Client-Version"
        const val HEADER_CLIENT_VERSION_V2 = "X-Razer-Client-Version-V2"
        const val HEADER_CLIENT_ID = "X-Razer-Client-ID"
        const val HEADER_CLIENT_TENANT = "X-Razer-Tenant"
        const val HEADER_CLIENT_REQUEST_ID = "X-Razer-Request-ID"
        const val HEADER_CARRIER_MCC = "X-Razer-Carrier-MCC"
        const val HEADER_CARRIER_MNC = "X-Razer-Carrier-MNC"
        const val HEADER_ACCEPT_LANGUAGE_BCP47 = "Accept-Language"

        /**
         * Private, but const interpolation writes it into each public key at compile time, so
         * every callback key is this prefix, an underscore and a suffix such as placement_id.
         */
        private const val CALLBACK_PARAM_PREFIX = "x_razer_client"
        const val CALLBACK_PARAM_PLACEMENT_ID = "${CALLBACK_PARAM_PREFIX}_placement_id"
        const val CALLBACK_PARAM_LOOT_CYCLE_SLUG = "${CALLBACK_PARAM_PREFIX}_loot_cycle_slug"
        const val CALLBACK_PARAM_LOOT_CYCLE_UUID = "${CALLBACK_PARAM_PREFIX}_loot_cycle_uuid"
        const val CALLBACK_PARAM_COSMETIC_SLUG = "${CALLBACK_PARAM_PREFIX}_cosmetic_slug"
        const val CALLBACK_PARAM_ACHIEVEMENT_ID = "${CALLBACK_PARAM_PREFIX}_achievement_id"
        const val CALLBACK_PARAM_VERSION_CODE = "${CALLBACK_PARAM_PREFIX}_version_code"

        const val PARAMETER_OPERATION = "operation"

        /**
         * JvmField exposes each preset to Java as a static field of ServerEnvironment with no
         * getter. DEV and PRERC share every service environment and both support subscriptions;
         * they differ only in name and URLs.
         */
        @JvmField
        val DEV = ServerEnvironment(
            name = "DEV",
            cortexWebUrl = "https://dev.mobile.service.example/cortex-web",
            graphQLCortexUrl = "https://dev.mobile.service.example/cortex/graphql",
            razerIDEnvironment = RazerIdEnvironment.PROD,
            razerGoldEnvironment = GoldEnvironment.QA,
            tapjoyEnvironment = TapjoyEnvironment.STAGING,
            fyberFairbidEnvironment = AppIdEnvironment.STAGING,
            fyberMarketplaceEnvironment = AppIdVariant.STAGING,
            isGraphQLSubscriptionSupported = true,
        )

        @JvmField
        val PRERC = ServerEnvironment(
            name = "PRERC",
            cortexWebUrl = "https://prerc.mobile.service.example/cortex-web",
            graphQLCortexUrl = "https://prerc.mobile.service.example/cortex/graphql",
            razerIDEnvironment = RazerIdEnvironment.PROD,
            razerGoldEnvironment = GoldEnvironment.QA,
            tapjoyEnvironment = TapjoyEnvironment.STAGING,
            fyberFairbidEnvironment = AppIdEnvironment.STAGING,
            fyberMarketplaceEnvironment = AppIdVariant.STAGING,
            isGraphQLSubscriptionSupported = true,
        )

        /**
         * Same service setup as PRERC, but with subscription support off.
         */
        @JvmField
        val RC = ServerEnvironment(
            name = "RC",
            cortexWebUrl = "https://rc.mobile.service.example/cortex-web",
            graphQLCortexUrl = "https://rc.mobile.service.example/cortex/graphql",
            razerIDEnvironment = RazerIdEnvironment.PROD,
            razerGoldEnvironment = GoldEnvironment.QA,
            tapjoyEnvironment = TapjoyEnvironment.STAGING,
            fyberFairbidEnvironment = AppIdEnvironment.STAGING,
            fyberMarketplaceEnvironment = AppIdVariant.STAGING,
            isGraphQLSubscriptionSupported = false,
        )

        /**
         * The first preset to set goamaEnvironment; its explicit MASTER content value is the same
         * as the default.
         */
        @JvmField
        val PREPROD = ServerEnvironment(
            name = "PREPROD",
            cortexWebUrl = "https://preprod.mobile.service.example/cortex-web",
            graphQLCortexUrl = "https://preprod.mobile.service.example/cortex/graphql",
            razerIDEnvironment = RazerIdEnvironment.PROD,
            contentfulEnvironment = ContentfulEnvironment.MASTER,
            razerGoldEnvironment = GoldEnvironment.QA,
            tapjoyEnvironment = TapjoyEnvironment.STAGING,
            fyberFairbidEnvironment = AppIdEnvironment.STAGING,
            fyberMarketplaceEnvironment = AppIdVariant.STAGING,
            goamaEnvironment = TournamentEnvironment.STAGING,
            isGraphQLSubscriptionSupported = false,
        )

        /**
         * Uses PROD for every optional service.
         */
        @JvmField
        val PROD = ServerEnvironment(
            name = "PROD",
            cortexWebUrl = "https://prod.mobile.service.example/cortex-web",
            graphQLCortexUrl = "https://prod.mobile.service.example/cortex/graphql",
            razerIDEnvironment = RazerIdEnvironment.PROD,
            contentfulEnvironment = ContentfulEnvironment.MASTER,
            razerGoldEnvironment = GoldEnvironment.PROD,
            tapjoyEnvironment = TapjoyEnvironment.PROD,
            fyberFairbidEnvironment = AppIdEnvironment.PROD,
            fyberMarketplaceEnvironment = AppIdVariant.PROD,
            goamaEnvironment = TournamentEnvironment.PROD,
            isGraphQLSubscriptionSupported = false,
        )

        /**
         * Identical to PROD apart from name and URLs, so data class equality tells the two apart
         * only by those fields.
         */
        @JvmField
        val NEWPROD = ServerEnvironment(
            name = "NEWPROD",
            cortexWebUrl = "https://newprod.mobile.service.example/cortex-web",
            graphQLCortexUrl = "https://newprod.mobile.service.example/cortex/graphql",
            razerIDEnvironment = RazerIdEnvironment.PROD,
            contentfulEnvironment = ContentfulEnvironment.MASTER,
            razerGoldEnvironment = GoldEnvironment.PROD,
            tapjoyEnvironment = TapjoyEnvironment.PROD,
            fyberFairbidEnvironment = AppIdEnvironment.PROD,
            fyberMarketplaceEnvironment = AppIdVariant.PROD,
            goamaEnvironment = TournamentEnvironment.PROD,
            isGraphQLSubscriptionSupported = false,
        )

        /**
         * Returns null for a null or unknown name. Matching ignores case but compares the whole
         * name, so "prod" finds PROD and not NEWPROD. The preset names are unique, so at most one
         * can match.
         */
        fun findByName(name: String?): ServerEnvironment? {
            name ?: return null
            return getAll().find { it.name.equals(name, ignoreCase = true) }
        }

        /**
         * Builds a new list on each call, and findByName searches it in this order. A preset
         * becomes findable only once it is listed here.
         */
        fun getAll(): List<ServerEnvironment> = listOf(
            DEV, PRERC, RC, PREPROD, PROD, NEWPROD
        )
    }
}
