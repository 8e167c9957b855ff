/*
 * Shows a full-screen dialog where daily quest cards are swiped through as a stack, with a second,
 * single-card stack laid over a rarity background for the current card. When a card appears on the
 * top stack and neither the overlay nor flip-all mode is active, a delayed fade-in copies that
 * card into the single stack, shows its rarity, and pages the top stack forward. Swiping the
 * overlay card hides it and unlocks the top stack. The flags hasLastCardDisappeared, isAutoAppear
 * and shakeAnimationShowed coordinate the two listeners, while two main-thread handlers hold the
 * delayed steps. Once the last input card leaves either stack, or 500 ms after start in flip-all
 * mode, Go buttons and the close button are revealed.
 */
package com.daltanor.cortex.ui.achieve.dqc

import android.animation.Animator
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.models.ui.DailyQuestCard
import com.daltanor.cortex.ui.achieve.DQCCardView
import com.daltanor.cortex.ui.base.BaseAnimatorListener
import com.daltanor.cortex.ui.base.BaseFullScreenDialogFragment
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.utils.clearQueue
import com.daltanor.cortex.utils.fadeInAnimator
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.setSafeOnClickListener
import com.daltanor.cortex.utils.visible
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeableMethod
import timber.log.Timber
import javax.inject.Inject

/**
 * Both adapters register this fragment as their card listener, so a Go tap on either stack reaches
 * onGoClick.
 */
class FlipDQCFragment : BaseFullScreenDialogFragment(), DQCCardView.DQCCardViewListener {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * The factory is injected in onAttach, so the view model must not be touched before that.
     */
    private val viewModel: FlipDQCViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * The view lookups are lazy and read rootView, so they only work after onCreateView has
     * assigned it.
     */
    private val cardStackView: CardStackView by lazy {
        rootView.findViewById(R.id.card_stack_view)
    }

    private val cardStackViewSingle: CardStackView by lazy {
        rootView.findViewById(R.id.card_stack_view_single)
    }

    private val tvDQCRarity: TextView by lazy {
        rootView.findViewById(R.id.tv_dqc_flip_rarity)
    }

    private val layoutBackground: ConstraintLayout by lazy {
        rootView.findViewById(R.id.layout_dqc_background)
    }

    private val ivBackground: ImageView by lazy {
        rootView.findViewById(R.id.iv_dqc_background)
    }

    private val btnClose: Button by lazy {
        rootView.findViewById(R.id.btn_flip_close)
    }

    /**
     * Lazy creation means cardStackListener, declared further down, is already initialized and a
     * context is attached when the manager is first built.
     */
    private val managerStackTop by lazy {
        CardStackLayoutManager(requireContext(), cardStackListener)
    }

    private val managerStackSingle by lazy {
        CardStackLayoutManager(requireContext(), cardStackSingleListener)
    }

    /**
     * Starts with the full input list; paginateCardList later replaces this list with shifted
     * copies.
     */
    private val adapter: CardStackAdapter by lazy {
        CardStackAdapter(dailyQuestCardList, false)
            .also { adapter -> adapter.setListener(this) }
    }

    /**
     * Holds the single card copied in by the fade-in start callback; it is empty until the first
     * fade-in.
     */
    private val adapterSingle: CardStackAdapter by lazy {
        CardStackAdapter(emptyList(), false)
            .also { adapter -> adapter.setListener(this) }
    }

    /**
     * Missing arguments or a missing key give an empty list.
     */
    private val dailyQuestCardList: List<DailyQuestCard> by lazy {
        arguments?.getParcelableArrayList(EXTRA_DAILY_QUEST_CARDS) ?: emptyList()
    }

    private val isFlipAll: Boolean by lazy {
        arguments?.getBoolean(EXTRA_IS_FLIP_ALL, false) ?: false
    }

    /**
     * localHandler holds pending fade-ins and is cleared whenever the top card is dragged;
     * resetHandler holds post-swipe resets and the final reveal, which dragging does not cancel.
     */
    private val localHandler = Handler(Looper.getMainLooper())
    private val resetHandler = Handler(Looper.getMainLooper())
    /**
     * Keeps the latest fade-in animator so drags, the final reveal and view destruction can cancel
     * it.
     */
    private var layoutBackgroundAnimator: Animator? = null
    /**
     * Set once the last input card has left a stack; it stops later fade-ins and keeps
     * onLastCardDisappeared from running twice.
     */
    private var hasLastCardDisappeared = false
    /**
     * True while the overlay shows a card; it stops the top stack from scheduling a second fade-in
     * when paging brings a new card up.
     */
    private var isAutoAppear = false
    /**
     * Limits the shake to the first fade-in that ends without being cancelled.
     */
    private var shakeAnimationShowed = false

    private lateinit var rootView: ConstraintLayout

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before any later
        // lifecycle callback uses them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_DailyQuestCards)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Stored because every lazy view lookup reads it.
        rootView = inflater.inflate(R.layout.fragment_flip_dqc, container, false)
            as ConstraintLayout
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the fade-in and calls clearQueue on both handlers, whose posted steps would
        // otherwise reach views after destruction.
        layoutBackgroundAnimator?.cancel()
        localHandler.clearQueue()
        resetHandler.clearQueue()
    }

    override fun onDismiss(dialog: DialogInterface) {
        viewModel.onDismiss()
        super.onDismiss(dialog)
    }

    /**
     * The deep link opens only when the host is MainActivity; dismissing with state loss allowed
     * lets this run even after state has been saved.
     */
    override fun onGoClick(deeplink: String) {
        (activity as? MainActivity)?.openDeepLink(deeplink)
        analyticsManager.eventActionDQCCardGoTap()
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initialize()
    }

    /**
     * Runs when a top-stack card appears. The start callback locks the top stack, fills the
     * overlay and pages the top stack past the copied card; the end callback unlocks it again and
     * may shake the overlay.
     */
    private fun fadeInBackgroundAndCurrentCard(
        dqcCard: DailyQuestCard,
        startDelay: Long? = null
    ) {

        val animator = layoutBackground.fadeInAnimator().apply {
            if (startDelay != null) {
                this.startDelay = startDelay
            }
            addListener(object : BaseAnimatorListener() {

                // Per-animator flag: an Android Animator calls onAnimationEnd after
                // onAnimationCancel, so this is how the end callback tells a cancel from a normal
                // finish.
                private var isCanceled = false

                override fun onAnimationStart(animator: Animator) {
                    // Stops the user swiping cards underneath while the overlay fades in.
                    managerStackTop.setSwipeableMethod(SwipeableMethod.None)
                    tvDQCRarity.setText(dqcCard.rarity.nameRes)
                    ivBackground.setImageResource(dqcCard.rarity.backgroundRes)
                    adapterSingle.setCardList(listOf(dqcCard))
                    cardStackViewSingle.visible()
                    // Set before paginateCardList, so the card that paging brings to the top does
                    // not schedule another fade-in.
                    isAutoAppear = true
                    paginateCardList()
                }

                override fun onAnimationCancel(animator: Animator) {
                    isCanceled = true
                }

                override fun onAnimationEnd(animator: Animator) {
                    // Swiping is restored even after a cancel, but the shake only follows a
                    // completed first fade-in.
                    managerStackTop.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                    if (!isCanceled && !shakeAnimationShowed) {
                        shakeAnimationShowed = true
                        shakeAnimation()
                    }
                }
            })
        }

        animator.start()
        layoutBackgroundAnimator = animator
    }

    private val cardStackSingleListener = object : CardStackListener {
        override fun onCardRewound() {
            Timber.d("Single: onCardRewound")
        }

        override fun onCardCanceled() {
            Timber.d("Single: onCardCanceled")
            // A drag that snaps back restores the fully opaque background.
            layoutBackground.alpha = 1f
        }

        override fun onCardDragging(direction: Direction, ratio: Float) {
            // The background fades as the card is dragged: ratio 0.3 gives alpha 0.7. Cancelling
            // the fade-in keeps it from overwriting this alpha.
            layoutBackground.alpha = 1f - ratio
            layoutBackgroundAnimator?.cancel()
        }

        override fun onCardAppeared(view: View, position: Int) {
            Timber.d("Single: onCardAppeared")
        }

        override fun onCardDisappeared(view: View, position: Int) {
            Timber.d("Single: onCardDisappeared")

            layoutBackground.gone()
            managerStackTop.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
            // After 200 ms, the overlay is hidden and isAutoAppear is cleared, so the next top
            // card may fade in again.
            resetHandler.postDelayed({
                cardStackViewSingle.gone()
                isAutoAppear = false
                // With input [A, B, C], swiping C off the overlay triggers the final reveal.
                if (!hasLastCardDisappeared &&
                    adapterSingle.dailyQuestCards.first().id == dailyQuestCardList.last().id
                ) {
                    hasLastCardDisappeared = true
                    onLastCardDisappeared()
                }
                // Rebinds the top stack after the overlay is gone.
                adapter.notifyDataSetChanged()
            }, 200)

            // Reports a 1-based position in the input list: for B in [A, B, C] it is 1 + 1 = 2,
            // and an id that is not found gives 0.
            analyticsManager.eventActionDQCCardSwipe(
                dailyQuestCardList.indexOfFirst {
                    it.id == adapterSingle.dailyQuestCards.first().id
                } + 1
            )
        }

        override fun onCardSwiped(direction: Direction) {
            Timber.d("Single: onCardSwiped")
        }
    }

    private val cardStackListener = object : CardStackListener {
        override fun onCardRewound() {
            Timber.d("onCardRewound")
        }

        override fun onCardCanceled() {}

        override fun onCardDragging(direction: Direction, ratio: Float) {
            // Dragging the top card drops any pending fade-in and stops a running one, so a quick
            // swipe does not bring up the overlay.
            localHandler.clearQueue()
            layoutBackgroundAnimator?.cancel()
        }

        override fun onCardAppeared(view: View, position: Int) {
            Timber.d("onCardAppeared: position=$position")
            // After the last card, cards that appear get no overlay and the background stays
            // hidden.
            if (hasLastCardDisappeared) {
                Timber.d("onCardAppeared: No need to animate")
                layoutBackground.gone()
                return
            }

            // Schedules a fade-in 200 ms later for the card at this position, unless the overlay
            // is already active or flip-all mode is on.
            if (!isAutoAppear && !isFlipAll) {
                val dqcCard = adapter.dailyQuestCards[position]
                localHandler.postDelayed(
                    { fadeInBackgroundAndCurrentCard(dqcCard) },
                    200
                )
            }
        }

        override fun onCardDisappeared(view: View, position: Int) {
            Timber.d("onCardDisappeared: position=$position")

            // Compares by id, because paging repeats the input cards in the adapter list.
            if (!hasLastCardDisappeared && adapter.dailyQuestCards[position].id ==
                dailyQuestCardList.last().id
            ) {
                hasLastCardDisappeared = true
                onLastCardDisappeared()
            }

            analyticsManager.eventActionDQCCardSwipe(
                dailyQuestCardList.indexOfFirst { it.id == adapter.dailyQuestCards[position].id } + 1
            )
        }

        override fun onCardSwiped(direction: Direction) {
            Timber.d("onCardSwiped")
            // Manual swipes also page the list, keeping the adapter's first item in step with the
            // stack's top.
            paginateCardList()
        }
    }

    private fun initialize() {
        managerStackTop.apply {
            setTranslationInterval(8.0f)
            setScaleInterval(0.95f)
            setSwipeThreshold(0.2f)
            setMaxDegree(20.0f)
            setDirections(Direction.HORIZONTAL)
            setCanScrollHorizontal(true)
            setCanScrollVertical(true)
            setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
            setStackFrom(StackFrom.Top)
            // At most five cards are drawn, so three input cards show three.
            setVisibleCount(minOf(dailyQuestCardList.size, 5))
        }

        cardStackView.layoutManager = managerStackTop
        cardStackView.adapter = adapter
        (cardStackView.itemAnimator as? DefaultItemAnimator)?.apply {
            // Turning off change animations stops notifyDataSetChanged and diff updates from
            // cross-fading cards.
            supportsChangeAnimations = false
        }

        // The overlay uses the same swipe feel but sets no stacking origin or visible count.
        managerStackSingle.apply {
            setTranslationInterval(8.0f)
            setScaleInterval(0.95f)
            setSwipeThreshold(0.2f)
            setMaxDegree(20.0f)
            setDirections(Direction.HORIZONTAL)
            setCanScrollHorizontal(true)
            setCanScrollVertical(true)
            setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }

        cardStackViewSingle.layoutManager = managerStackSingle
        cardStackViewSingle.adapter = adapterSingle
        (cardStackViewSingle.itemAnimator as? DefaultItemAnimator)?.apply {
            supportsChangeAnimations = false
        }

        // Flip-all mode skips the per-card overlay and reveals the Go buttons and close button
        // after 500 ms.
        if (isFlipAll) {
            resetHandler.postDelayed({
                hasLastCardDisappeared = true
                onLastCardDisappeared()
            }, 500)
        }

        // Dismisses, then tells MainActivity, if that is the host, that the cards were closed.
        btnClose.setSafeOnClickListener {
            analyticsManager.eventActionDQCCardClose()
            dismissAllowingStateLoss()
            (activity as? MainActivity)?.onDailyQuestCardsClosed()
        }
    }

    private fun onLastCardDisappeared() {
        Timber.d("onLastCardDisappeared:")
        // Cancels the fade-in, then after 200 ms turns on Go buttons for every card in the top
        // adapter and shows the close button.
        layoutBackgroundAnimator?.cancel()
        resetHandler.postDelayed({
            adapter.setShowGoButton(true)
            adapter.notifyDataSetChanged()
            btnClose.visible()
        }, 200)
    }

    // Drops the top card and appends the full card list again so the stack never runs out
    private fun paginateCardList() {
        val oldList = adapter.dailyQuestCards
        // With [A, B, C], one page gives [B, C, A, B, C] and the next gives [C, A, B, C, A, B, C],
        // so the list grows by size minus one each time.
        val newList = oldList.subList(1, oldList.size) + dailyQuestCardList
        // The diff is computed from both lists before the adapter's list is replaced, and
        // dispatched after, so the notifications match the data the adapter now holds.
        val diffs = DiffUtil.calculateDiff(SpotDiffCallback(oldList, newList))
        adapter.setCardList(newList)
        diffs.dispatchUpdatesTo(adapter)
    }

    private fun shakeAnimation() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_shake)
        // The shake plays on the overlay stack only.
        cardStackViewSingle.startAnimation(animation)
    }

    companion object {

        const val TAG = "FlipDQCFragment"
        const val EXTRA_DAILY_QUEST_CARDS = "EXTRA_DAILY_QUEST_CARDS"
        const val EXTRA_IS_FLIP_ALL = "EXTRA_IS_FLIP_ALL"

        /**
         * Copies the cards into an ArrayList because putParcelableArrayList requires one.
         */
        @JvmStatic
        fun create(
            cards: List<DailyQuestCard>,
            isFlipAll: Boolean
        ) = FlipDQCFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(
                    EXTRA_DAILY_QUEST_CARDS,
                    ArrayList(cards)
                )
                putBoolean(EXTRA_IS_FLIP_ALL, isFlipAll)
            }
        }
    }
}
