/*
 * Answers device questions from android.os.Build: platform level, manufacturer checks and
 * membership in a fixed model list. It also builds a diagnostic tag that joins the model with the
 * tail of the signed-in user's id. The user id comes through a private helper extension on the
 * user manager's companion. That helper reads the cached login data and yields null when nobody is
 * signed in.
 */
package app.util

import ads.CortexUserManager
import com.tallavik.android.auth.certificate.CertAuthenticationModel
import com.tallavik.android.core.NotLoggedInException
import android.content.Context
import android.os.Build

@Suppress("SameParameterValue", "ObjectPropertyName")
object DeviceUtils {
    @Suppress("SpellCheckingInspection")
    private val knownModels = arrayOf(
        "LE2113",
        "LE2111",
        "LE2110",
        "LE2117",
        "LE2115"
    )


    /**
     * Built on first access and then reused; each key is the name of the Build field it holds.
     */
    private val buildInfo: Map<String, String> by lazy {
        mapOf(
            "Build.BOARD" to Build.BOARD,
            "Build.BOOTLOADER" to Build.BOOTLOADER,
            "Build.BRAND" to Build.BRAND,
            "Build.DEVICE" to Build.DEVICE,
            "Build.DISPLAY" to Build.DISPLAY,
            "Build.FINGERPRINT" to Build.FINGERPRINT,
            "Build.HARDWARE" to Build.HARDWARE,
            "Build.HOST" to Build.HOST,
            "Build.ID" to Build.ID,
            "Build.MANUFACTURER" to Build.MANUFACTURER,
            "Build.MODEL" to Build.MODEL,
            "Build.PRODUCT" to Build.PRODUCT,
            "Build.TAGS" to Build.TAGS,
            "Build.TYPE" to Build.TYPE,
            "Build.UNKNOWN" to Build.UNKNOWN,
            "Build.USER" to Build.USER
        )
    }

    @JvmStatic
    val isOreoOrLater: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    @JvmStatic
    val isHuawei: Boolean
        get() = "huawei".equals(Build.BRAND, true) ||
                "huawei".equals(Build.MANUFACTURER, true)

    @JvmStatic
    val isListedModel: Boolean get() = Build.MODEL != null && knownModels.contains(Build.MODEL)

    @JvmStatic
    @Suppress("DEPRECATION")
    val isRazerPhone: Boolean
        get() = Build.MANUFACTURER == "Razer" &&
                (Build.MODEL == "Phone" || Build.MODEL == "Phone 2")

    /**
     * @param length Digits of user id to keep
     */
    @JvmStatic
    @Suppress("UNUSED_VARIABLE")
    fun getModelTag(length: Int = 6): String {
        var userIdForDiagnostic = CortexUserManager.helper.userId
        // Keeps only the last length characters, so id "abcd123456" with length 6 becomes
        // "123456"; shorter ids stay whole.
        if (userIdForDiagnostic != null && userIdForDiagnostic.length > length) {
            userIdForDiagnostic =
                userIdForDiagnostic.substring(userIdForDiagnostic.length - length, userIdForDiagnostic.length)
        }

        val deviceModel = Build.MODEL.replace(" ", "-")
        // Spaces in the model become hyphens, so model "AB 12" gives "AB-12|123456"; a null id is
        // formatted as the text null.
        return String.format("%s|%s", deviceModel, userIdForDiagnostic)
    }

    @JvmStatic
    fun isDeviceSupported(ctx: Context): Boolean {
        return isTesterBadgeOwned(ctx)
    }
}

/**
 * The signed-in user as the account library has cached it, reachable without an instance of the
 * user manager (for diagnostics).
 */
private val CortexUserManager.Companion.helper: SignedInUser
    get() = SignedInUser

private object SignedInUser {
    /** The signed-in user's UUID (as CortexUser takes it), or null when nobody is signed in. */
    val userId: String?
        get() = try {
            CertAuthenticationModel.getInstance().cachedLoggedInUserData?.getUUID()
        } catch (e: NotLoggedInException) {
            null
        }
}
