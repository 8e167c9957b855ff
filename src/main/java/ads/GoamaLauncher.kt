/*
 * Builds the URL that opens the Goama webview for a logged-in or guest user. getLaunchUrl loads
 * remote config and checks that the current environment has a Goama entry. It then builds the URL
 * from a GoamaUser, or, when the environment asks for a handshake, first swaps the user id for an
 * auth token. getGoamaUser assembles that user by zipping profile picture, country, gold wallet
 * and store currency sources. buildLaunchUrl merges the caller's link parameters with user fields
 * as query parameters on the configured launch URL or on a same-origin override link.
 */
package ads

import android.net.Uri
import app.config.TournamentEnvironment
import com.daltanor.cortex.sources.ContentfulSource as ContentfulRepository
import app.config3.GoamaAuthClient
import app.config3.RemoteConfigParser
import app.config3.RemoteConfigSource
import app.config3.WalletRepository
import app.di.factory.UserPreferences
import com.daltanor.cortex.utils.AcceptLanguageHeaderInterceptor.Companion.localeToBcp47Language
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.exceptions.GoamaRequiresLoginException
import com.daltanor.cortex.exceptions.GoamaSDKException
import com.daltanor.cortex.exceptions.GoldWalletNotSupportedForAccountException
import com.daltanor.cortex.models.GoamaUser
import com.daltanor.cortex.models.api.wallet.GoldWallet
import com.daltanor.cortex.models.firebase.GoamaConfig
import com.daltanor.cortex.models.user.CortexUser
import io.reactivex.Single
import logging.Logger2
import java.util.Locale
import com.daltanor.cortex.managers.LoginState

class GoamaLauncher(
    private val app: CortexApplication,
    private val env: TournamentEnvironment?,
    private val contentfulSource: ContentfulRepository,
    private val goamaSource: GoamaAuthClient,
    private val networkManager: NetworkMonitor,
    private val cortexPreferences: UserPreferences,
    private val gson: Gson,
    private val walletSource: WalletRepository,
    private val billingManager: BillingManager,
    private val cortexUserManager: CortexUserManager,
    private val remoteConfigSource: RemoteConfigSource
) {
    companion object {
        // Local webview page bundled with the app assets
        private val webviewUrl: String = "file:///android_asset/cortex_webview/index.html"

        fun getIndexUrl(): String = webviewUrl
    }

    /**
     * Picks the first remote Goama config whose environmentName equals the current environment
     * name, ignoring case; a null environment, a missing config list or no match all throw
     * GoamaSDKException.
     */
    fun parseConfig(firebaseRemoteConfig: FirebaseRemoteConfig): GoamaConfig {
        val env = env ?: throw GoamaSDKException("Current server environment cannot support Goama")

        return RemoteConfigParser.getGoamaConfigs(firebaseRemoteConfig, gson)
            ?.configs
            ?.find { env.name.equals(it.environmentName, true) }
            ?: throw GoamaSDKException("Goama config not defined for ${env.name}")
    }

    /**
     * Returns an error Single at once when the user has no id or gold is unsupported; otherwise
     * all four zipped sources must succeed, except store currency, whose failure is turned into
     * null.
     */
    fun getGoamaUser(cortexUser: CortexUser): Single<GoamaUser> {
        // A user without an id is not logged in
        val userId = cortexUser.razerUserUUID
            ?: return Single.error(GoamaRequiresLoginException("User login required"))

        // Without a display id the name uses the last six characters of the id, so the id
        // abcdef123456 gives Guest-123456.
        val userName = cortexUser.displayRazerId
            ?: "Guest-${userId.substring(userId.length - 6, userId.length)}"
        val profilePicUrl = cortexUser.avatarUrl
        val defaultProfilePic = contentfulSource.queryMediaAssetTable().map { it.defaultAvatarImage.orEmpty() }

        val loginState = cortexUser.loginState
        val isGuest = loginState == LoginState.GUEST
        val languageCode = currentLanguageTag()

        // Gold Wallet: Empty wallet for guests. For others: Return cached or fetch wallet
        val goldWalletSource: Single<GoldWallet> = if (isGuest) {
            Single.just(GoldWallet.EMPTY)
        } else {
            val cacheWallet = walletSource.goldWalletSubject.value
            // Only a non-null, non-empty cached wallet is reused; an empty cached wallet falls
            // through to a fetch or to the unsupported check.
            if (cacheWallet != null && !cacheWallet.isEmpty) {
                Single.just(cacheWallet)
            } else if (cortexUserManager.currentCortexUser.isGoldWalletSupported) {
                walletSource.getGoldWallet()
            } else {
                val e = GoldWalletNotSupportedForAccountException("Gold not supported")
                // The cached wallet is reset before the error is returned, and the early return
                // skips building the remaining sources.
                walletSource.resetGoldWallet()
                return Single.error(e)
            }
        }
        val goamaCountryOverride = cortexPreferences.goamaCountryOverride

        // A null or empty avatar falls back to the media asset table default, where a null default
        // becomes an empty string.
        val profilePicSource: Single<String> = when {
            // Use user's profile pic
            !profilePicUrl.isNullOrEmpty() -> Single.just(profilePicUrl)
            // Use default profile pic
            else -> defaultProfilePic
        }
        // A stored country override wins over the user manager's country code.
        val countrySource: Single<String> = when {
            // Use cached country
            goamaCountryOverride != null -> Single.just(goamaCountryOverride)
            // Use default country
            else -> defaultCountry()
        }

        // A failed currency lookup becomes an empty string, which ifEmpty then turns into a null
        // googleWalletCurrency.
        return Single.zip(
            profilePicSource,
            countrySource,
            goldWalletSource,
            billingManager.getCurrencyItem().map { it.currencyCode }.onErrorReturnItem(""),
        ) { picUrl, country, goldWallet, googleWalletCurrency ->
            GoamaUser(
                userId = userId,
                userName = userName,
                profilePicUrl = picUrl,
                countryCode = country,
                isGuest = isGuest,
                languageCode = languageCode,
                goldWalletCurrency = goldWallet.goldCurrency,
                googleWalletCurrency = googleWalletCurrency.ifEmpty { null }
            )
        }
    }

    fun getLaunchUrl(cortexUser: CortexUser, linkParameters: Map<String, Any>?): Single<String> {
        val env = env
            ?: return Single.error(GoamaSDKException("Current server environment cannot support Goama"))

        // The online flag is read when getLaunchUrl is called, not when the Single is subscribed.
        return remoteConfigSource
            .getConfig(networkManager.isOnline())
            .map { parseConfig(it) }
            .flatMap {
                if (env.isLaunchWithHandshake) {
                    resolveLaunchUrlWithToken(cortexUser, linkParameters)
                } else {
                    resolveLaunchUrl(cortexUser, linkParameters)
                }
            }
    }

    private fun defaultCountry(): Single<String> = cortexUserManager.getCountryCode()

    private fun currentLanguageTag(): String = localeToBcp47Language(Locale.getDefault())

    private fun resolveLaunchUrl(user: CortexUser, linkParameters: Map<String, Any>?): Single<String> {
        return getGoamaUser(user).map { buildLaunchUrl(it, linkParameters) }
    }

    private fun buildLaunchUrl(goamaUser: GoamaUser, linkParameters: Map<String, Any>?): String {
        // Copies the caller's map, so removing and adding keys leaves the caller's map untouched;
        // a null map starts empty.
        val goamaConfig = linkParameters?.toMutableMap() ?: mutableMapOf()
        val env = env ?: throw GoamaSDKException("Current server environment cannot support Goama")

        val linkPrefix = try {
            // goama_link is removed only when it is a String; a non-String value stays in the map
            // and is later appended as a query parameter.
            goamaConfig["goama_link"]
                ?.let { it as? String }
                ?.let {
                    goamaConfig.remove("goama_link")
                    val link = Uri.parse(it)
                    // Scheme, host and port must all match, so an explicit port 8443 fails against
                    // a launch URL with no port, whose port is -1.
                    if (isSameOrigin(link, Uri.parse(env.launchUrl))) {
                        link.toString()
                    } else {
                        Logger2.logMessage("Ignoring goama_link outside launch host")
                        null
                    }
                }
        } catch (t: Throwable) {
            Logger2.logMessage("Unable to parse $linkParameters")
            Logger2.logThrowable(t)
            null
        } ?: env.launchUrl

        // These keys overwrite caller values of the same name; name and profile_pic are set only
        // when non-empty, so blank values leave any caller-supplied ones in place.
        goamaConfig["app"] = env.appId
        goamaConfig["country"] = goamaUser.countryCode
        goamaConfig["accept_language"] = goamaUser.languageCode
        goamaConfig["userid"] = goamaUser.userId
        if (goamaUser.userName.isNotEmpty()) goamaConfig["name"] = goamaUser.userName
        if (goamaUser.profilePicUrl.isNotEmpty()) goamaConfig["profile_pic"] = goamaUser.profilePicUrl

        // Lets the webview open the given tournament directly
        val tournamentId = goamaConfig["tournament_id"] as? String
        // Only a String tournament_id is copied, and both tournament_id and navigateToTournament
        // are then sent.
        if (tournamentId != null) {
            goamaConfig["navigateToTournament"] = tournamentId
        }

        val uri = Uri.parse(linkPrefix)
            .buildUpon()
            .apply {
                // Each value is sent through toString, in the map's iteration order, after any
                // query already on the prefix.
                goamaConfig.forEach {
                    appendQueryParameter(it.key, it.value.toString())
                }
            }
            .build()

        return uri.toString()
    }

    private fun isSameOrigin(link: Uri, base: Uri): Boolean {
        // A link without a host never matches.
        val host = link.host ?: return false
        return link.scheme.equals(base.scheme, true) &&
            host.equals(base.host, true) &&
            link.port == base.port
    }

    /**
     * Holder created per call so the final step can read both the user from the first step and the
     * token from the second.
     */
    private class LaunchState(
        var user: GoamaUser? = null,
        var token: String? = null
    )

    /**
     * Fetches an auth token for the Goama user and builds the launch URL with it.
     */
    private fun resolveLaunchUrlWithToken(user: CortexUser, linkParameters: Map<String, Any>?): Single<String> {
        val state = LaunchState()
        return getGoamaUser(user)
            .doOnSuccess { state.user = it }
            .flatMap { goamaSource.getGoamaAuthToken(it) }
            .doOnSuccess { state.token = it }
            .map {
                val goamaUser = state.user ?: throw GoamaSDKException("GoamaUser not set")
                val token = state.token ?: throw GoamaSDKException("Token not set")
                // The token replaces the user id and the name and picture are blanked, so the URL
                // carries the token as userid and omits name and profile_pic unless the caller
                // supplied them.
                buildLaunchUrl(goamaUser.copy(userId = token, userName = "", profilePicUrl = ""), linkParameters)
            }
    }
}
