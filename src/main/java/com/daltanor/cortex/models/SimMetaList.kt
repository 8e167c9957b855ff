package com.daltanor.cortex.models

/**
 * The whole sim-meta-table.json, for Gson.
 */
class SimMetaList : ArrayList<SimMeta>()
