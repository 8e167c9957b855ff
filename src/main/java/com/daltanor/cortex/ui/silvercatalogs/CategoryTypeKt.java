/*
 * Turns a category into text for display. Constants that have a localized string resource show
 * that string, and the rest fall back to their raw category name.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import android.content.Context;

import com.daltanor.cortex.R;

public final class CategoryTypeKt {
    public static final String getDisplayString(CategoryType categoryType, Context context) {
        Integer num;
        String string;
        // Every current constant has its own case, so the default only catches a constant added
        // later without one. A null category throws NullPointerException at the switch.
        switch (categoryType) {
            case FEATURED:
                num = null;
                break;
            case NEWLYADDED:
                num = null;
                break;
            case POPULAR:
                // Only some categories have a resource; the null cases here fall through to the
                // raw name at the end.
                num = Integer.valueOf(R.string.silver_catalog_category_pop);
                break;
            case GAMES:
                num = null;
                break;
            case SERVICES:
                num = null;
                break;
            case KEYBOARD:
                num = Integer.valueOf(R.string.silver_catalog_category_keyboards);
                break;
            case MOUSE:
                num = Integer.valueOf(R.string.silver_catalog_category_mice);
                break;
            case AUDIO:
                num = Integer.valueOf(R.string.silver_catalog_category_audio);
                break;
            case GIFT:
                num = null;
                break;
            case GAMETITLE:
                num = Integer.valueOf(R.string.silver_catalog_category_game_titles);
                break;
            case NEWANDPOPULAR:
                num = null;
                break;
            case DISCOUNTANDGIFT:
                // Discount-and-gift uses the gift string, whereas GIFT itself has no resource and
                // shows its raw name.
                num = Integer.valueOf(R.string.silver_catalog_category_gift);
                break;
            case ACCESSORIES:
                num = Integer.valueOf(R.string.silver_catalog_category_gear);
                break;
            case TELCOPREPAIDRELOADS:
                num = null;
                break;
            case GIFTCARDS:
                num = null;
                break;
            case GAMECREDITS:
                num = Integer.valueOf(R.string.silver_catalog_category_game_credits);
                break;
            case PROMOTION:
                num = Integer.valueOf(R.string.silver_catalog_category_promotions);
                break;
            default:
                num = null;
                break;
        }
        // A null resource id, or a null lookup result, falls back to the raw name. For example,
        // FEATURED shows "featured", while POPULAR shows whatever silver_catalog_category_pop
        // resolves to for the context's locale.
        return (num == null || (string = context.getString(num.intValue())) == null) ? categoryType.getCatName() : string;
    }
}
