/*
 * Feeds a list of daily quest cards to a RecyclerView, one DQCCardView per row. onCreateViewHolder
 * inflates the item layout, and the ViewHolder keeps the card view found inside it.
 * onBindViewHolder then hands that view the card at its position, together with the adapter's
 * go-button flag and listener. Every bind shares the list, the flag and the listener, so a change
 * to any of them shows only on rows bound afterwards. Only setCardList asks the RecyclerView to
 * rebind.
 */
package com.daltanor.cortex.ui.achieve.dqc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.cortex.R;
import com.daltanor.cortex.models.ui.DailyQuestCard;
import com.daltanor.cortex.ui.achieve.DQCCardView;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CardStackAdapter extends RecyclerView.Adapter<CardStackAdapter.ViewHolder> {

    /**
     * May stay null; in that case null is passed to the card view on each bind.
     */
    private DQCCardView.DQCCardViewListener listener;
    private List<DailyQuestCard> dailyQuestCards;
    private boolean isShowGoButton;

    public final static class ViewHolder extends RecyclerView.ViewHolder {
        private DQCCardView dqcCardView;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.dqc_adapter_item);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.dqc_adapter_item)");
            // The cast fails with a ClassCastException if the view with this id in the item layout
            // is not a DQCCardView.
            this.dqcCardView = (DQCCardView) findViewById;
        }

        public final DQCCardView getDqcCardView() {
            return this.dqcCardView;
        }

        public final void setDqcCardView(DQCCardView dqcCardView) {
            Intrinsics.checkNotNullParameter(dqcCardView, "<set-?>");
            this.dqcCardView = dqcCardView;
        }
    }

    public CardStackAdapter(
            List<DailyQuestCard> dailyQuestCards,
            boolean isShowGoButton
    ) {
        Intrinsics.checkNotNullParameter(dailyQuestCards, "dailyQuestCards");
        this.dailyQuestCards = dailyQuestCards;
        this.isShowGoButton = isShowGoButton;
    }

    public final List<DailyQuestCard> getDailyQuestCards() {
        return this.dailyQuestCards;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.dailyQuestCards.size();
    }

    public final DQCCardView.DQCCardViewListener getListener() {
        return this.listener;
    }

    public final boolean isShowGoButton() {
        return this.isShowGoButton;
    }

    public final void setCardList(List<DailyQuestCard> cardList) {
        Intrinsics.checkNotNullParameter(cardList, "cardList");
        this.dailyQuestCards = cardList;
        // The whole list was swapped, so every visible row is rebound at once, with no per-item
        // change animation.
        notifyDataSetChanged();
    }

    public final void setDailyQuestCards(List<DailyQuestCard> dailyQuestCards) {
        Intrinsics.checkNotNullParameter(dailyQuestCards, "<set-?>");
        // Unlike setCardList, this notifies nothing, so rows already on screen keep the old cards
        // until something else triggers a rebind.
        this.dailyQuestCards = dailyQuestCards;
    }

    public final void setListener(DQCCardView.DQCCardViewListener listener) {
        this.listener = listener;
    }

    public final void setShowGoButton(boolean isShowGoButton) {
        // Only the stored flag changes; rows that are already bound keep the old value until they
        // are bound again.
        this.isShowGoButton = isShowGoButton;
    }

    // Default-argument constructor: bit 0 of the mask means no list given, bit 1 no flag given.
    public CardStackAdapter(
            List dailyQuestCards,
            boolean isShowGoButton,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // Example: the no-argument constructor passes mask 3 (binary 11), so both bits are set and
        // the adapter starts with an empty list and the flag false.
        this((mask & 1) != 0 ? CollectionsKt.emptyList() : dailyQuestCards, (mask & 2) != 0 ? false : isShowGoButton);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // getOrNull returns null for a position outside the list, so such a holder is left
        // unchanged instead of throwing.
        DailyQuestCard daily_quest_card = CollectionsKt.getOrNull(this.dailyQuestCards, position);
        if (daily_quest_card != null) {
            holder.getDqcCardView().setDQCCardItem(daily_quest_card, this.isShowGoButton, this.listener);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout params from the item XML are kept.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dqc_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…_dqc_item, parent, false)");
        return new ViewHolder(inflate);
    }

    public CardStackAdapter() {
        this((List) null, false, 3, (DefaultConstructorMarker) null);
    }
}
