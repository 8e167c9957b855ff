/*
 * Wraps an optional map from string keys to integer rewards, null by default.
 */
package app.categorydetail

class RewardMapHolder(
    val rewardMap: Map<String, Int>? = null,
)
