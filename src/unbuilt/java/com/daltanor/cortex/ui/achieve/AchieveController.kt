/*
 * Builds the achievements list models from the daily banners, reset time, career rows and a debug
 * flag, rebuilding whenever any of these is assigned. The list always starts with three full-width
 * models: the daily banner header with a completed count, the banner list row, and the career
 * header. Career rows follow: eight placeholder stubs while the career list is null, otherwise one
 * model per career, chosen by its access state and progress. Binding the banner row stores its
 * inner RecyclerView in dailyBannersRecyclerView and then tells the listener.
 */
package com.daltanor.cortex.ui.achieve

import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import com.daltanor.cortex.models.api.achievement.AccessState
import com.daltanor.cortex.models.ui.CareerRow
import com.daltanor.cortex.models.ui.DailyBanner
import app.util.formatInt

@Suppress("MagicNumber")
class AchieveController(private val listener: AchieveListener) : EpoxyController() {

    companion object {
        const val DAILY_BANNER_LIST_VIEW_TYPE = 1000

        /**
         * Equals the number of models built ahead of the first career row.
         */
        const val CAREER_ROW_START_OFFSET = 3
        private const val CAREER_STUB_LIST_SIZE = 8

        const val SHOULD_SHOW_CLAIM_INDICATOR = false

        const val SHOULD_SHOW_EMPTY_MARK_FOR_NEW_CAREER = true

    }

    /**
     * Assigning requests a model rebuild; null shows stubs instead of careers.
     */
    var careerList: List<CareerRow>? = null
        set(value) {
            field = value
            requestModelBuild()
        }

    /**
     * Typed as Any; only DailyBanner entries count toward the header's progress.
     */
    var dailyBannerList: List<Any>? = null
        set(value) {
            field = value
            requestModelBuild()
        }

    var dailyResetTime: Long? = null
        set(value) {
            field = value
            requestModelBuild()
        }

    var shouldShowDebugInfo: Boolean = false
        set(value) {
            field = value
            requestModelBuild()
        }

    var dailyBannersRecyclerView: RecyclerView? = null

    override fun buildModels() {
        val banners = dailyBannerList.orEmpty().filterIsInstance<DailyBanner>()

        val dailyCompleted = banners.filter {
            it.banner.achievement.progress.accessState == AccessState.Completed
        }
        val completed = dailyCompleted.count()
        val total = banners.count()
        // With two of five completed, this gives the formatted 2, a space, a left-to-right mark,
        // then the text "/ 5".
        val completedText = "${completed.formatInt()} \u200E/ ${total.formatInt()}"

        // The icons depend only on the banner list being non-null, so an empty list still shows
        // them.
        DailyBannerHeaderModel_()
            .id("daily_banner_header")
            .iconVisible(dailyBannerList != null)
            .timerIconVisible(dailyBannerList != null)
            .dailyProgressText(completedText)
            .endTime(dailyResetTime)
            .listener { listener.onDailyBannerHeaderClicked() }
            .spanSizeOverride { totalSpanSize, _, _ -> totalSpanSize }
            .addTo(this)

        DailyBannerModel_()
            .id("daily_banner_list")
            .listener(listener)
            .onBind { _, viewHolder, _ ->
                dailyBannersRecyclerView = viewHolder.dailyBannersRecyclerView
                // The inner RecyclerView is stored before the listener hears of the bind, so the
                // callback can already use it.
                listener.onDailyBannersBound()
            }
            .spanSizeOverride { totalSpanSize, _, _ -> totalSpanSize }
            .addTo(this)

        CareerRowHeaderModel_()
            .id("career_row_header")
            .spanSizeOverride { totalSpanSize, _, _ -> totalSpanSize }
            .addTo(this)

        if (careerList == null) {
            // Stubs take ids and positions 1 to 8, while the real rows below use career ids and
            // positions starting from 0.
            for (position in 1..CAREER_STUB_LIST_SIZE) {
                // Construct default careerrow stubs when item list is null
                CareerStubModel_()
                    .id(position)
                    .position(position)
                    .addTo(this)
            }
        }

        careerList?.forEachIndexed { position, careerRow ->
            when {
                // Checks run in order, so access state wins over progress: a completed career with
                // zero progress still gets the completed model, and only rows that are neither
                // locked nor completed reach the progress test.
                careerRow.accessState == AccessState.Locked -> {
                    LockedCareerModel_()
                        .id(careerRow.careerId)
                        .position(position)
                        .careerRow(careerRow)
                        .listener(listener)
                        .shouldShowDebugInfo(shouldShowDebugInfo)
                        .addTo(this)
                }
                careerRow.accessState == AccessState.Completed -> {
                    CompletedCareerModel_()
                        .id(careerRow.careerId)
                        .position(position)
                        .careerRow(careerRow)
                        .shouldShowDebugInfo(shouldShowDebugInfo)
                        .listener(listener)
                        .addTo(this)
                }
                // Zero progress marks a career as new; any other value falls through to the
                // started model.
                careerRow.currentProgress == 0 -> {
                    NewCareerModel_()
                        .id(careerRow.careerId)
                        .position(position)
                        .careerRow(careerRow)
                        .shouldShowDebugInfo(shouldShowDebugInfo)
                        .listener(listener)
                        .addTo(this)
                }
                else -> {
                    StartedCareerModel_()
                        .id(careerRow.careerId)
                        .position(position)
                        .careerRow(careerRow)
                        .shouldShowDebugInfo(shouldShowDebugInfo)
                        .listener(listener)
                        .addTo(this)
                }
            }
        }
    }

}
