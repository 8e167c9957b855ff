/*
 * Lists the catalog categories, each tied to a lowercase hyphenated name, and maps a raw name back
 * to its constant.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import kotlin.text.StringsKt;

public enum CategoryType {
    FEATURED("featured"),
    NEWLYADDED("newly-added"),
    POPULAR("popular"),
    GAMES("games"),
    GAMECREDITS("game-credits"),
    SERVICES("services"),
    TELCOPREPAIDRELOADS("telco-prepaid-reloads"),
    GIFTCARDS("gift-cards"),
    ACCESSORIES("accessories"),
    KEYBOARD("keyboard"),
    MOUSE("mouse"),
    AUDIO("audio"),
    GIFT("gift"),
    GAMETITLE("game"),
    NEWANDPOPULAR("new-n-popular"),
    DISCOUNTANDGIFT("discount-n-gift"),
    PROMOTION("promotion");

    /**
     * The raw name used for lookup, and shown as the fallback display text.
     */
    private final String catName;

    CategoryType(String catName) {
        this.catName = catName;
    }

    public final String getCatName() {
        return this.catName;
    }

    /**
     * A single shared instance; the static find on the enum just forwards to it.
     */
    public static final Companion Companion = new Companion();

    public static final CategoryType find(String rawString) {
        return Companion.find(rawString);
    }

    public static final class Companion {
        private Companion() {}

        // Case-insensitive match against each category's name; null when none matches
        public final CategoryType find(String rawString) {
            // Names are all distinct, so at most one constant matches; for example,
            // find("Newly-Added") gives NEWLYADDED. A null argument matches nothing and yields
            // null. Each call builds a fresh copy of the values array.
            for (CategoryType item : CategoryType.values()) {
                if (StringsKt.equals(item.getCatName(), rawString, true)) {
                    return item;
                }
            }
            return null;
        }
    }
}
