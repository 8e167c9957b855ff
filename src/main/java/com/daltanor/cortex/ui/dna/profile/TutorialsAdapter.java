/*
 * Turns a list of OOBE cards into tutorial rows for a RecyclerView and binds each row to one of
 * three layouts. update keeps at most one card for each of seven known ids, in a fixed order. Each
 * kept card is wrapped in a full-row or half-row item with its styling, and the whole list is
 * replaced. getItemViewType reports each item's type, onCreateViewHolder maps that type to a
 * header, full-row or half-row holder, and onBindViewHolder hands the item to that holder's
 * bindView, which casts it to the matching item class. A row click becomes an OOBEPage carrying
 * the card id and goes to the listener from setClickListener, if one is set.
 */
package com.daltanor.cortex.ui.dna.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.cortex.R;
import com.daltanor.cortex.models.ui.DisplayType;
import com.daltanor.cortex.models.ui.OOBECard;
import com.daltanor.cortex.models.ui.OOBEPage;
import com.daltanor.cortex.ui.TileLayoutConfigKt;
import com.daltanor.cortex.utils.StringUtilsKt;
import com.daltanor.cortex.utils.UIUtilsKt;
import com.daltanor.cortex.utils.ViewUtilsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TutorialsAdapter extends RecyclerView.Adapter<TutorialsAdapter.TutorialsViewHolder> {

    /**
     * View type codes that onCreateViewHolder switches on; an item whose getItemType returns any
     * other value makes holder creation throw.
     */
    public static final int ITEM_TYPE_TUTORIALS_HEADER = 0;
    public static final int ITEM_TYPE_FULL_ROW_CARD = 1;
    public static final int ITEM_TYPE_HALF_ROW_CARD = 2;

    public static final Companion Companion = new Companion(null);

    /**
     * Rows in display order, rebuilt in place by update and read by position in getItemCount,
     * getItemViewType and onBindViewHolder.
     */
    private List<TutorialsItem> items = new ArrayList<>();

    /** Lazy layout inflater used to create the view holders. */
    private final Lazy<LayoutInflater> layoutInflaterLazy =
            LazyKt.lazy(() -> LayoutInflater.from(getContext()));

    /**
     * Read when a click happens, not when a row is bound, so a listener set or cleared after
     * binding still takes effect; null makes card clicks do nothing.
     */
    @Nullable
    private TutorialsAdapterListener clickListener;

    @NonNull
    private final Context context;

    /**
     * Receives a new OOBEPage holding the card id for each tapped full-row or half-row card;
     * header rows get no click handler.
     */
    public interface TutorialsAdapterListener {
        void onTutorialCardClicked(@NonNull OOBEPage page);
    }

    public TutorialsAdapter(@NonNull Context context) {
        this.context = context;
    }

    @Nullable
    public final TutorialsAdapterListener getClickListener() {
        return clickListener;
    }

    public final void setClickListener(@Nullable TutorialsAdapterListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    public final Context getContext() {
        return context;
    }

    @Override
    public int getItemViewType(int position) {
        // getOrNull yields null for a position outside the list, so such a position reports the
        // header type instead of throwing.
        TutorialsItem item = CollectionsKt.getOrNull(items, position);
        return item != null ? item.getItemType() : ITEM_TYPE_TUTORIALS_HEADER;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void update(@NonNull List<OOBECard> oobeCards) {
        // The list is rebuilt from scratch on every call, so cards missing from this call
        // disappear from the adapter.
        items.clear();

        // Each block below filters by one id, maps the matches to a styled item and keeps only the
        // first, so duplicates are dropped and ids not named here are never shown. The output
        // order comes from these blocks, not from the input: [p2p_card, silver_card, silver_card,
        // other] yields [silver full row, p2p half row]. An empty input leaves the list empty.
        List<OOBECard> instantGamesCards = CollectionsKt.filter(
                oobeCards,
                oobeCard -> Intrinsics.areEqual(oobeCard.getId(), "instant_games_card")
        );
        List<TutorialsItem> instantGamesUIItems = CollectionsKt.map(
                instantGamesCards,
                oobeCard -> new TutorialsFullRowItem(
                        oobeCard,
                        R.drawable.bg_instant_games_card,
                        context.getColor(R.color.black),
                        /*showSilverIcon =*/false,
                        /*showContentText =*/false,
                        /*showGradientText =*/false
                )
        );
        TutorialsItem instantGamesUIItem = CollectionsKt.firstOrNull(instantGamesUIItems);
        if (instantGamesUIItem != null) items.add(instantGamesUIItem);

        List<OOBECard> silverCards = CollectionsKt.filter(oobeCards, oobeCard ->
                Intrinsics.areEqual(oobeCard.getId(), "silver_card"));
        List<TutorialsItem> silverUIItems = CollectionsKt.map(
                silverCards,
                oobeCard -> new TutorialsFullRowItem(
                        oobeCard,
                        R.drawable.bg_tutorial_silver,
                        context.getColor(R.color.black),
                        /*showSilverIcon =*/true,
                        /*showContentText =*/true,
                        /*showGradientText =*/false
                )
        );
        TutorialsItem silverUIItem = CollectionsKt.firstOrNull(silverUIItems);
        if (silverUIItem != null) items.add(silverUIItem);

        List<OOBECard> achievementCards = CollectionsKt.filter(oobeCards, oobeCard ->
                Intrinsics.areEqual(oobeCard.getId(), "achievement_card"));
        List<TutorialsItem> achievementUIItems = CollectionsKt.map(
                achievementCards,
                oobeCard -> new TutorialsFullRowItem(
                        oobeCard,
                        R.drawable.bg_tutorial_achievements,
                        context.getColor(R.color.white),
                        /*showSilverIcon =*/false,
                        /*showContentText =*/false,
                        /*showGradientText =*/false
                )
        );
        TutorialsItem achievementUIItem = CollectionsKt.firstOrNull(achievementUIItems);
        if (achievementUIItem != null) items.add(achievementUIItem);

        List<OOBECard> p2pCards = CollectionsKt.filter(oobeCards, oobeCard ->
                Intrinsics.areEqual(oobeCard.getId(), "p2p_card"));
        // Half-row items carry only the card; their holder applies no per-card background, color
        // or flags.
        List<TutorialsItem> p2pUIItems = CollectionsKt.map(
                p2pCards,
                oobeCard -> new TutorialsHalfRowItem(oobeCard)
        );
        TutorialsItem p2pUIItem = CollectionsKt.firstOrNull(p2pUIItems);
        if (p2pUIItem != null) items.add(p2pUIItem);

        List<OOBECard> discoveryCards = CollectionsKt.filter(oobeCards, oobeCard ->
                Intrinsics.areEqual(oobeCard.getId(), "discovery_card"));
        List<TutorialsItem> discoveryUIItems = CollectionsKt.map(
                discoveryCards,
                oobeCard -> new TutorialsHalfRowItem(oobeCard)
        );
        TutorialsItem discoveryUIItem = CollectionsKt.firstOrNull(discoveryUIItems);
        if (discoveryUIItem != null) items.add(discoveryUIItem);

        List<OOBECard> analyzerCards = CollectionsKt.filter(oobeCards, oobeCard ->
                Intrinsics.areEqual(oobeCard.getId(), "analyzer_card_v2"));
        // This is the only card that sets showGradientText, so only it has its first message line
        // drawn with a gradient by TutorialsFullRowViewHolder.
        List<TutorialsItem> analyzerUIItems = CollectionsKt.map(
                analyzerCards,
                oobeCard -> new TutorialsFullRowItem(
                        oobeCard,
                        R.drawable.bg_tutorial_analyzer,
                        context.getColor(R.color.white),
                        /*showSilverIcon =*/false,
                        /*showContentText =*/true,
                        /*showGradientText =*/true
                )
        );
        TutorialsItem analyzerUIItem = CollectionsKt.firstOrNull(analyzerUIItems);
        if (analyzerUIItem != null) items.add(analyzerUIItem);

        List<OOBECard> seldaRelCards = CollectionsKt.filter(oobeCards, oobeCard ->
                Intrinsics.areEqual(oobeCard.getId(), "gaming_mode_card"));
        List<TutorialsItem> seldaRelUIItems = CollectionsKt.map(
                seldaRelCards,
                oobeCard -> new TutorialsHalfRowItem(oobeCard)
        );
        TutorialsItem seldaRelUIItem = CollectionsKt.firstOrNull(seldaRelUIItems);
        if (seldaRelUIItem != null) items.add(seldaRelUIItem);

        // A whole-list refresh, because the rebuild can change any number of rows and their view
        // types.
        notifyDataSetChanged();
    }

    @Override
    public TutorialsViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (viewType) {
            case ITEM_TYPE_TUTORIALS_HEADER:
                return new TutorialsHeaderViewHolder(getLayoutInflater(), parent);
            case ITEM_TYPE_FULL_ROW_CARD:
                return new TutorialsFullRowViewHolder(getLayoutInflater(), parent);
            case ITEM_TYPE_HALF_ROW_CARD:
                return new TutorialsHalfRowViewHolder(getLayoutInflater(), parent);
            default:
                throw new UnsupportedOperationException("viewType " + viewType
                        + " not implemented");
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull TutorialsViewHolder holder, int position) {
        // The holder casts the item to the class that its view type implies, so an item whose
        // getItemType disagrees with its class fails with a ClassCastException.
        TutorialsItem item = items.get(position);
        holder.bindView(item, position);
    }

    @NonNull
    private LayoutInflater getLayoutInflater() {
        return layoutInflaterLazy.getValue();
    }

    /**
     * Common base so the adapter can bind any kind of row through bindView without knowing which
     * kind it is.
     */
    public abstract static class TutorialsViewHolder extends RecyclerView.ViewHolder {

        public TutorialsViewHolder(@NonNull final View view) {
            super(view);
        }

        public abstract void bindView(@NonNull TutorialsItem item, int position);

    }

    /**
     * Not static, so holders can reach the adapter's context and its click listener.
     */
    public final class TutorialsHeaderViewHolder extends TutorialsViewHolder {

        /**
         * Each view is looked up on first access and then reused across all binds of this holder.
         */
        @NonNull
        private final Lazy<TextView> headerTitleLine1Lazy = LazyKt.lazy(
                () -> itemView.findViewById(R.id.tv_tutorial_header_title_line1));
        @NonNull
        private final Lazy<TextView> headerTitleLine2Lazy = LazyKt.lazy(
                () -> itemView.findViewById(R.id.tv_tutorial_header_title_line2));

        public TutorialsHeaderViewHolder(@NonNull final LayoutInflater inflater,
                                         @NonNull final ViewGroup parent) {
            super(inflateItemView(inflater, parent, R.layout.adapter_tutorial_header));
        }

        @SuppressLint("WrongConstant")
        @Override
        public void bindView(@NonNull TutorialsItem item, int position) {
            // The item is ignored; the header only positions its second title line relative to the
            // first through the shared helper.
            ViewUtilsKt.positionRobotoMagazineTitleBelow(
                    getHeaderTitleLine2(),
                    getHeaderTitleLine1()
            );
        }

        private TextView getHeaderTitleLine1() {
            return headerTitleLine1Lazy.getValue();
        }

        private TextView getHeaderTitleLine2() {
            return headerTitleLine2Lazy.getValue();
        }

    }

    public final class TutorialsFullRowViewHolder extends TutorialsViewHolder {

        /**
         * The Hero tile size is read once, when the holder is built; its height scales the message
         * text on every bind.
         */
        @NonNull
        private final Size tileSize = TileLayoutConfigKt.getTileSize(DisplayType.Hero, getContext());

        @NonNull
        private final Lazy<ConstraintLayout> clContainerLazy = LazyKt.lazy(
                () -> itemView.findViewById(R.id.cl_container));
        @NonNull
        private final Lazy<ImageView> ivSilverLazy = LazyKt.lazy(
                () -> itemView.findViewById(R.id.iv_silver_icon));
        @NonNull
        private final Lazy<LinearLayout> llContentLazy = LazyKt.lazy(
                () -> itemView.findViewById(R.id.ll_content));
        @NonNull
        private final Lazy<TextView> tvContextText1Lazy = LazyKt.lazy(
                () -> itemView.findViewById(R.id.tv_content_text_1));
        @NonNull
        private final Lazy<TextView> tvContextText2Lazy = LazyKt.lazy(
                () -> itemView.findViewById(R.id.tv_content_text_2));
        @NonNull
        private final Lazy<TextView> tvTitleLazy = LazyKt.lazy(
                () -> itemView.findViewById(R.id.tv_title));

        public TutorialsFullRowViewHolder(@NonNull final LayoutInflater inflater,
                                          @NonNull final ViewGroup parent) {
            super(inflateItemView(inflater, parent, R.layout.adapter_tutorial_full_row));
        }

        @SuppressLint("WrongConstant")
        @Override
        public void bindView(@NonNull TutorialsItem item, int position) {
            // The cast relies on getItemViewType having returned the full-row type for this
            // position.
            TutorialsFullRowItem fullRowItem = (TutorialsFullRowItem) item;

            // The background comes from the item's drawable resource, so a recycled holder takes
            // on the new card's look.
            getClContainer().setBackground(getContext().getDrawable(
                    fullRowItem.getBackgroundImage()
            ));

            // Both branches set visibility explicitly; a single branch would leave a recycled
            // holder showing the previous card's icon or content state.
            if (fullRowItem.getShowSilverIcon()) {
                ViewUtilsKt.visible(getIvSilver());
            } else {
                ViewUtilsKt.gone(getIvSilver());
            }

            if (fullRowItem.getShowContentText()) {
                ViewUtilsKt.visible(getLlContent());
            } else {
                ViewUtilsKt.gone(getLlContent());
            }

            // The gradient path renders messageLine1 as HTML using the two analyzer colors instead
            // of the item's content color. The plain path sets the content color, strips the HTML
            // and shows an empty string when the line is null.
            if (fullRowItem.getShowGradientText()) {
                UIUtilsKt.setHtmlWithGradientColorViaWidth(
                        getTvContextText1(),
                        fullRowItem.getOobeCard().getMessageLine1(),
                        8,
                        UIUtilsKt.getColorCompat(getContext(),
                                R.color.tutorials_analyzer_card_textcolor2),
                        UIUtilsKt.getColorCompat(getContext(),
                                R.color.tutorials_analyzer_card_textcolor1)
                );
            } else {
                getTvContextText1().setTextColor(fullRowItem.getContentTextColor());
                String messageLine1 = fullRowItem.getOobeCard().getMessageLine1();
                String plainLine1 = messageLine1 != null ? StringUtilsKt.fromHtmlToPlain(messageLine1) : null;
                getTvContextText1().setText(plainLine1 != null ? plainLine1 : "");
            }

            getTvContextText2().setTextColor(fullRowItem.getContentTextColor());
            String messageLine2 = fullRowItem.getOobeCard().getMessageLine2();
            String plainLine2 = messageLine2 != null ? StringUtilsKt.fromHtmlToPlain(messageLine2) : null;
            getTvContextText2().setText(plainLine2 != null ? plainLine2 : "");

            // The title falls back to the main title when altTitle is null or empty; for example,
            // an altTitle of "" has length 0, so getTitle() is shown.
            String altTitle = fullRowItem.getOobeCard().getAltTitle();
            getTvTitle().setText(
                    (altTitle != null ? altTitle.length() : 0) > 0 ?
                            fullRowItem.getOobeCard().getAltTitle() :
                            fullRowItem.getOobeCard().getTitle()
            );

            // Both lines are sized against the tile height with separate scale resources, after
            // their text has been set.
            float tileHeight = tileSize.getHeight();
            ViewUtilsKt.scaleTextSize(getTvContextText1(),
                    R.dimen.card_big_msg_line1_font_scale, tileHeight);
            ViewUtilsKt.scaleTextSize(getTvContextText2(),
                    R.dimen.card_big_msg_line2_font_scale, tileHeight);

            // The listener is replaced on every bind, so a recycled container reports the card it
            // currently shows.
            getClContainer().setOnClickListener(v -> {
                OOBECard clicked = ((TutorialsFullRowItem) item).getOobeCard();
                TutorialsAdapterListener listener = TutorialsAdapter.this.clickListener;
                if (listener != null) {
                    listener.onTutorialCardClicked(new OOBEPage(clicked.getId()));
                }
            });
        }

        @NonNull
        private ConstraintLayout getClContainer() {
            return clContainerLazy.getValue();
        }

        @NonNull
        private ImageView getIvSilver() {
            return ivSilverLazy.getValue();
        }

        @NonNull
        private LinearLayout getLlContent() {
            return llContentLazy.getValue();
        }

        @NonNull
        private TextView getTvContextText1() {
            return tvContextText1Lazy.getValue();
        }

        @NonNull
        private TextView getTvContextText2() {
            return tvContextText2Lazy.getValue();
        }

        @NonNull
        private TextView getTvTitle() {
            return tvTitleLazy.getValue();
        }

    }

    public final class TutorialsHalfRowViewHolder extends TutorialsViewHolder {

        /**
         * The Banner tile size is read once per holder; its height drives the small-card font
         * scales on every bind.
         */
        @NonNull
        private final Size tileSize = TileLayoutConfigKt.getTileSize(DisplayType.Banner, getContext());

        private boolean hasMeasuredTextSize = false;

        @NonNull
        private final Lazy<TextView> tvContextText1Lazy = LazyKt.lazy(
                () -> itemView.findViewById(R.id.tv_content_1));
        @NonNull
        private final Lazy<TextView> tvContextText2Lazy = LazyKt.lazy(
                () -> itemView.findViewById(R.id.tv_content_2));
        @NonNull
        private final Lazy<TextView> tvTitleLazy = LazyKt.lazy(
                () -> itemView.findViewById(R.id.tv_title));
        @NonNull
        private final Lazy<ViewGroup> llCardContentLazy = LazyKt.lazy(
                () -> itemView.findViewById(R.id.ll_card_content));

        public TutorialsHalfRowViewHolder(@NonNull final LayoutInflater inflater,
                                          @NonNull final ViewGroup parent) {
            super(inflateItemView(inflater, parent, R.layout.adapter_tutorial_half_row));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bindView(@NonNull TutorialsItem item, int position) {
            // The cast relies on getItemViewType having returned the half-row type for this
            // position.
            OOBECard oobeCard = ((TutorialsHalfRowItem) item).getOobeCard();

            String messageLine1 = oobeCard.getMessageLine1();
            String plainLine1 = messageLine1 != null ? StringUtilsKt.fromHtmlToPlain(messageLine1) : null;
            getTvContextText1().setText(plainLine1 != null ? plainLine1 : "");
            String messageLine2 = oobeCard.getMessageLine2();
            getTvContextText2().setText(messageLine2 != null ? messageLine2.replace("<br>", " ") : null);

            float tileHeight = tileSize.getHeight();
            ViewUtilsKt.scaleTextSize(getTvContextText1(),
                    R.dimen.card_small_msg_line1_font_scale, tileHeight);
            ViewUtilsKt.scaleTextSize(getTvContextText2(),
                    R.dimen.card_small_msg_line2_font_scale, tileHeight);

            ViewUtilsKt.positionRobotoMagazineTextBelow(getTvContextText2(), getTvContextText1());

            // Same title rule as the full row: a non-empty altTitle wins, otherwise the main title
            // is shown.
            String altTitle = oobeCard.getAltTitle();
            getTvTitle().setText(
                    (altTitle != null ? altTitle.length() : 0) > 0 ?
                            oobeCard.getAltTitle() :
                            oobeCard.getTitle()
            );

            // Clicks are taken on the card content group rather than the whole item view, and the
            // handler is reset on each bind as in the full row.
            getLlCardContent().setOnClickListener(v -> {
                OOBECard clicked = ((TutorialsHalfRowItem) item).getOobeCard();
                TutorialsAdapterListener listener = TutorialsAdapter.this.clickListener;
                if (listener != null) {
                    listener.onTutorialCardClicked(new OOBEPage(clicked.getId()));
                }
            });
        }

        @NonNull
        private ViewGroup getLlCardContent() {
            return llCardContentLazy.getValue();
        }

        @NonNull
        private TextView getTvContextText1() {
            return tvContextText1Lazy.getValue();
        }

        @NonNull
        private TextView getTvContextText2() {
            return tvContextText2Lazy.getValue();
        }

        @NonNull
        private TextView getTvTitle() {
            return tvTitleLazy.getValue();
        }

    }

    /**
     * Holds no state or members; the public constructor takes a marker argument and only delegates
     * to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds item views itself; passing parent still
     * gives the layout's root the parent's layout params.
     */
    private static View inflateItemView(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup parent, int layoutId) {
        return inflater.inflate(layoutId, parent, false /*attachToRoot*/);
    }

}
