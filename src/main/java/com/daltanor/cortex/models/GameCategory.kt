/*
 * Converts category strings into GameCategory values in three ways: by enum name, through a
 * name-to-category mapping, or by two-letter unique key. Mapping keys and query strings are both
 * normalized with toSearchKey, so "Role Playing" matches the default "RolePlaying" entry. The
 * mapping can be replaced at runtime, and assigning null restores the built-in defaults.
 */
package com.daltanor.cortex.models

import java.util.Locale

enum class GameCategory(val uniqueKey: String) {
    Action("AC"),
    Adventure("AD"),
    Arcade("AR"),
    Board("BR"),
    Cards("CR"),
    Casino("CS"),
    Casual("CL"),
    Educational("ED"),
    MusicGames("MS"),
    Puzzle("PZ"),
    Racing("RC"),
    RolePlaying("RL"),
    Simulation("SM"),
    SportGames("SP"),
    Strategy("ST"),
    Trivia("TR"),
    WordGames("WR"),
    Others("OT");

    companion object {
        private val defaultMapping =
            listOf(
                "Arcade" to Arcade,
                "Puzzle" to Puzzle,
                "Card" to Cards,
                "Casual" to Casual,
                "Racing" to Racing,
                "Sports" to SportGames,
                "Action" to Action,
                "Adventure" to Adventure,
                "Board" to Board,
                "Casino" to Casino,
                "Educational" to Educational,
                "Music" to MusicGames,
                "RolePlaying" to RolePlaying,
                "Simulation" to Simulation,
                "Strategy" to Strategy,
                "Trivia" to Trivia,
                "Word" to WordGames,
                "Others" to Others,
            ).map { it.first.toSearchKey() to it.second }.toMap()
        /**
         * Backing store for currentMapping; it holds already-normalized keys, and null here means
         * the getter serves defaultMapping.
         */
        private var currentMappingOrNull: Map<String, GameCategory>? = defaultMapping

        // Keys are normalized with toSearchKey; a null value falls back to the default mapping.
        @JvmStatic
        var currentMapping: Map<String, GameCategory>?
            set(value) {
                // If two keys normalize to the same string, toMap keeps the value of the later
                // one.
                currentMappingOrNull = value?.map { it.key.toSearchKey() to it.value }?.toMap()
            }
            get() = currentMappingOrNull ?: defaultMapping

        /**
         * Only literal spaces are removed, not tabs or other whitespace, and lowercasing uses a
         * fixed locale so results don't vary by device.
         */
        private fun String.toSearchKey() = lowercase(Locale.ENGLISH).replace(" ", "")

        @JvmStatic
        fun findFromEnumName(value: String?): GameCategory? {
            value ?: return null
            // This matches case-insensitively on the enum constant, so "puzzle" gives Puzzle but
            // "Music" gives null here.
            return GameCategory.values().find { it.name.equals(value, ignoreCase = true) }
        }

        @JvmStatic
        fun findFromQueryApp(value: String?): GameCategory? {
            value ?: return null
            return currentMapping?.get(value.toSearchKey())
        }

        @JvmStatic
        fun findFromUniqueKey(value: String?): GameCategory? {
            value ?: return null
            // Case-sensitive, so "pz" gives null.
            return GameCategory.values().find { it.uniqueKey == value }
        }

        /**
         * Attempts to convert a string to a GameCategory by the following order:
         * 1. Enum name
         * 2. Category name from the current query app mapping
         * 3. Game category's unique key
         */
        @JvmStatic
        fun findWithString(string: String): GameCategory? {
            // All three lookups run eagerly as arguments, and the list order only decides
            // precedence. For example, "Card" fails the name lookup and then maps to Cards.
            return sequenceOf(
                findFromEnumName(string),
                findFromQueryApp(string),
                findFromUniqueKey(string),
            ).firstOrNull { it != null }
        }
    }
}
