/*
 * Caches gate flags per app id. Each set replaces that app's whole map, keyed by name so duplicate
 * names keep the last, and unknown apps return null.
 */
package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperCache {
    private val gateKeepersByApp = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String): List<GateKeeper>? {
        return gateKeepersByApp[appId]?.entries?.map { it.value }
    }

    fun setGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        gateKeepersByApp[appId] = ConcurrentHashMap<String, GateKeeper>().apply {
            gateKeeperList.forEach {
                this[it.name] = it
            }
        }
    }
}
