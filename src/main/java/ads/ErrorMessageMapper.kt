/*
 * Turns any throwable into the text and flags that an error dialog shows. buildErrorMessage does
 * the core work. It picks a description by exception type and hands the GraphQL, reward, security
 * and network cases to private helpers. It then picks a resolution line, a retry flag and a
 * temporary flag, and packs all four into a Message. getErrorDescription and getRetryButtonText
 * are thin views over the same mapping. Owners of the tester badge see extra diagnostic detail
 * such as raw messages and status codes. The network monitor is consulted only to decide whether
 * an Apollo network failure counts as temporary.
 */
package ads

import android.content.Context
import com.apollographql.apollo3.exception.ApolloHttpException
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.daltanor.cortex.R
import com.daltanor.cortex.exceptions.CMSContentNotFoundException
import com.daltanor.cortex.exceptions.CosmeticAlreadyOwnedException
import com.daltanor.cortex.exceptions.CosmeticNotAvailableException
import com.daltanor.cortex.exceptions.CosmeticNotSupportedException
import com.daltanor.cortex.exceptions.DisburseException
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.exceptions.GoamaAPIException
import com.daltanor.cortex.exceptions.GoamaTimeoutException
import com.daltanor.cortex.exceptions.PermissionNotGrantedException
import com.daltanor.cortex.exceptions.RazerGoldException
import com.daltanor.cortex.exceptions.RewardFailedException
import com.daltanor.cortex.exceptions.SecurityException
import com.daltanor.cortex.exceptions.UsageAccessPermissionNotGrantedException
import com.daltanor.cortex.exceptions.UserFailedRewardException
import com.daltanor.cortex.exceptions.WalletDisabledException
import com.daltanor.cortex.exceptions.ZVaultException
import com.daltanor.cortex.network.GraphQLException
import com.tallavik.android.core.NotLoggedInException
import app.dialog2.withDebugPrefix
import app.util.findCause
import app.util.isTesterBadgeOwned
import app.util.normalizeWhitespace
import org.threeten.bp.Duration
import logging.Logger2
import java.io.IOException
import ads.NetworkMonitor as NetworkManager

/**
 * Maps throwables to UI-ready error messages based on exception type and network status.
 */
class ErrorMessageMapper(
    private val context: Context,
    private val networkManager: NetworkManager,
) {

    /**
     * Returns the description part of the error message for the given [throwable].
     */
    fun getErrorDescription(throwable: Throwable): String = buildErrorMessage(throwable).descriptionText

    /**
     * The retry button text should be based on the [throwable].
     */
    fun getRetryButtonText(throwable: Throwable): String {
        // Only a PermissionNotGrantedException switches the button to the enable label; every
        // other throwable gets the retry label.
        return when (throwable) {
            is PermissionNotGrantedException -> context.getString(R.string.enable_button)
            else                             -> context.getString(R.string.error_dialog_retry)
        }
    }

    /**
     * Runs separate type checks on the same throwable: description first, then resolution, then
     * the retry and temporary flags. Each when takes its first matching branch, so branch order
     * decides the outcome when a throwable matches more than one type.
     */
    fun buildErrorMessage(throwable: Throwable): Message {
        val description: String
        // Starts empty and stays empty only for a GraphQLException that is not retryable, so that
        // dialog gets no resolution text.
        var resolution = ""
        when (throwable) {
            is ZVaultException -> {
                description = throwable.errorMessage.orEmpty()
            }
            is CMSContentNotFoundException -> {
                description = context.getString(R.string.error_content_not_found_en)
            }
            is RewardFailedException -> {
                // Describes the wrapped cause instead of the wrapper by recursing. The resolution
                // and flags below still come from the RewardFailedException itself, which falls
                // into the generic branches: retry allowed and not temporary.
                val source = throwable.actualCause
                description = buildErrorMessage(source).descriptionText
            }
            is GraphQLException -> {
                description = graphQlErrorMessage(throwable)
            }
            is FeatureNotAvailableException -> {
                // Non-testers get the localized unavailable message; testers see the exception's
                // raw message, or ? when it has none.
                description = if (!isDebugBuild()) {
                    context.getString(R.string.error_feature_not_available_msg)
                } else {
                    throwable.message ?: "?"
                }
            }
            is ApolloNetworkException -> {
                description = describeNetworkError(throwable)
            }
            is ApolloHttpException -> {
                description = describeNetworkError(throwable)
            }
            is UsageAccessPermissionNotGrantedException -> {
                // Sits before the PermissionNotGrantedException branch, and when stops at the
                // first match, so this message wins for a usage-access exception even if it is
                // also a PermissionNotGrantedException.
                description = context.getString(R.string.analyzer_usage_access_permission_not_granted)
            }
            is PermissionNotGrantedException -> {
                // Prefers the exception's own message and uses the generic permission-needed text
                // only when that message is null.
                description = throwable.message ?: context.getString(R.string.error_permission_needed)
            }
            is WalletDisabledException -> {
                // Joins the processing-issue text and the contact-support text with a single
                // space.
                description = String.format(
                    "%s %s",
                    context.getString(R.string.error_issue_processing_silver),
                    context.getString(R.string.error_contact_support_if_persist)
                )
            }
            is UserFailedRewardException -> {
                description = userFailedRewardMessage(throwable)
            }
            is CosmeticAlreadyOwnedException -> {
                description = context.getString(R.string.error_cosmetic_already_owned_subtitle)
            }
            is CosmeticNotAvailableException -> {
                description = context.getString(R.string.error_cosmetic_locked)
            }
            is CosmeticNotSupportedException -> {
                description = context.getString(R.string.cosmetic_guest_bottom_text)
            }
            is RazerGoldException -> {
                // The elvis binds looser than let, so the status code is appended only to the
                // fallback text. A non-null message is shown unchanged. Testers see the generic
                // text followed by (Status code: 503) only when the message is null.
                description = throwable.message ?: context.getString(R.string.error_dialog_desc).let {
                    if (isDebugBuild()) {
                        "$it (Status code: ${throwable.statusCode})"
                    } else it
                }
            }
            is GoamaAPIException -> {
                // Every user sees the timeout text. Testers also get the exception message in
                // parentheses, or its status code when the message is null.
                description = "${context.getString(R.string.error_goama_timeout)}".let { errorMessage ->
                    if (isDebugBuild()) {
                        "${errorMessage} (${throwable.message ?: "Status code: ${throwable.statusCode}"})"
                    } else errorMessage
                }
            }
            is GoamaTimeoutException -> {
                description = context.getString(R.string.error_goama_timeout)
            }
            is DisburseException -> {
                // A refunded disbursement shows the refund text, and testers also see the raw
                // message after a blank line; trim drops that trailing blank line when the message
                // is null. A disbursement that is not refunded shows the raw message, or ?.
                description = if (throwable.isRefunded) {
                    val contactSupportText = context.getString(R.string.error_razer_gold_purchase_refund_message)
                    when {
                        isDebugBuild() -> "$contactSupportText\n\n${throwable.message ?: ""}".trim()
                        else -> contactSupportText
                    }
                } else {
                    throwable.message ?: "?"
                }
            }
            is SecurityException -> {
                description = securityErrorMessage(throwable)
            }
            is IOException -> {
                // Matches only a direct IOException here; an IOException found among the causes is
                // handled in the fallback below.
                description = context.getString(R.string.offline_dialog_internet_connection)
            }
            else -> {
                // Matches NotLoggedInException either as the throwable itself or wherever
                // findCause locates it among the causes. This check runs before the
                // wrapped-IOException check, so it takes priority.
                val notLoggedIn = throwable as? NotLoggedInException
                    ?: throwable.findCause(NotLoggedInException::class.java)
                when {
                    notLoggedIn != null          -> {
                        description = notLoggedIn.message ?: "Not logged in"
                    }
                    throwable.findCause(IOException::class.java) != null -> {
                        description = context.getString(R.string.offline_dialog_internet_connection)
                    }
                    else                        -> {
                        // Last resort is a non-empty message, otherwise the class's simple name.
                        // For example, an IllegalStateException with a null or empty message
                        // becomes IllegalStateException.
                        description = throwable.message?.takeIf { it.isNullOrEmpty().not() }
                            ?: throwable::class.java.simpleName
                    }
                }
            }
        }

        // Resolution depends only on the throwable's own type, not on any cause that supplied the
        // description.
        when (throwable) {
            // Cosmetics
            is CosmeticAlreadyOwnedException -> {
                resolution = context.getString(R.string.error_cosmetic_already_owned_message)
            }
            is CosmeticNotSupportedException -> {
                resolution = context.getString(R.string.error_feature_not_available_msg)
            }
            // GraphQL
            is GraphQLException -> {
                // Non-retryable GraphQL errors leave the resolution empty, which matches
                // allowRetry below, so no resolution text accompanies a disabled retry.
                if (throwable.isRetryableGraphQlError) {
                    resolution = context.getString(R.string.error_dialog_msg)
                }
            }
            else                             -> {
                resolution = context.getString(R.string.error_dialog_msg)
            }
        }

        val allowRetry = when (throwable) {
            is CosmeticAlreadyOwnedException -> {
                // The cosmetic is already owned, so there is nothing to retry.
                false
            }
            is CosmeticNotSupportedException -> {
                // Not-supported cosmetics likewise offer no retry, the same as already-owned ones.
                false
            }
            is GraphQLException -> {
                // Allow retry if retryable error exists
                throwable.isRetryableGraphQlError
            }
            else -> true
        }

        // Temporary when a network error happens while the network status is available
        // with a duration under 5 seconds, or when the HTTP status code is 426.
        val isNetworkStatusAvailable = when (throwable) {
            is ApolloNetworkException -> {
                // Reads the monitor's latest status without subscribing; a null status makes this
                // branch false.
                val status = networkManager.networkStatusSubject.value
                Logger2.log("ApolloNetworkException detected. existingStatus=$status")
                status?.run {
                    // Temporary only when the network is reported available and durationMs is
                    // under 5000. For example, available with 3000 gives true, available with 7000
                    // gives false, and unavailable gives false.
                    isAvailable && durationMs < Duration.ofSeconds(5).toMillis()
                } == true
            }
            is ApolloHttpException -> {
                // HTTP 426 counts as temporary; every other HTTP status does not.
                throwable.statusCode == 426
            }
            else -> false
        }

        // resolution is always a non-null string here, empty when no resolution applies, even
        // though Message accepts null.
        return Message(
            descriptionText = description,
            resolutionText = resolution,
            isAllowRetry = allowRetry,
            isTemporary = isNetworkStatusAvailable,
        )
    }

    /**
     * True only for a GraphQLException flagged by isAchievementAccessDenied; any other throwable
     * returns false.
     */
    fun hasGraphQlFlag(error: Throwable): Boolean =
        error is GraphQLException && error.isAchievementAccessDenied()

    /**
     * Code 700 returns two fixed lines joined by a newline, with no error code. Otherwise up to
     * three category lines (transient, fatal, retryable) can stack, and at most one code-specific
     * line follows them.
     */
    private fun graphQlErrorMessage(exception: GraphQLException): String {
        return when {
            exception.isErrorCode700() -> {
                context.getString(R.string.error_goama_deprecated) + "\n" + context.getString(R.string.error_app_outdated)
            }
            else -> {
                val descriptionLines = mutableListOf<String>()

                if (exception.isTransientError()) {
                    descriptionLines.add(context.getString(R.string.error_issue_processing_silver))
                }
                if (exception.isFatalError()) {
                    descriptionLines.add(context.getString(R.string.error_cannot_complete_action))
                }
                if (exception.isRetryableError()) {
                    descriptionLines.add(context.getString(R.string.error_contact_support_if_persist))
                }

                when {
                    // Only the first matching code check adds a line, so the order of these checks
                    // sets which code's text wins.
                    exception.isErrorCode216() -> {
                        descriptionLines.add(
                            context.getString(R.string.session_tracker_body_fraud)
                        )
                    }
                    exception.isErrorCode213() -> {
                        descriptionLines.add(
                            context.getString(R.string.guest_wallet_hit_cap_description_0404)
                        )
                    }
                    exception.isNotImplemented() || exception.isGatewayTimeout() -> {
                        descriptionLines.add(
                            context.getString(R.string.error_cosmetic_cannot_be_placed_in_inventory)
                        )
                    }
                    exception.isGatewayError() -> {
                        descriptionLines.add(
                            context.getString(R.string.error_cosmetic_already_owned_subtitle)
                        )
                    }
                    exception.isServiceUnavailable() -> {
                        descriptionLines.add(
                            context.getString(R.string.error_cosmetic_cannot_be_redeemed)
                        )
                    }
                    exception.isErrorCode609Or610() -> {
                        descriptionLines.add(
                            context.getString(R.string.error_cosmetic_not_enough_silver_to_purchase)
                        )
                    }
                    exception.isErrorCode611() -> {
                        descriptionLines.add(
                            context.getString(R.string.error_cosmetic_cannot_be_redeemed)
                        )
                    }
                    exception.isErrorCode225() -> {
                        descriptionLines.add(context.getString(R.string.error_monthly_loot_claim_not_available))
                    }
                    exception.isErrorCode228() -> {
                        descriptionLines.add(context.getString(R.string.error_monthly_loot_already_claimed))
                    }
                }

                // Return error message if descriptionLines not empty
                // Otherwise use the general error message
                when {
                    // Any collected line produces the detailed message. With no lines it falls
                    // back to the generic text, which testers see followed by the exception
                    // message passed through withDebugPrefix.
                    descriptionLines.isEmpty().not() -> {
                        // Takes errorCode, then code, then "0". For example, lines A and B with
                        // errorCode null and code 42 give A B, a blank line, then the error-code
                        // text formatted with 42.
                        val errorCode = exception.errorCode ?: exception.code ?: "0"
                        // List of errors + error code
                        val formattedDescription = String.format(
                            "%s\n\n%s",
                            descriptionLines.joinToString(separator = " "),
                            context.getString(R.string.error_code_prefix, errorCode)
                        )

                        formattedDescription
                    }
                    else -> {
                        // Cannot find specific message for the error code,
                        // fall back to generic error message
                        val formattedDescription = context.getString(R.string.error_generic_error_encountered).let { message ->
                            if (isDebugBuild()) {
                                "$message ${
                                    exception.message.toString().withDebugPrefix() ?: ""
                                }"
                            } else {
                                message
                            }
                        }
                        formattedDescription
                    }
                }
            }
        }
    }

    private fun securityErrorMessage(exception: SecurityException): String {
        // Returns the same reinstall text for every SecurityException; none of the exception's
        // details are used.
        return context.getString(R.string.reinstall_app_rom_from_playstore)
    }
    private fun userFailedRewardMessage(exception: UserFailedRewardException): String {
        // The code is turned into a string so it can be checked against GraphQLException's code
        // collections. A null code becomes an empty string, which then also appears in the
        // error-code line.
        val retrievedErrorCode = exception.response.errorCode
        val errorCode = retrievedErrorCode?.toString() ?: ""
        val descriptionLines = mutableListOf<String>()
        // Category lines can stack as they do in graphQlErrorMessage, but no code-specific lines
        // are added here.
        if (errorCode in GraphQLException.transientErrorCodes) {
            descriptionLines.add(context.getString(R.string.error_issue_processing_silver))
        }
        if (errorCode in GraphQLException.fatalErrorCodes) {
            descriptionLines.add(context.getString(R.string.error_cannot_complete_action))
        }
        if (errorCode in GraphQLException.retryableErrorCodes) {
            descriptionLines.add(context.getString(R.string.error_contact_support_if_persist))
        }

        if (descriptionLines.isEmpty().not()) {
            // List of errors + error code
            val formattedDescription = String.format(
                "%s\n\n%s",
                descriptionLines.joinToString(separator = " "),
                context.getString(R.string.error_code_prefix, errorCode)
            )

            return formattedDescription
        } else {
            // Unlike graphQlErrorMessage, this fallback still appends the error-code line. It
            // prefers the response's zSilverResponseError text over the generic message.
            val formattedDescription = exception.response.zSilverResponseError
                ?: context.getString(R.string.error_generic_error_encountered)
            return String.format(
                "%s\n\n%s",
                formattedDescription,
                context.getString(R.string.error_code_prefix, errorCode)
            )
        }
    }
    private fun describeNetworkError(networkError: Throwable): String {
        val errorMessageId = R.string.error_dialog_desc
        val errorMessage = context.getString(errorMessageId)
        val descMessage = when {
            // Testers see the generic text with its whitespace normalized and the raw network
            // message in parentheses; everyone else sees the generic text unchanged.
            isDebugBuild() -> "${errorMessage.normalizeWhitespace()} (${networkError.message})"
            else -> errorMessage
        }
        return descMessage
    }

    /**
     * Debug detail depends on the tester badge, not on the build type.
     */
    private fun isDebugBuild() = context.isTesterBadgeOwned()
}
