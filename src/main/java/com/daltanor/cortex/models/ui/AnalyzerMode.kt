package com.daltanor.cortex.models.ui

/**
 * What the analyzer shows first: the most played categories or the most played games. The mode
 * is stored by name.
 */
enum class AnalyzerMode {
    TopCategory,
    TopGames;

    companion object {
        val default: AnalyzerMode
            @JvmName("defaultMode") get() = TopCategory

        @JvmStatic
        fun getDefault(): AnalyzerMode = default

        /** The mode of that name, or null. */
        @JvmStatic
        fun find(name: String?): AnalyzerMode? = values().firstOrNull { it.name == name }
    }
}
