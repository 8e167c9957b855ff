/*
 * Maps each tooltip style, named by tail position and size, to a TutorialTooltipDesign that holds
 * a drawable id, a box size, an inner padding and an outer padding. It also maps a style to its
 * horizontal mirror for right-to-left layouts. getDesign switches on the constant and reads every
 * measurement from dimension resources through ResourcesKt.dimenToDp, so the Resources passed in
 * decides the values and nothing is cached between calls. getInnerPaddingDp supplies one inner
 * padding to all cases, while the outer padding varies only by which side carries the extra
 * amount. A caller that supports right-to-left can call getToRTLStyle first and then getDesign on
 * the result.
 */
package com.daltanor.cortex.ui.tutorials;

import android.content.res.Resources;
import android.graphics.RectF;
import android.util.SizeF;

import com.daltanor.cortex.R;
import com.daltanor.cortex.extensions.ResourcesKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Has twenty-four constants: twelve corner styles named by vertical side, horizontal side and
 * size, and twelve centered styles named by the side whose outer padding gets the extra amount.
 * getDesign and getToRTLStyle each switch over these names, so a new constant needs a case in
 * both. Without one, getDesign throws and getToRTLStyle returns the constant unchanged.
 */
public enum TutorialTooltipStyle {
    /**
     * Corner constants come in Bottom/Top pairs. getDesign gives each Bottom style the larger
     * bottom padding and each Top style the larger top padding, whether its name says Left or
     * Right.
     */
    BottomLeftTailSmall, TopLeftTailSmall,
    BottomRightTailSmall, TopRightTailSmall,
    BottomLeftTailMedium, TopLeftTailMedium,
    BottomRightTailMedium, TopRightTailMedium,
    BottomLeftTailLarge, TopLeftTailLarge,
    BottomRightTailLarge, TopRightTailLarge,
    /**
     * Centered constants run Top, Bottom, Left, Right for each size. Unlike corner styles, Left
     * and Right here do change the outer padding. The Left/Right box uses the _242dp by _152dp
     * resources, against _232dp by _162dp for Top/Bottom at Small.
     */
    CenterTopTailSmall, CenterBottomTailSmall, CenterLeftTailSmall, CenterRightTailSmall,
    CenterTopTailMedium, CenterBottomTailMedium, CenterLeftTailMedium, CenterRightTailMedium,
    CenterTopTailLarge, CenterBottomTailLarge, CenterLeftTailLarge, CenterRightTailLarge;


    /**
     * Builds a new RectF on each call, so every design owns its own instance and mutating one
     * cannot change another. The values follow RectF's left, top, right, bottom order: _18dp,
     * _8dp, _8dp, _16dp. The result does not depend on the constant, so a style and its
     * getToRTLStyle mirror share this inner padding, with the _18dp value still on the left.
     */
    private RectF getInnerPaddingDp(Resources res) {
        return new RectF(ResourcesKt.dimenToDp(res, R.dimen._18dp),
                ResourcesKt.dimenToDp(res, R.dimen._8dp),
                ResourcesKt.dimenToDp(res, R.dimen._8dp),
                ResourcesKt.dimenToDp(res, R.dimen._16dp));
    }

    // The outer padding gets an extra 9dp on the side where the tail is drawn.
    final public TutorialTooltipDesign getDesign(Resources res) {
        // Fails at once, naming the parameter res, if a null Resources is passed, before any
        // resource lookup runs.
        Intrinsics.checkNotNullParameter(res, "res");

        // Each case makes a new TutorialTooltipDesign from four parts in order: a drawable id, a
        // SizeF of width then height, the shared inner padding, and a RectF outer padding in left,
        // top, right, bottom order. Every value is looked up again per call, so the results follow
        // the Resources given.
        switch (this) {
            // Bottom-left corner, small. The fourth RectF slot is bottom, so the bottom gets _9dp
            // plus _26dp and the other three sides get _26dp alone. If the resources resolve to
            // the numbers in their names, the outer padding is 26, 26, 26, 35.
            case BottomLeftTailSmall: return
                    new TutorialTooltipDesign(R.drawable.oobe_background_2_left_down_s,
                            new SizeF(ResourcesKt.dimenToDp(res, R.dimen._222dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._161dp)),
                            getInnerPaddingDp(res),
                            new RectF(
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp) +
                                            ResourcesKt.dimenToDp(res, R.dimen._26dp)
                            ));
            // Same box size as BottomLeftTailSmall but the up drawable. The sum moves to the
            // second slot, top, giving 26, 35, 26, 26 if the resources match their names.
            case TopLeftTailSmall: return
                    new TutorialTooltipDesign(R.drawable.oobe_background_2_left_up_s,
                            new SizeF(ResourcesKt.dimenToDp(res, R.dimen._222dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._161dp)),
                            getInnerPaddingDp(res),
                            new RectF(
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp) +
                                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp)
                            ));
            // The right-side corners use the oobe_background_3 drawable family, but this outer
            // padding is identical to BottomLeftTailSmall. For corner styles, only Top or Bottom
            // decides where the extra amount goes, never Left or Right.
            case BottomRightTailSmall: return
                    new TutorialTooltipDesign(R.drawable.oobe_background_3_right_down_s,
                            new SizeF(ResourcesKt.dimenToDp(res, R.dimen._222dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._161dp)),
                            getInnerPaddingDp(res),
                            new RectF(
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp) +
                                            ResourcesKt.dimenToDp(res, R.dimen._26dp)
                            ));
            // Matches TopLeftTailSmall except for the drawable, so when getToRTLStyle swaps the
            // two, only the image changes and no padding does.
            case TopRightTailSmall: return
                    new TutorialTooltipDesign(R.drawable.oobe_background_3_right_up_s,
                            new SizeF(ResourcesKt.dimenToDp(res, R.dimen._222dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._161dp)),
                            getInnerPaddingDp(res),
                            new RectF(
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp) +
                                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp)
                            ));
            // Medium corner styles keep the small paddings and switch to the _262dp by _171dp box
            // and the _m drawables. Going by the resource names, each step from small to medium to
            // large adds 40 to the width and 10 to the height.
            case BottomLeftTailMedium: return
                    new TutorialTooltipDesign(R.drawable.oobe_background_2_left_down_m,
                            new SizeF(ResourcesKt.dimenToDp(res, R.dimen._262dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._171dp)),
                            getInnerPaddingDp(res),
                            new RectF(
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp) +
                                            ResourcesKt.dimenToDp(res, R.dimen._26dp)
                            ));
            // Top-left medium: the top slot carries the _9dp plus _26dp sum.
            case TopLeftTailMedium: return
                    new TutorialTooltipDesign(R.drawable.oobe_background_2_left_up_m,
                            new SizeF(ResourcesKt.dimenToDp(res, R.dimen._262dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._171dp)),
                            getInnerPaddingDp(res),
                            new RectF(
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp) +
                                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp)
                            ));
            // Bottom-right medium: same paddings as BottomLeftTailMedium; only the drawable
            // differs.
            case BottomRightTailMedium: return
                    new TutorialTooltipDesign(R.drawable.oobe_background_3_right_down_m,
                            new SizeF(ResourcesKt.dimenToDp(res, R.dimen._262dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._171dp)),
                            getInnerPaddingDp(res),
                            new RectF(
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp) +
                                            ResourcesKt.dimenToDp(res, R.dimen._26dp)
                            ));
            // Top-right medium: the top slot carries the sum, matching TopLeftTailMedium.
            case TopRightTailMedium: return
                    new TutorialTooltipDesign(R.drawable.oobe_background_3_right_up_m,
                            new SizeF(ResourcesKt.dimenToDp(res, R.dimen._262dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._171dp)),
                            getInnerPaddingDp(res),
                            new RectF(
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp) +
                                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp)
                            ));
            // Large corner styles use the _302dp by _181dp box and the _l drawables, with paddings
            // unchanged from the other sizes.
            case BottomLeftTailLarge: return new TutorialTooltipDesign(
                    R.drawable.oobe_background_2_left_down_l,
                    new SizeF(ResourcesKt.dimenToDp(res, R.dimen._302dp),
                            ResourcesKt.dimenToDp(res, R.dimen._181dp)),
                    getInnerPaddingDp(res),
                    new RectF(
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._9dp) +
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp)
                    ));
            // Top-left large: the top slot carries the sum.
            case TopLeftTailLarge: return new TutorialTooltipDesign(
                    R.drawable.oobe_background_2_left_up_l,
                    new SizeF(ResourcesKt.dimenToDp(res, R.dimen._302dp),
                            ResourcesKt.dimenToDp(res, R.dimen._181dp)),
                    getInnerPaddingDp(res),
                    new RectF(
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._9dp) +
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp)
                    ));
            // Bottom-right large: the bottom slot carries the sum, as in BottomLeftTailLarge.
            case BottomRightTailLarge: return
                    new TutorialTooltipDesign(R.drawable.oobe_background_3_right_down_l,
                            new SizeF(ResourcesKt.dimenToDp(res, R.dimen._302dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._181dp)),
                            getInnerPaddingDp(res),
                            new RectF(
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp) +
                                            ResourcesKt.dimenToDp(res, R.dimen._26dp)
                            ));
            // Top-right large is the last corner case, and its getToRTLStyle partner is
            // TopLeftTailLarge.
            case TopRightTailLarge: return
                    new TutorialTooltipDesign(R.drawable.oobe_background_3_right_up_l,
                            new SizeF(ResourcesKt.dimenToDp(res, R.dimen._302dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._181dp)),
                            getInnerPaddingDp(res),
                            new RectF(
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp) +
                                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp)
                            ));
            // Centered top tail, small. It uses the oobe_background_1 drawable family and a _232dp
            // by _162dp box, which differs from the small corner box. The sum sits in the top
            // slot.
            case CenterTopTailSmall: return new TutorialTooltipDesign(
                    R.drawable.oobe_background_1_up_s,
                    new SizeF(
                            ResourcesKt.dimenToDp(res, R.dimen._232dp),
                            ResourcesKt.dimenToDp(res, R.dimen._162dp)
                    ),
                    getInnerPaddingDp(res),
                    new RectF(
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._9dp) +
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp)
                    )
            );
            // Here the sum is written _26dp plus _9dp, the reverse of the corner cases. Adding two
            // floats gives the same result in either order, so this bottom padding matches the
            // corner bottom cases.
            case CenterBottomTailSmall: return new TutorialTooltipDesign(
                    R.drawable.oobe_background_1_down_s,
                    new SizeF(
                            ResourcesKt.dimenToDp(res, R.dimen._232dp),
                            ResourcesKt.dimenToDp(res, R.dimen._162dp)
                    ),
                    getInnerPaddingDp(res),
                    new RectF(
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp) +
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp)
                    )
            );
            // Centered left tail, small: the sum goes in the first slot, left. This is one of the
            // six cases where a horizontal side gets the extra padding.
            case CenterLeftTailSmall: return new TutorialTooltipDesign(
                    R.drawable.oobe_background_1_left_s,
                    new SizeF(ResourcesKt.dimenToDp(res, R.dimen._242dp),
                            ResourcesKt.dimenToDp(res, R.dimen._152dp)),
                    getInnerPaddingDp(res),
                    new RectF(
                            ResourcesKt.dimenToDp(res, R.dimen._26dp) +
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp)
                    )
            );
            // Centered right tail, small: the sum goes in the third slot, right. getToRTLStyle
            // maps this to CenterLeftTailSmall, so the extra padding moves from right to left
            // along with the drawable.
            case CenterRightTailSmall: return new TutorialTooltipDesign(
                    R.drawable.oobe_background_1_right_s,
                    new SizeF(ResourcesKt.dimenToDp(res, R.dimen._242dp),
                            ResourcesKt.dimenToDp(res, R.dimen._152dp)),
                    getInnerPaddingDp(res),
                    new RectF(
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp) +
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp)
                    )
            );
            // Centered top medium: a _252dp by _172dp box, with the top slot carrying the sum.
            case CenterTopTailMedium: return new TutorialTooltipDesign(
                    R.drawable.oobe_background_1_up_m,
                    new SizeF(
                            ResourcesKt.dimenToDp(res, R.dimen._252dp),
                            ResourcesKt.dimenToDp(res, R.dimen._172dp)
                    ),
                    getInnerPaddingDp(res),
                    new RectF(
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._9dp) +
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp)
                    )
            );
            // Centered bottom medium: the bottom slot carries the sum, and getToRTLStyle returns
            // this constant unchanged.
            case CenterBottomTailMedium: return new TutorialTooltipDesign(
                    R.drawable.oobe_background_1_down_m,
                    new SizeF(
                            ResourcesKt.dimenToDp(res, R.dimen._252dp),
                            ResourcesKt.dimenToDp(res, R.dimen._172dp)
                    ),
                    getInnerPaddingDp(res),
                    new RectF(
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp) +
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp)
                    )
            );
            // Centered left medium: a _262dp by _162dp box, with the left slot carrying the sum.
            case CenterLeftTailMedium: return new TutorialTooltipDesign(
                    R.drawable.oobe_background_1_left_m,
                    new SizeF(ResourcesKt.dimenToDp(res, R.dimen._262dp),
                            ResourcesKt.dimenToDp(res, R.dimen._162dp)),
                    getInnerPaddingDp(res),
                    new RectF(
                            ResourcesKt.dimenToDp(res, R.dimen._26dp) +
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp)
                    )
            );
            // Centered right medium: the right slot carries the sum; its mirror is
            // CenterLeftTailMedium.
            case CenterRightTailMedium: return new TutorialTooltipDesign(
                    R.drawable.oobe_background_1_right_m,
                    new SizeF(ResourcesKt.dimenToDp(res, R.dimen._262dp),
                            ResourcesKt.dimenToDp(res, R.dimen._162dp)),
                    getInnerPaddingDp(res),
                    new RectF(
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp) +
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp)
                    )
            );
            // Centered top large: a _292dp by _182dp box, with the top slot carrying the sum.
            case CenterTopTailLarge: return new TutorialTooltipDesign(
                    R.drawable.oobe_background_1_up_l,
                    new SizeF(
                            ResourcesKt.dimenToDp(res, R.dimen._292dp),
                            ResourcesKt.dimenToDp(res, R.dimen._182dp)
                    ),
                    getInnerPaddingDp(res),
                    new RectF(
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._9dp) +
                                    ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp)
                    )
            );
            // Centered bottom large: the bottom slot carries the sum.
            case CenterBottomTailLarge: return new TutorialTooltipDesign(
                    R.drawable.oobe_background_1_down_l,
                    new SizeF(
                            ResourcesKt.dimenToDp(res, R.dimen._292dp),
                            ResourcesKt.dimenToDp(res, R.dimen._182dp)
                    ),
                    getInnerPaddingDp(res),
                    new RectF(
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp) +
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp)
                    )
            );
            // Centered left large: a _302dp by _172dp box, the same width resource as the large
            // corner styles but a shorter height resource.
            case CenterLeftTailLarge: return new TutorialTooltipDesign(
                    R.drawable.oobe_background_1_left_l,
                    new SizeF(ResourcesKt.dimenToDp(res, R.dimen._302dp),
                            ResourcesKt.dimenToDp(res, R.dimen._172dp)),
                    getInnerPaddingDp(res),
                    new RectF(
                            ResourcesKt.dimenToDp(res, R.dimen._26dp) +
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp)
                    )
            );
            // Centered right large: the right slot carries the sum. This is the last declared
            // constant.
            case CenterRightTailLarge: return new TutorialTooltipDesign(
                    R.drawable.oobe_background_1_right_l,
                    new SizeF(ResourcesKt.dimenToDp(res, R.dimen._302dp),
                            ResourcesKt.dimenToDp(res, R.dimen._172dp)),
                    getInnerPaddingDp(res),
                    new RectF(
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp) +
                                    ResourcesKt.dimenToDp(res, R.dimen._9dp),
                            ResourcesKt.dimenToDp(res, R.dimen._26dp)
                    )
            );
            // All twenty-four constants have cases above, so this branch runs only if a constant
            // is added without a matching case. It then fails at runtime with the constant's name,
            // because Java does not check an enum switch for completeness at compile time.
            default: throw new UnsupportedOperationException(this +
                    " not defined in getDesign. Please go define it.");
        }
    }

    // Mirrors the tail horizontally; centered top/bottom tails stay as they are.
    public final TutorialTooltipStyle getToRTLStyle() {
        // Pairs each Left style with the Right style of the same vertical position and size, and
        // the reverse. Calling it twice therefore returns the original constant, for example
        // BottomLeftTailMedium to BottomRightTailMedium and back.
        switch (this) {
            // Corner styles keep Top or Bottom and their size, and swap only Left and Right.
            case BottomLeftTailSmall: return TutorialTooltipStyle.BottomRightTailSmall;
            case TopLeftTailSmall: return TutorialTooltipStyle.TopRightTailSmall;
            case BottomRightTailSmall: return TutorialTooltipStyle.BottomLeftTailSmall;
            case TopRightTailSmall: return TutorialTooltipStyle.TopLeftTailSmall;
            case BottomLeftTailMedium: return TutorialTooltipStyle.BottomRightTailMedium;
            case TopLeftTailMedium: return TutorialTooltipStyle.TopRightTailMedium;
            case BottomRightTailMedium: return TutorialTooltipStyle.BottomLeftTailMedium;
            case TopRightTailMedium: return TutorialTooltipStyle.TopLeftTailMedium;
            case BottomLeftTailLarge: return TutorialTooltipStyle.BottomRightTailLarge;
            case TopLeftTailLarge: return TutorialTooltipStyle.TopRightTailLarge;
            case BottomRightTailLarge: return TutorialTooltipStyle.BottomLeftTailLarge;
            case TopRightTailLarge: return TutorialTooltipStyle.TopLeftTailLarge;
            // Centered side tails swap sides, so in getDesign the extra outer padding moves
            // between the left and right slots.
            case CenterLeftTailSmall: return TutorialTooltipStyle.CenterRightTailSmall;
            case CenterRightTailSmall: return TutorialTooltipStyle.CenterLeftTailSmall;
            case CenterLeftTailMedium: return TutorialTooltipStyle.CenterRightTailMedium;
            case CenterRightTailMedium: return TutorialTooltipStyle.CenterLeftTailMedium;
            case CenterLeftTailLarge: return TutorialTooltipStyle.CenterRightTailLarge;
            case CenterRightTailLarge: return TutorialTooltipStyle.CenterLeftTailLarge;
            // Reached by the six CenterTop and CenterBottom constants, which name no horizontal
            // side, and by any constant added later without a case here.
            default: return this;
        }
    }
}
