/*
 * Alert kinds, stored in the type column by name.
 */
package com.daltanor.cortex.db.models

enum class AlertType {
    AchievementToast,
    PersistentBanner,
    VFXNewBadge,
    SeldaRelBadge,
    CosmeticNewBadge,
    CareerNewBadge,
    DQEnvelopeBadge,
    FeatureAppBadge,
    TapjoyBadge,
    MyGameBadge,
    AnalyzerBadge;

    companion object {
        /**
         * Returns null for a null or unknown name, where valueOf would throw.
         */
        @JvmStatic
        fun find(name: String?): AlertType? = values().find { it.name == name }
    }
}
