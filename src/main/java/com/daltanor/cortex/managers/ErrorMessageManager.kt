/*
 * Turns throwables into user-facing text for error dialogs. getMessage dispatches on the exception
 * type and builds a Message holding a cause text, a description, a retry flag and a reset flag.
 * GraphQL and reward failures are expanded by helpers into combined category messages followed by
 * an error-code line. Raw server text is shown in several branches only when GameUtils reports the
 * tester badge app, and the reset flag also depends on how long NetworkManager has reported the
 * network as available.
 */
package com.daltanor.cortex.managers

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
import com.daltanor.cortex.exceptions.UsageAccessPermissionNotGrantedException
import com.daltanor.cortex.exceptions.UserFailedRewardException
import com.daltanor.cortex.exceptions.WalletDisabledException
import com.daltanor.cortex.exceptions.ZVaultException
import com.daltanor.cortex.network.GraphQLException
import com.daltanor.cortex.utils.findErrorCause
import com.daltanor.cortex.utils.GameUtils
import com.tallavik.android.core.NotLoggedInException
import org.threeten.bp.Duration
import timber.log.Timber
import java.io.IOException

class ErrorMessageManager(
    private val context: Context,
    private val networkManager: NetworkManager
) {

    private fun appendErrorCode(text: String, errorCode: String): String {
        // Joins the text and the formatted code with a blank line between them: text X and code
        // 5005 give X, an empty line, then error_code_prefix filled with 5005.
        return "%s\n\n%s".format(
            text,
            context.getString(R.string.error_code_prefix, errorCode)
        )
    }

    private fun getConnectionErrorMessage(throwable: Throwable): String {
        // Testers get the exception message appended after a space; if the message is null, Kotlin
        // interpolation appends the word "null".
        val text = context.getString(R.string.error_dialog_desc)
        return if (isDisplayServerErrorMessage())
            "$text ${throwable.message}"
        else
            text
    }

    private fun getGraphQLExceptionMsg(e: GraphQLException): String {
        // The first three checks are independent, so up to three category messages can accumulate;
        // the else-if chain below adds at most one more, from the first flag that matches.
        val errorMessageList = mutableListOf<String>()

        if (e.isSilverProcessingError) {
            errorMessageList.add(context.getString(R.string.error_issue_processing_silver))
        }
        if (e.isCannotCompleteAction) {
            errorMessageList.add(context.getString(R.string.error_cannot_complete_action))
        }
        if (e.isContactSupportError) {
            errorMessageList.add(context.getString(R.string.error_contact_support_if_persist))
        }
        if (e.isFraudulentClaimError) {
            errorMessageList.add(context.getString(R.string.p2p_fraud_error_invalid_install_source))
        } else if (e.isGuestSilverLimitExceeded) {
            errorMessageList.add(context.getString(R.string.guest_wallet_hit_cap_description_0404))
        } else if (e.isNoAvailableCosmeticClaim || e.isCosmeticRedeemCountExceeded) {
            errorMessageList.add(context.getString(R.string.error_cosmetic_cannot_be_placed_in_inventory))
        } else if (e.isCosmeticAlreadyClaimed) {
            errorMessageList.add(context.getString(R.string.error_cosmetic_already_owned_subtitle))
        } else if (e.isInvalidCosmeticRedeemCode) {
            errorMessageList.add(context.getString(R.string.error_cosmetic_cannot_be_redeemed))
        } else if (e.isNotEnoughSilverToMakePurchase) {
            errorMessageList.add(context.getString(R.string.error_cosmetic_not_enough_silver_to_purchase))
        } else if (e.isInvalidSilverAmount) {
            errorMessageList.add(context.getString(R.string.error_cosmetic_cannot_be_redeemed))
        }
        return if (errorMessageList.isNotEmpty()) {
            // Prefers errorCode, then code, and falls back to "0", so any matched message is
            // always followed by an error-code line.
            val errorCode = e.errorCode?.toString() ?: e.code?.toString() ?: "0"
            "%s\n\n%s".format(
                errorMessageList.joinToString(" "),
                context.getString(R.string.error_code_prefix, errorCode)
            )
        } else {
            // No flag matched: the generic text is used, unless a tester is shown the server
            // message, which is used only when it is non-null.
            var defaultMsg = context.getString(R.string.error_generic_error_encountered)
            if (isDisplayServerErrorMessage()) {
                defaultMsg = e.message ?: defaultMsg
            }
            defaultMsg
        }
    }

    private fun getUserFailedRewardExceptionMsg(e: UserFailedRewardException): String {
        // Applies the same three categories as the GraphQL helper, but by looking the reward's
        // error code, as a string, up in GraphQLException's code sets; a null code becomes an
        // empty string.
        val userFailedReward = e.userFailedReward
        val errorCodeStr = userFailedReward.errorCode?.toString() ?: ""
        val errorMessageList = mutableListOf<String>()
        if (GraphQLException.silverProcessingErrorCodes.contains(errorCodeStr)) {
            errorMessageList.add(context.getString(R.string.error_issue_processing_silver))
        }
        if (GraphQLException.cannotCompleteActionErrorCodes.contains(errorCodeStr)) {
            errorMessageList.add(context.getString(R.string.error_cannot_complete_action))
        }
        if (GraphQLException.contactSupportErrorCodes.contains(errorCodeStr)) {
            errorMessageList.add(context.getString(R.string.error_contact_support_if_persist))
        }
        // When no category matched, the server's zSilverResponseError is used, else generic text;
        // appendErrorCode adds the code line even when the code string is empty.
        if (errorMessageList.isEmpty()) {
            errorMessageList.add(
                userFailedReward.zSilverResponseError
                    ?: context.getString(R.string.error_generic_error_encountered)
            )
        }
        return appendErrorCode(errorMessageList.joinToString(" "), errorCodeStr)
    }

    /**
     * The single switch for exposing raw server details: true only when GameUtils detects the
     * tester badge app.
     */
    private fun isDisplayServerErrorMessage(): Boolean {
        return GameUtils.isTesterBadgeAppInstalled(context)
    }

    /**
     * Shortcut that returns only the descriptionText of the Message built by getMessage.
     */
    fun get(throwable: Throwable): String {
        return getMessage(throwable).descriptionText
    }


    /**
     * Only PermissionNotGrantedException gets the enable label; every other throwable gets retry.
     */
    fun getAction(throwable: Throwable): String {
        return when (throwable) {
            is PermissionNotGrantedException -> context.getString(R.string.enable_button)
            else -> context.getString(R.string.error_dialog_retry)
        }
    }

    /**
     * Each branch assigns description, cause and actionable exactly once, so the vals are
     * definitely set before the Message is built; allowReset starts false and only one branch
     * changes it.
     */
    fun getMessage(throwable: Throwable): Message {
        val description: String
        val cause: String
        val actionable: Boolean
        var allowReset = false

        // when takes the first matching branch in order, so a throwable is handled by the earliest
        // type it matches, and IOException only catches subtypes not matched earlier.
        when (throwable) {
            is ZVaultException -> {
                actionable = true
                description = context.getString(R.string.error_dialog_msg)
                cause = throwable.errorMessage.orEmpty()
            }
            is CMSContentNotFoundException -> {
                actionable = true
                description = context.getString(R.string.error_dialog_msg)
                cause = context.getString(R.string.error_content_not_found_en)
            }
            is GraphQLException -> {
                // Retry follows ErrorMessageManagerKt.isRetryAllowed; when retry is not allowed
                // the description is empty and only the cause carries text.
                actionable = ErrorMessageManagerKt.isRetryAllowed(throwable)
                description = if (actionable) context.getString(R.string.error_dialog_msg)
                else ""
                cause = getGraphQLExceptionMsg(throwable)
            }
            is FeatureNotAvailableException -> {
                actionable = true
                description = context.getString(R.string.error_dialog_msg)
                cause = if (isDisplayServerErrorMessage()) {
                    throwable.message ?: "?"
                } else {
                    context.getString(R.string.error_feature_not_available_msg)
                }
            }
            is ApolloNetworkException -> {
                actionable = true
                description = context.getString(R.string.error_dialog_msg)
                cause = getConnectionErrorMessage(throwable)

                // The subject may not have emitted yet, so a null status skips the reset check.
                val existingStatus = networkManager.networkStatusSubject.value
                Timber.d("ApolloNetworkException detected. existingStatus=$existingStatus")
                // a reset is only offered once the available status has lasted at least five minutes
                if (existingStatus != null && existingStatus.isAvailable &&
                    existingStatus.durationMs >= Duration.ofMinutes(5).toMillis()
                ) {
                    allowReset = true
                }
            }
            is ApolloHttpException -> {
                // Same texts as the network branch, but this branch never offers a reset.
                actionable = true
                description = context.getString(R.string.error_dialog_msg)
                cause = getConnectionErrorMessage(throwable)
            }
            is UsageAccessPermissionNotGrantedException -> {
                actionable = true
                description = context.getString(R.string.error_dialog_msg)
                cause = context.getString(R.string.analyzer_usage_access_permission_not_granted)
            }
            is PermissionNotGrantedException -> {
                actionable = true
                description = context.getString(R.string.error_dialog_msg)
                cause = throwable.message ?: context.getString(R.string.error_permission_needed)
            }
            is WalletDisabledException -> {
                actionable = true
                description = context.getString(R.string.error_dialog_msg)
                cause = "%s %s".format(
                    context.getString(R.string.error_issue_processing_silver),
                    context.getString(R.string.error_contact_support_if_persist)
                )
            }
            is UserFailedRewardException -> {
                actionable = true
                description = context.getString(R.string.error_dialog_msg)
                cause = getUserFailedRewardExceptionMsg(throwable)
            }
            is CosmeticAlreadyOwnedException -> {
                actionable = false
                description = context.getString(R.string.error_cosmetic_already_owned_message)
                cause = context.getString(R.string.error_cosmetic_already_owned_subtitle)
            }
            is CosmeticNotAvailableException -> {
                actionable = true
                description = context.getString(R.string.error_dialog_msg)
                cause = context.getString(R.string.error_cosmetic_locked)
            }
            is CosmeticNotSupportedException -> {
                actionable = false
                description = context.getString(R.string.error_feature_not_available_msg)
                cause = context.getString(R.string.cosmetic_guest_bottom_text)
            }
            is RazerGoldException -> {
                actionable = true
                description = context.getString(R.string.error_dialog_msg)
                // A non-null message wins for every user; only when it is null do testers see the
                // status code and others the generic description.
                cause = throwable.message ?: if (isDisplayServerErrorMessage()) {
                    "Status code: ${throwable.statusCode}"
                } else {
                    context.getString(R.string.error_dialog_desc)
                }
            }
            is GoamaAPIException -> {
                actionable = true
                description = context.getString(R.string.error_dialog_msg)
                // Non-testers always see the timeout text, even when the server sent a message.
                cause = if (isDisplayServerErrorMessage()) {
                    throwable.message ?: "Status code: ${throwable.statusCode}"
                } else {
                    context.getString(R.string.error_goama_timeout)
                }
            }
            is GoamaTimeoutException -> {
                actionable = true
                description = context.getString(R.string.error_dialog_msg)
                cause = context.getString(R.string.error_goama_timeout)
            }
            is DisburseException -> {
                actionable = true
                description = context.getString(R.string.error_dialog_msg)
                // For refunds, trim removes the trailing blank lines when a tester's server
                // message is null or empty.
                cause = if (throwable.isRefunded) {
                    context.getString(R.string.error_razer_gold_purchase_refund_message)
                        .let {
                            // testers also see the server message
                            if (isDisplayServerErrorMessage()) {
                                "$it\n\n${throwable.message ?: ""}".trim()
                            } else
                                it
                        }
                } else {
                    // Not refunded: the raw message is shown to everyone, or "?" when it is null.
                    throwable.message ?: "?"
                }
            }
            is IOException -> {
                actionable = true
                description = context.getString(R.string.error_dialog_msg)
                cause = context.getString(R.string.offline_dialog_internet_connection)
            }
            else -> {
                actionable = true
                description = context.getString(R.string.error_dialog_msg)
                // Finds a NotLoggedInException either as the throwable itself or as a nested cause
                // via findErrorCause, so wrapped login failures still show the login text.
                val notLoggedInException = throwable as? NotLoggedInException
                    ?: throwable.findErrorCause(NotLoggedInException::class.java)
                cause = when {
                    notLoggedInException != null -> {
                        notLoggedInException.message ?: "Not logged in"
                    }
                    // A nested IOException shows the same offline text as a direct one.
                    throwable.findErrorCause(IOException::class.java) != null -> {
                        context.getString(R.string.offline_dialog_internet_connection)
                    }
                    else -> {
                        // An empty or null message falls back to the class's simple name, e.g. an
                        // IllegalStateException with an empty message shows
                        // "IllegalStateException".
                        throwable.message?.takeIf { it.isNotEmpty() } ?: throwable.javaClass.simpleName
                    }
                }
            }
        }
        // isAllowRetry carries the actionable flag. isTemporary (allowReset) can only be true for the
        // ApolloNetworkException branch.
        return Message(
            cause,
            description,
            isAllowRetry = actionable,
            isTemporary = allowReset
        )
    }

    /**
     * Only a GraphQLException whose isAchievementAccessDenied is true counts as ignorable; any
     * other throwable returns false.
     */
    fun isIgnorableError(error: Throwable): Boolean {
        return if (error is GraphQLException) {
            error.isAchievementAccessDenied()
        } else false
    }
}
