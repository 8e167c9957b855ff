/*
 * Looks up carrier metadata for the inserted SIM. The operator string from TelephonyManager is
 * split into MCC and MNC, and querySimMeta matches them against a table parsed from a bundled JSON
 * asset. The table is grouped by MNC and loaded lazily on the first query, inside the Single's
 * callable, so parsing runs on whichever thread subscribes.
 */
package com.daltanor.cortex.managers

import android.content.Context
import android.telephony.TelephonyManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.SimMeta
import com.daltanor.cortex.models.SimMetaList
import com.daltanor.cortex.utils.substringOrNull
import io.reactivex.Single
import timber.log.Timber
import java.io.InputStreamReader
import kotlin.io.readText

class SimManager(val app: CortexApplication, val gson: Gson) {

    private val context: Context get() = app.applicationContext
    private val tm by lazy { context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager }
    private val simOperator get() = tm.simOperator
    private val simState get() = tm.simState
    /**
     * Parsed once; if parsing fails partway, it keeps whatever was grouped before the error,
     * possibly nothing, for the life of this instance.
     */
    private val simMetaMncMap: Map<String, List<SimMeta>> by lazy { readMncSimMetaMap() }

    private var MCC_START_INDEX = 0
    private val MNC_START_INDEX = 3
    private val OPERATOR_MIN_LENGTH = 5

    /** Return a map from carrier MNC to a list of SimMeta associated with the MNC*/
    private fun readMncSimMetaMap(): Map<String, List<SimMeta>> {
        val map = mutableMapOf<String, List<SimMeta>>()
        var reader: InputStreamReader? = null
        try {
            reader = context.assets.open("sim-meta-table.json").reader()
            val simMetas: List<SimMeta> =
                gson.fromJson(reader.readText(), TypeToken.get(SimMetaList::class.java).type)

            // Entries without an MNC are skipped; every stored list is an ArrayList, so the cast
            // finds the existing list and entries sharing an MNC accumulate in file order.
            simMetas.forEach {
                val mnc = it.mnc ?: return@forEach
                @Suppress("UNCHECKED_CAST")
                val metas = map[mnc] as? ArrayList<SimMeta> ?: ArrayList()
                metas.add(it)
                map[mnc] = metas
            }
        } catch (e: Throwable) {
            Timber.w(e)
        } finally {
            reader?.close()
        }
        return map
    }

    /**
     * @return MCC (mobile country code) from the SIM card or null
     */
    val mcc: String?
        get() {
            // Only a ready SIM with an operator of at least five characters is used: operator
            // 12345 gives MCC 123 here and MNC 45 below.
            if (simState == TelephonyManager.SIM_STATE_READY) {
                val operator = simOperator
                if (!operator.isNullOrEmpty() && operator.length >= OPERATOR_MIN_LENGTH) {
                    return operator.substringOrNull(MCC_START_INDEX, MNC_START_INDEX)
                }
            }

            return null
        }

    /**
     * @return MNC (mobile network code) from the SIM card or null
     */
    val mnc: String?
        get() {
            if (simState == TelephonyManager.SIM_STATE_READY) {
                val operator = simOperator
                if (!operator.isNullOrEmpty() && operator.length >= OPERATOR_MIN_LENGTH) {
                    return operator.substring(MNC_START_INDEX)
                }
            }

            return null
        }

    /**
     * @return SimMeta matching the carrier (MNC, MCC)
     *
     * Throws error if no SimMeta found for this carrier
     */
    fun querySimMeta(): Single<SimMeta> {
        return Single.fromCallable {
            val mnc = mnc ?: throw Exception("MNC not available")
            val mcc = mcc ?: throw Exception("MCC not available")
            // Narrows by MNC first, then takes the first entry whose MCC matches; each missing
            // piece fails the Single with its own message.
            val simMetas: List<SimMeta> = simMetaMncMap[mnc] ?: emptyList()
            simMetas.find { it.mcc == mcc }
                ?: throw Exception("Sim meta not found")
        }
    }
}
