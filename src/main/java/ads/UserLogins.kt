/*
 * Extension that copies the phone logins of a UserDataV7 into a list, skipping null entries.
 */
package ads

import com.tallavik.android.core.LoginData
import com.tallavik.android.core.UserDataV7

fun UserDataV7.listPhoneLogins(): List<LoginData> = mutableListOf<LoginData>().also { list ->
    for (index in 0 until GetPhoneLoginCount()) {
        GetPhoneLogin(index)?.let { list.add(it) }
    }
}
