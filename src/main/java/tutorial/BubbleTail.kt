/*
 * Maps each tooltip bubble variant (a tail position plus a size) to the drawable, outer size and
 * two inset rectangles that make up a TutorialTooltipDesign, and maps each variant to its
 * left-right mirror. getDesign reads every dimension from the passed Resources through
 * getDimensionDp on each call, so nothing is cached or shared between calls and the values follow
 * whatever configuration that Resources object reflects. The third design argument always comes
 * from createPadding and is identical for every variant. The fourth argument starts at _26dp on
 * all four sides and adds _9dp on the side named by the tail position. getMirror keeps the size
 * group, so calling getDesign on a mirrored variant gives the opposite drawable with the same
 * SizeF.
 */
package tutorial

import android.content.res.Resources
import android.graphics.RectF
import android.util.SizeF
import app.ui.extensions.getDimensionDp
import com.daltanor.cortex.R

/**
 * Constants are matched by name in getDesign and getMirror, not by ordinal, so reordering them
 * changes only ordinal and values() order. Any constant added here needs a branch in getDesign, or
 * that method throws for it.
 */
enum class BubbleTail {
    /**
     * Corner-tail variants come in four per size: bottom or top, and left or right. Within a size
     * they share one SizeF and differ only in the drawable and in whether the extra _9dp goes to
     * the top or the bottom edge.
     */
    BottomLeftTailSmall,
    TopLeftTailSmall,
    BottomRightTailSmall,
    TopRightTailSmall,

    /**
     * The medium corner group uses _262dp by _171dp. Each size step widens the bubble by the
     * difference of the dimen names (222, 262, 302) and raises its height by ten steps of the
     * names (161, 171, 181).
     */
    BottomLeftTailMedium,
    TopLeftTailMedium,
    BottomRightTailMedium,
    TopRightTailMedium,

    /**
     * The large corner group uses _302dp by _181dp. Left and right large variants mirror each
     * other in getMirror.
     */
    BottomLeftTailLarge,
    TopLeftTailLarge,
    BottomRightTailLarge,
    TopRightTailLarge,

    /**
     * Center-tail variants put the tail in the middle of one side. Left and right ones are wider
     * and flatter than top and bottom ones of the same size, for example _242dp by _152dp against
     * _232dp by _162dp for small.
     */
    CenterTopTailSmall,
    CenterBottomTailSmall,
    CenterLeftTailSmall,
    CenterRightTailSmall,

    CenterTopTailMedium,
    CenterBottomTailMedium,
    CenterLeftTailMedium,
    CenterRightTailMedium,

    CenterTopTailLarge,
    CenterBottomTailLarge,
    CenterLeftTailLarge,
    CenterRightTailLarge
    ;

    /**
     * Builds a new TutorialTooltipDesign on each call from the drawable, a SizeF of width then
     * height, the shared padding from createPadding, and a RectF in the android.graphics order
     * left, top, right, bottom. That last RectF is _26dp on every side except the tail side, which
     * gets _26dp plus _9dp.
     */
    fun getDesign(res: Resources): TutorialTooltipDesign {
        // The else branch throws UnsupportedOperationException. Every constant declared today has
        // its own branch, so it is reached only by a constant added without one.
        return when (this) {
            // The bottom edge is the fourth RectF argument. With _26dp read as 26 and _9dp as 9,
            // the rectangle is (26, 26, 26, 35), larger only at the bottom where the tail sits.
            BottomLeftTailSmall -> TutorialTooltipDesign(
                R.drawable.oobe_background_2_left_down_s,
                SizeF(
                    res.getDimensionDp(R.dimen._222dp),
                    res.getDimensionDp(R.dimen._161dp)
                ),
                createPadding(res),
                RectF(
                res.getDimensionDp(R.dimen._26dp),
                res.getDimensionDp(R.dimen._26dp),
                res.getDimensionDp(R.dimen._26dp),
                res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp)
            ))

            // Top tails move the _9dp to the second RectF argument (top). With the same readings
            // this gives (26, 35, 26, 26).
            TopLeftTailSmall -> TutorialTooltipDesign(
                R.drawable.oobe_background_2_left_up_s,
                SizeF(
                    res.getDimensionDp(R.dimen._222dp),
                    res.getDimensionDp(R.dimen._161dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp)
                )
            )

            // Differs from BottomLeftTailSmall only in the drawable; size, padding and inset
            // rectangle are identical. That is why getMirror can swap the two without layout
            // changes.
            BottomRightTailSmall -> TutorialTooltipDesign(
                R.drawable.oobe_background_3_right_down_s,
                SizeF(
                    res.getDimensionDp(R.dimen._222dp),
                    res.getDimensionDp(R.dimen._161dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp)
                )
            )

            // Same values as TopLeftTailSmall with the right-side drawable.
            TopRightTailSmall -> TutorialTooltipDesign(
                R.drawable.oobe_background_3_right_up_s,
                SizeF(
                    res.getDimensionDp(R.dimen._222dp),
                    res.getDimensionDp(R.dimen._161dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp)
                )
            )

            // The inset rectangle is the same as in the small bottom variants; only the SizeF
            // grows, so a larger size leaves more room inside the same margins.
            BottomLeftTailMedium -> TutorialTooltipDesign(
                R.drawable.oobe_background_2_left_down_m,
                SizeF(
                    res.getDimensionDp(R.dimen._262dp),
                    res.getDimensionDp(R.dimen._171dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp)
                )
            )

            TopLeftTailMedium -> TutorialTooltipDesign(
                R.drawable.oobe_background_2_left_up_m,
                SizeF(
                    res.getDimensionDp(R.dimen._262dp),
                    res.getDimensionDp(R.dimen._171dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp)
                )
            )

            BottomRightTailMedium -> TutorialTooltipDesign(
                R.drawable.oobe_background_3_right_down_m,
                SizeF(
                    res.getDimensionDp(R.dimen._262dp),
                    res.getDimensionDp(R.dimen._171dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp)
                )
            )

            TopRightTailMedium -> TutorialTooltipDesign(
                R.drawable.oobe_background_3_right_up_m,
                SizeF(
                    res.getDimensionDp(R.dimen._262dp),
                    res.getDimensionDp(R.dimen._171dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp)
                )
            )

            // Large bottom-left variant. The tail-side inset rule is unchanged; only the outer
            // size and the drawable differ from the smaller ones.
            BottomLeftTailLarge -> TutorialTooltipDesign(
                R.drawable.oobe_background_2_left_down_l,
                SizeF(
                    res.getDimensionDp(R.dimen._302dp),
                    res.getDimensionDp(R.dimen._181dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp)
                )
            )

            TopLeftTailLarge -> TutorialTooltipDesign(
                R.drawable.oobe_background_2_left_up_l,
                SizeF(
                    res.getDimensionDp(R.dimen._302dp),
                    res.getDimensionDp(R.dimen._181dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp)
                )
            )

            BottomRightTailLarge -> TutorialTooltipDesign(
                R.drawable.oobe_background_3_right_down_l,
                SizeF(
                    res.getDimensionDp(R.dimen._302dp),
                    res.getDimensionDp(R.dimen._181dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp)
                )
            )

            TopRightTailLarge -> TutorialTooltipDesign(
                R.drawable.oobe_background_3_right_up_l,
                SizeF(
                    res.getDimensionDp(R.dimen._302dp),
                    res.getDimensionDp(R.dimen._181dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp)
                )
            )

            // A left-side tail puts the _9dp on the first RectF argument (left), giving (35, 26,
            // 26, 26) with _26dp as 26 and _9dp as 9.
            CenterLeftTailSmall -> TutorialTooltipDesign(
                R.drawable.oobe_background_1_left_s,
                SizeF(
                    res.getDimensionDp(R.dimen._242dp),
                    res.getDimensionDp(R.dimen._152dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp)
                )
            )
            // A right-side tail moves the _9dp to the third argument (right), giving (26, 26, 35,
            // 26) with the same readings.
            CenterRightTailSmall -> TutorialTooltipDesign(
                R.drawable.oobe_background_1_right_s,
                SizeF(
                    res.getDimensionDp(R.dimen._242dp),
                    res.getDimensionDp(R.dimen._152dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp),
                    res.getDimensionDp(R.dimen._26dp)
                )
            )
            // The medium left-tail variant uses _262dp by _162dp. Its height differs from the
            // medium corner height, _171dp.
            CenterLeftTailMedium -> TutorialTooltipDesign(
                R.drawable.oobe_background_1_left_m,
                SizeF(
                    res.getDimensionDp(R.dimen._262dp),
                    res.getDimensionDp(R.dimen._162dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp)
                )
            )
            CenterRightTailMedium -> TutorialTooltipDesign(
                R.drawable.oobe_background_1_right_m,
                SizeF(
                    res.getDimensionDp(R.dimen._262dp),
                    res.getDimensionDp(R.dimen._162dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp),
                    res.getDimensionDp(R.dimen._26dp)
                )
            )
            // Large left tail is _302dp by _172dp. Only the height differs from the large corner
            // variants, which use _181dp.
            CenterLeftTailLarge -> TutorialTooltipDesign(
                R.drawable.oobe_background_1_left_l,
                SizeF(
                    res.getDimensionDp(R.dimen._302dp),
                    res.getDimensionDp(R.dimen._172dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp)
                )
            )
            CenterRightTailLarge -> TutorialTooltipDesign(
                R.drawable.oobe_background_1_right_l,
                SizeF(
                    res.getDimensionDp(R.dimen._302dp),
                    res.getDimensionDp(R.dimen._172dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp),
                    res.getDimensionDp(R.dimen._26dp)
                )
            )

            // A top-center tail uses the same top-side rectangle as the top-corner variants, (26,
            // 35, 26, 26) with the readings above, but with its own SizeF.
            CenterTopTailSmall -> TutorialTooltipDesign(
                R.drawable.oobe_background_1_up_s,
                SizeF(
                    res.getDimensionDp(R.dimen._232dp),
                    res.getDimensionDp(R.dimen._162dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp)
                )
            )
            // The bottom-center tail puts the extra _9dp on the bottom edge, matching the
            // bottom-corner variants.
            CenterBottomTailSmall -> TutorialTooltipDesign(
                R.drawable.oobe_background_1_down_s,
                SizeF(
                    res.getDimensionDp(R.dimen._232dp),
                    res.getDimensionDp(R.dimen._162dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp)
                )
            )
            // The medium top-center size is _252dp by _172dp. Top and bottom center variants of
            // one size always share a SizeF.
            CenterTopTailMedium -> TutorialTooltipDesign(
                R.drawable.oobe_background_1_up_m,
                SizeF(
                    res.getDimensionDp(R.dimen._252dp),
                    res.getDimensionDp(R.dimen._172dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp)
                )
            )
            CenterBottomTailMedium -> TutorialTooltipDesign(
                R.drawable.oobe_background_1_down_m,
                SizeF(
                    res.getDimensionDp(R.dimen._252dp),
                    res.getDimensionDp(R.dimen._172dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp)
                )
            )
            // The large top-center variant steps from _252dp to _292dp in width, a bigger jump
            // than the small-to-medium step from _232dp.
            CenterTopTailLarge -> TutorialTooltipDesign(
                R.drawable.oobe_background_1_up_l,
                SizeF(
                    res.getDimensionDp(R.dimen._292dp),
                    res.getDimensionDp(R.dimen._182dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp)
                )
            )
            CenterBottomTailLarge -> TutorialTooltipDesign(
                R.drawable.oobe_background_1_down_l,
                SizeF(
                    res.getDimensionDp(R.dimen._292dp),
                    res.getDimensionDp(R.dimen._182dp)
                ),
                createPadding(res),
                RectF(
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp),
                    res.getDimensionDp(R.dimen._26dp) + res.getDimensionDp(R.dimen._9dp)
                )
            )
            else ->
                throw UnsupportedOperationException("$this not defined in getDesign. Please go define it.")
        }
    }

    /**
     * Swaps left and right and keeps top or bottom and the size. Applying it twice returns the
     * original constant, so toggling a tooltip to the other side and back is stable.
     */
    fun getMirror(): BubbleTail = when (this) {
        // The corner mapping keeps the vertical side and flips only the horizontal one, for
        // example bottom-left small becomes bottom-right small.
        BottomLeftTailSmall -> BottomRightTailSmall
        TopLeftTailSmall -> TopRightTailSmall
        BottomRightTailSmall -> BottomLeftTailSmall
        TopRightTailSmall -> TopLeftTailSmall

        BottomLeftTailMedium -> BottomRightTailMedium
        TopLeftTailMedium -> TopRightTailMedium
        BottomRightTailMedium -> BottomLeftTailMedium
        TopRightTailMedium -> TopLeftTailMedium

        BottomLeftTailLarge -> BottomRightTailLarge
        TopLeftTailLarge -> TopRightTailLarge
        BottomRightTailLarge -> BottomLeftTailLarge
        TopRightTailLarge -> TopLeftTailLarge

        // Center left and right swap with each other. Center top and bottom have no horizontal
        // side, so they fall through to the else branch and return themselves unchanged.
        CenterLeftTailSmall -> CenterRightTailSmall
        CenterRightTailSmall -> CenterLeftTailSmall
        CenterLeftTailMedium -> CenterRightTailMedium
        CenterRightTailMedium -> CenterLeftTailMedium
        CenterLeftTailLarge -> CenterRightTailLarge
        CenterRightTailLarge -> CenterLeftTailLarge
        else -> this
    }

    /**
     * Returns a new RectF on every call, so a caller that changes one design's padding does not
     * alter any other design's. The values are _18dp left, _8dp top, _8dp right and _16dp bottom,
     * the same for every variant.
     */
    private fun createPadding(res: Resources): RectF {
        return RectF(
            res.getDimensionDp(R.dimen._18dp),
            res.getDimensionDp(R.dimen._8dp),
            res.getDimensionDp(R.dimen._8dp),
            res.getDimensionDp(R.dimen._16dp)
        )
    }
}
