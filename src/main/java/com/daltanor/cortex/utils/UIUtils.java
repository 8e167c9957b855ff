package com.daltanor.cortex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.daltanor.cortex.R;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class UIUtils {

    public static final int GAME_LIST_GRID_ROW_SPAN = 4;

    private static final String CHAR_DOUBLE_LINE_BREAK = "\n\n";
    public static final String CHAR_SPACE = " ";
    public static final String CHAR_LINE_BREAK = "\n";

    private static final int BULLET_GAP_WIDTH = 24;
    private static final int START_SPAN_POSITION = 0;
    private static final int NO_FLAG = 0;

    public static final UIUtils INSTANCE = new UIUtils();

    /**
     * Make new charSequence with color and click configurations via SpanMeta
     *
     * @param fullText Full charSequence content
     * @param substrings Array of SpanMeta config of each subString that we want to change color or add click support.
     */
    public static CharSequence makeClickableCharSequence(String fullText,
                                                         SpanMeta... substrings) {
        return UIUtilsKt.makeSpannableString(fullText, substrings);
    }

    /**
     * Join all charSequence in suppliedTexts to one CharSequence with color configured via Pair<CharSequence, Integer>
     * @param suppliedTexts Array of Pair of charSequence we want to make it colorful and it's configuration
     */
    public static CharSequence makeColorCharSequence(kotlin.Pair<? extends CharSequence, Integer>... suppliedTexts) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        for (kotlin.Pair<? extends CharSequence, Integer> suppliedText : suppliedTexts) {
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(suppliedText.getFirst());
            int end = spannableStringBuilder.length();

            if (end != start && suppliedText.getSecond() != null) {
                int color = suppliedText.getSecond();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(color),
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Joins substrings into one SpannableString with color, font and click configurations
     * @param substrings Array of SpanMeta config of each substring
     */
    public static CharSequence makeSpan(SpanMeta... substrings) {
        return UIUtilsKt.joinAsSpannableString(substrings);
    }

    public static String toNumberFormat(long value) {
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        return formatter.format(value);
    }

    public static SpannableStringBuilder getFirstP2pRule(Context context) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        SpannableString boldAndGreenText = new SpannableString(context.getString(R.string.earning_rules_p2p_1_1));
        boldAndGreenText.setSpan(new ForegroundColorSpan(0xFF00FF00), 0, boldAndGreenText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        boldAndGreenText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, boldAndGreenText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.append(context.getString(R.string.earning_rules_p2p_1_0));
        text.append(CHAR_SPACE);
        text.append(boldAndGreenText);
        text.append(CHAR_LINE_BREAK);
        text.setSpan(new BulletSpan(BULLET_GAP_WIDTH, 0xFF00FF00), START_SPAN_POSITION, text.length(), NO_FLAG);
        return text;
    }

    public static CharSequence makeBulletSpanText(String... textArray) {
        CharSequence hiddenRulesText = "";
        for (int i = 0; i < textArray.length; i++) {

            // Bullet span with green color
            SpannableString string = new SpannableString(textArray[i]);
            string.setSpan(new BulletSpan(BULLET_GAP_WIDTH, 0xFF00FF00),
                    START_SPAN_POSITION, textArray[i].length(), NO_FLAG);

            // Add gap between bullet items. If it's last item, don't add new line into it
            if (i < textArray.length - 1) {
                hiddenRulesText = TextUtils.concat(hiddenRulesText, string, CHAR_DOUBLE_LINE_BREAK);
            } else {
                hiddenRulesText = TextUtils.concat(hiddenRulesText, string);
            }
        }
        return hiddenRulesText;
    }

    public static String getLastPlayedAgoText(Resources resource, long lastTimePlayed) {
        lastTimePlayed = Math.max(System.currentTimeMillis() - lastTimePlayed, 1000L);
        final int[] timeUnits = new int[]{
                (int )TimeUnit.MILLISECONDS.toDays(lastTimePlayed) / 30, // Month
                (int )TimeUnit.MILLISECONDS.toDays(lastTimePlayed), // Day
                (int )TimeUnit.MILLISECONDS.toHours(lastTimePlayed), // Hour
                (int )TimeUnit.MILLISECONDS.toMinutes(lastTimePlayed), // Min
                (int )TimeUnit.MILLISECONDS.toSeconds(lastTimePlayed) // Sec
        };
        String text = null;
        // Looping to find the appropriate unit
        final TypedArray timeUnitText = resource.obtainTypedArray(R.array.x_timeunit_ago);
        try{
            for (int i = 0; i < timeUnits.length; i++) {
                if (timeUnits[i] == 0) {
                    continue;
                }
                text = resource.getQuantityString(timeUnitText.getResourceId(i, 0),
                        timeUnits[i],
                        timeUnits[i]);
                if (i == 3 && timeUnits[i] < 2) {
                    text = resource.getQuantityString(timeUnitText.getResourceId(i + 1, 0),
                            timeUnits[i + 1],
                            timeUnits[i + 1]);
                }
                break;
            }
        } finally {
            timeUnitText.recycle();
        }
        return text;
    }

    private UIUtils() { }
}
