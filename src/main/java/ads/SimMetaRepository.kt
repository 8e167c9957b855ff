/*
 * Finds the SimMeta record for the inserted SIM by splitting its operator code into MCC and MNC
 * and matching them against a JSON asset. The asset is loaded once, lazily, into a map keyed by
 * MNC. Telephony reads are guarded, so failures turn into null and then into an exception from
 * findSimMeta. fetchSimMeta wraps the lookup so that these exceptions reach subscribers as errors.
 */
package ads

import android.content.Context
import android.telephony.TelephonyManager
import logging.Logger2
import app.util.substringOrNull
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.SimMeta
import com.daltanor.cortex.models.SimMetaList
import io.reactivex.Single
import java.io.InputStreamReader

class SimMetaRepository(private val application: CortexApplication, private val gson:Gson)  {
    private val appContext: Context
        get() = application.applicationContext

    /**
     * Any exception from the telephony call is logged and null is returned.
     */
    private fun getSimOperator(): String? = try {
        getTelephonyManager()?.simOperator
    } catch (e: Throwable) {
        Logger2.error(e)
        null
    }

    /**
     * Same guard as getSimOperator: failures are logged and give null.
     */
    private fun getSimState(): Int? = try {
        getTelephonyManager()?.simState
    } catch (e: Throwable) {
        Logger2.error(e)
        null
    }

    private fun getTelephonyManager() : TelephonyManager? {
        return appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }

    /**
     * Loaded on first access. A failed load is logged and leaves an empty map, which stays cached,
     * so later lookups fail with Sim meta not found instead of reloading.
     */
    private val simMetaTable : Map<String, List<SimMeta>> by lazy { loadSimMetaTable() }
    private var mccOffset = 0
    private val mccLength = 3
    private val minOperatorLength = 5

    /**
     * Looks up by MNC first, then picks the first entry with a matching MCC. Each missing piece
     * throws its own message.
     */
    private fun findSimMeta(): SimMeta {
        val mnc = getMnc() ?: throw Exception("MNC not available")
        val mcc = getMcc2() ?: throw Exception("MCC not available")
        return simMetaTable[mnc]?.find { it.mcc == mcc } ?: throw Exception("Sim meta not found")
    }

    private fun loadSimMetaTable(): Map<String, List<SimMeta>> {
        val result = mutableMapOf<String, MutableList<SimMeta>>()
        var reader: InputStreamReader? = null
        try {
            reader = InputStreamReader(appContext.assets.open("sim-meta-table.json"), Charsets.UTF_8)
            val json = reader.readText()
            val type = TypeToken.get(SimMetaList::class.java).type
            val list: List<SimMeta> = gson.fromJson(json, type)
            // Entries without an MNC are dropped. Entries sharing an MNC keep file order, so find
            // in findSimMeta returns the earliest match.
            list.forEach { simMeta ->
                simMeta.mnc?.let { key ->
                    result.getOrPut(key, { mutableListOf() }).add(simMeta)
                }
            }
        } catch (e: Throwable) {
            Logger2.error(e)
        } finally {
            reader?.close()
        }
        return result
    }

    // MCC: the leading digits of the SIM operator code
    fun getMcc2() : String? {
        // Returns null unless the SIM is ready and the operator code has at least five characters.
        // The leading segment is then cut with substringOrNull using mccOffset and mccLength.
        getSimState()?.let { state ->
            if (state == TelephonyManager.SIM_STATE_READY) {
                val operator = getSimOperator()
                if (operator != null && operator.length >= minOperatorLength) {
                    return operator.substringOrNull(mccOffset, mccLength)
                }
            }
        }
        return null
    }

    // MNC: the SIM operator code after the MCC
    fun getMnc() : String? {
        getSimState()?.let { state ->
            if (state == TelephonyManager.SIM_STATE_READY) {
                val operator = getSimOperator()
                if (operator != null && operator.length >= minOperatorLength) {
                    // Everything after the first three characters, so the MNC can be two or three
                    // digits. For example, 310260 gives 260, and 26201 gives 01.
                    return operator.substring(mccLength)
                }
            }
        }
        return null
    }

    fun fetchSimMeta(): Single<SimMeta> {
        // The lookup runs at subscription time on the subscriber's thread, since no scheduler is
        // set, and thrown exceptions become onError.
        return Single.fromCallable { findSimMeta() }
    }
}
