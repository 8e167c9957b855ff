/*
 * Builds the URL that opens Goama web content for a Cortex user. getLaunchUrl needs a Goama
 * environment and loads remote config, which must hold a config for that environment. It then
 * builds the URL from a GoamaUser, either directly or after replacing the user id with a handshake
 * token. getGoamaUser gathers the avatar, country, gold wallet and Google wallet currency in
 * parallel. The final URL builder picks a base URL and appends the payload and user fields as
 * query parameters.
 */
package com.daltanor.cortex.managers

import android.net.Uri
import androidx.annotation.WorkerThread
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import app.config.TournamentEnvironment as GoamaEnvironment
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.exceptions.GoamaRequiresLoginException
import com.daltanor.cortex.exceptions.GoamaSDKException
import com.daltanor.cortex.exceptions.GoldWalletNotSupportedForAccountException
import com.daltanor.cortex.models.GoamaUser
import com.daltanor.cortex.models.api.wallet.GoldWallet
import com.daltanor.cortex.models.firebase.GoamaConfig
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.sources.ContentfulSource
import com.daltanor.cortex.sources.GoamaSource
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.sources.WalletSource
import com.daltanor.cortex.sources.RemoteConfigSourceKt.getGoamaConfigs
import com.daltanor.cortex.utils.AcceptLanguageHeaderInterceptor
import io.reactivex.Single
import io.reactivex.functions.Function4
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

/**
 * When goamaEnvironment is null, getLaunchUrl, getGoamaConfig and the URL builder fail with
 * GoamaSDKException, but getGoamaUser does not depend on it.
 */
class GoamaManager @Inject constructor(
    val app: CortexApplication,
    private val goamaEnvironment: GoamaEnvironment?,
    private val contentfulSource: ContentfulSource,
    private val goamaSource: GoamaSource,
    private val networkManager: NetworkManager,
    private val cortexPreferences: CortexPreferences,
    private val gson: Gson,
    private val walletSource: WalletSource,
    private val billingManager: BillingManager,
    private val cortexUserManager: CortexUserManager,
    private val remoteConfigSource: RemoteConfigSource
) {

    /**
     * Query parameter keys written into the launch URL, except GOAMA_LAUNCH_URL_PARAM, which is
     * read from the payload.
     */
    companion object {
        private const val APP_USER_ID = "userid"
        private const val APP_USER_NAME = "name"
        private const val APP_USER_PROFILE_PIC = "profile_pic"
        private const val APP_USER_COUNTRY_PARAM = "country"
        private const val APP_ACCEPT_LANGUAGE_PARAM = "accept_language"
        private const val APP_USER_TOURNAMENT_ID = "navigateToTournament"
        private const val APP_USER_ID_PARAM = "app"
        /**
         * A payload entry under this key may replace the base launch URL and is never forwarded as
         * a query parameter.
         */
        private const val GOAMA_LAUNCH_URL_PARAM = "goama_link"
        private const val GOAMA_SAMPLE_APP_ASSET_URL = "file:///android_asset/cortex_webview/index.html"

        @Suppress("unused")
        @JvmStatic
        val sampleApiUrl = GOAMA_SAMPLE_APP_ASSET_URL
    }

    /**
     * This non-handshake path keeps the user's real id, name and picture in the URL.
     */
    private fun _getLaunchUrl(
        user: CortexUser,
        payloadData: Map<String, Any>? = null
    ): Single<String> {
        return getGoamaUser(user)
            .map {
                _getLaunchUrl(it, payloadData)
            }
    }

    private fun _getLaunchUrlWithHandshake(
        user: CortexUser,
        payloadData: Map<String, Any>? = null
    ): Single<String> {
        // The local holder keeps the GoamaUser across the token flatMap, which would otherwise
        // drop it, because each doOnSuccess stores its step's value for the final map.
        class HandshakeData(
            var goamaUser: GoamaUser? = null,
            var token: String? = null
        )

        val data = HandshakeData()

        return getGoamaUser(user)
            .doOnSuccess { data.goamaUser = it }
            .flatMap { goamaSource.getGoamaTokenForHandshake(it) }
            .doOnSuccess { data.token = it }
            .map {
                // An exception thrown inside map reaches the subscriber as an error of the
                // returned Single.
                val goamaUser = data.goamaUser ?: throw GoamaSDKException("GoamaUser not set")
                val token = data.token ?: throw GoamaSDKException("Token not set")

                // The token stands in for the user id, and the blank name and picture make the URL
                // builder leave those parameters out.
                val updatedUser = goamaUser.copy(
                    userId = token,
                    userName = "",
                    profilePicUrl = ""
                )

                _getLaunchUrl(updatedUser, payloadData)
            }

    }

    private fun getLanguageCode(): String {
        // This BCP-47 tag of the default locale is later sent as accept_language.
        return AcceptLanguageHeaderInterceptor.localeToBcp47Language(Locale.getDefault())
    }

    private fun getUserCountry(): Single<String> {
        return cortexUserManager
            .queryIsoCountryCode()
    }

    @WorkerThread
    fun getGoamaConfig(firebaseRemoteConfig: FirebaseRemoteConfig): GoamaConfig {
        val goamaEnvironment = goamaEnvironment
            ?: throw GoamaSDKException("Current server environment cannot support Goama")

        val goamaConfig =
            getGoamaConfigs(firebaseRemoteConfig, gson)
                ?.configs
                ?.firstOrNull {
                    it.environmentName.equals(goamaEnvironment.name, ignoreCase = true)
                }

        return goamaConfig ?: throw GoamaSDKException("Goama config not defined for ${goamaEnvironment.name}")
    }

    fun getGoamaUser(cortexUser: CortexUser): Single<GoamaUser> {
        // Without a UUID the user is treated as logged out, and the call yields an error Single at
        // once.
        val userId = cortexUser.razerUserUUID
            ?: return Single.error(GoamaRequiresLoginException("User login required"))

        // If there is no display id, a guest name is built from the UUID's last six characters, so
        // a UUID ending in a1b2c3 gives Guest-a1b2c3.
        val userName = cortexUser.displayRazerId
            ?: "Guest-${userId.substring(userId.length - 6, userId.length)}"

        // This Single is only subscribed when the user has no avatar URL, and a missing default
        // image becomes an empty string.
        val defaultUserPicSource = contentfulSource
            .queryMediaAssetTable()
            .map { it.defaultAvatarImage ?: "" }
        val userPicSource = cortexUser.avatarUrl

        val isGuest = cortexUser.loginState == LoginState.GUEST
        val languageCode = getLanguageCode()
        val walletSingle: Single<GoldWallet> =
            if (isGuest) {
                // Guests get GoldWallet.EMPTY and the wallet is never queried.
                Single.just(GoldWallet.EMPTY)
            } else {
                val cachedWallet: GoldWallet? =
                    walletSource.observeGoldWallet().getValue()
                // A cached wallet is reused only when it is present and not empty, and otherwise
                // the wallet is fetched.
                if (cachedWallet?.isEmpty == false) {
                    Single.just(cachedWallet)
                } else {
                    val isGoldSupported = cortexUserManager.cortexUser.isGoldWalletSupported

                    if (!isGoldSupported) {
                        // Gold not supported for this account: clear the cached wallet and fail.
                        val error = GoldWalletNotSupportedForAccountException("Gold not supported")
                        walletSource.clearGoldWallet()
                        // This return exits getGoamaUser itself, so the caller gets the error
                        // before any of the zipped sources run.
                        return Single.error(error)
                    }

                    walletSource.queryGoldWallet()
                }
            }

        // A country override stored in preferences takes precedence over the queried country code.
        val countryOverride = cortexPreferences.getGoamaCountryOverride()
        val userPic = if (userPicSource.isNullOrEmpty()) defaultUserPicSource else Single.just(userPicSource)

        val countrySingle = countryOverride
            .let { if (it != null) Single.just(it) else getUserCountry() }

        // zip emits once all four sources succeed, and an error from any source except the Google
        // wallet fails the result; a Google wallet failure becomes an empty string and then a null
        // currency.
        return Single.zip(
            userPic,
            countrySingle,
            walletSingle,
            billingManager.getGoogleWalletMeta().map { it.currencyCode }
                .onErrorReturnItem(""),
            Function4<String, String, GoldWallet, String, GoamaUser> { userPicUrl, country, wallet, walletCurrency ->
                GoamaUser(
                    userId = userId,
                    userName = userName,
                    profilePicUrl = userPicUrl,
                    countryCode = country,
                    isGuest = isGuest,
                    languageCode = languageCode,
                    goldWalletCurrency = wallet.goldCurrency,
                    googleWalletCurrency = walletCurrency.ifEmpty { null }
                )
            }
        )
    }

    fun getLaunchUrl(cortexUser: CortexUser, payloadData: Map<String, Any>? = null) : Single<String> {
        val goamaEnvironment = goamaEnvironment
            ?: return Single.error(GoamaSDKException("Current server environment cannot support Goama"))

        return remoteConfigSource
            .getConfig(networkManager.isConnected())
            .map { getGoamaConfig(it) }
            .flatMap {
                // The environment, not the user, decides whether the handshake token replaces the
                // user id.
                if (goamaEnvironment.isLaunchWithHandshake) {
                    _getLaunchUrlWithHandshake(cortexUser, payloadData)
                } else {
                    _getLaunchUrl(cortexUser, payloadData)
                }
            }
    }

    @WorkerThread
    private fun _getLaunchUrl(
        user: GoamaUser,
        rawPayloadData: Map<String, Any>? = null
    ): String {
        // Create internal variables
        val payloadData = rawPayloadData?.toMutableMap() ?: mutableMapOf()
        val goamaEnvironment = goamaEnvironment
            ?: throw GoamaSDKException("Current server environment cannot support Goama")

        // Set URL from payload link, as long as it points to the environment's launch host
        val environmentUri = Uri.parse(launchUrlOf(goamaEnvironment))
        // Any failure while reading or parsing the link is logged, and launchUrl falls back to the
        // default.
        var launchUrl = try {
            (payloadData[GOAMA_LAUNCH_URL_PARAM] as? String)?.let {
                payloadData.remove(GOAMA_LAUNCH_URL_PARAM)
                val linkUri = Uri.parse(it)
                // The link must match the environment URL in scheme, host and port, so a link with
                // the same host but a different port is ignored.
                if (isEnvironmentLink(linkUri, environmentUri)) {
                    linkUri.toString()
                } else {
                    Timber.w("Ignoring launch link outside of the Goama environment")
                    null
                }
            }
        } catch (th: Throwable) {
            Timber.w("Unable to parse $rawPayloadData")
            Timber.w(th)
            null
        }

        // Fall back to the environment's launch URL
        launchUrl = launchUrl ?: launchUrlOf(goamaEnvironment)

        // Append base params
        val userCountry = user.countryCode
        // These assignments overwrite any payload entries that use the same keys.
        payloadData[APP_USER_ID_PARAM] = goamaEnvironment.appId
        payloadData[APP_USER_COUNTRY_PARAM] = userCountry
        payloadData[APP_ACCEPT_LANGUAGE_PARAM] = user.languageCode
        payloadData[APP_USER_ID] = user.userId
        // An empty name or picture is left out rather than sent as an empty parameter.
        user.userName.takeIf { it.isNotEmpty() }?.let { payloadData[APP_USER_NAME] = it }
        user.profilePicUrl.takeIf { it.isNotEmpty() }
            ?.let { payloadData[APP_USER_PROFILE_PIC] = it }

        // Pass the tournament id on as the navigation param
        (payloadData["tournament_id"] as? String)?.let { payloadData[APP_USER_TOURNAMENT_ID] = it }

        // Build launchUrl
        val builder = Uri.parse(launchUrl).buildUpon()
        // Every remaining payload entry is appended as a query parameter using its toString value,
        // after any query already in the base URL.
        payloadData.forEach { (key, value) -> builder.appendQueryParameter(key, value.toString()) }

        return builder.build().toString()
    }

    /** The settings' Goama site (CortexPreferences.PREF_GOAMA_LAUNCH_URL_OVERRIDE), else the environment's. */
    private fun launchUrlOf(environment: GoamaEnvironment): String =
        cortexPreferences.getString(CortexPreferences.PREF_GOAMA_LAUNCH_URL_OVERRIDE) ?: environment.launchUrl

    private fun isEnvironmentLink(link: Uri, environmentUri: Uri): Boolean {
        // Android Uri gives port -1 when none is written, so a host with an explicit default port
        // does not match the same host without one.
        return link.scheme.equals(environmentUri.scheme, ignoreCase = true) &&
            link.host.equals(environmentUri.host, ignoreCase = true) &&
            link.port == environmentUri.port
    }
}
