/*
 * Epoxy model for a Rewards leaderboard row that adds change tracking and bind callbacks on top of
 * RewardsLeaderboardModel. Setters call onMutation before storing the rankings or the click
 * listener. addTo registers the model for debug validation, and the pre-bind and post-bind hooks
 * then check that its state still matches what was added. equals and hashCode feed both that check
 * and Epoxy's diffing, so they must cover every bound property.
 */
package com.daltanor.cortex.ui.rewards;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.daltanor.cortex.ui.leaderboard.LeaderboardNormalItem;

import java.util.List;

public class RewardsLeaderboardItemModel extends RewardsLeaderboardModel implements GeneratedModel<RewardsLeaderboardModel.RewardsLeaderboardHolder>, RewardsLeaderboardItemModelBuilder {
    /**
     * Bind callback run from handlePostBind; equals and hashCode count only whether it is present.
     */
    private OnModelBoundListener<RewardsLeaderboardItemModel, RewardsLeaderboardModel.RewardsLeaderboardHolder> onBindListener;
    private OnModelUnboundListener<RewardsLeaderboardItemModel, RewardsLeaderboardModel.RewardsLeaderboardHolder> onUnbindListener;
    private OnModelVisibilityChangedListener<RewardsLeaderboardItemModel, RewardsLeaderboardModel.RewardsLeaderboardHolder> onVisibilityChangedListener;
    private OnModelVisibilityStateChangedListener<RewardsLeaderboardItemModel, RewardsLeaderboardModel.RewardsLeaderboardHolder> onVisibilityStateChangedListener;

    /**
     * The superclass unbind runs first, then the optional unbind callback gets this model and the
     * same holder.
     */
    @Override
    public void unbind(RewardsLeaderboardModel.RewardsLeaderboardHolder rewardsLeaderboardHolder) {
        super.unbind(rewardsLeaderboardHolder);
        OnModelUnboundListener<RewardsLeaderboardItemModel, RewardsLeaderboardModel.RewardsLeaderboardHolder> listener = this.onUnbindListener;
        if (listener != null) {
            listener.onModelUnbound(this, rewardsLeaderboardHolder);
        }
    }

    /**
     * Narrows the return type to this class so id can be chained with the other setters.
     */
    @Override
    public RewardsLeaderboardItemModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Prints the rankings and the click listener, then appends the superclass description.
     */
    @Override
    public String toString() {
        return "SilverLeaderboardItemModel_{leaderboardItems=" + getRankings() + ", onClickListener=" + getClickListener() + "}" + super.toString();
    }

    @Override
    protected RewardsLeaderboardModel.RewardsLeaderboardHolder createNewHolder(ViewParent viewParent) {
        return new RewardsLeaderboardModel.RewardsLeaderboardHolder();
    }

    /**
     * The bind callback runs before the consistency check, so a callback that changes rankings or
     * the click listener is caught at this position.
     */
    @Override
    public void handlePostBind(RewardsLeaderboardModel.RewardsLeaderboardHolder rewardsLeaderboardHolder, int position) {
        OnModelBoundListener<RewardsLeaderboardItemModel, RewardsLeaderboardModel.RewardsLeaderboardHolder> listener = this.onBindListener;
        if (listener != null) {
            listener.onModelBound(this, rewardsLeaderboardHolder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public RewardsLeaderboardItemModel id(@Nullable CharSequence charSequence) {
        super.id(charSequence);
        return this;
    }

    /**
     * onMutation comes before the update, so under debug validation, changing a model already
     * added to a controller is rejected instead of silently altering its stored state.
     */
    @Override
    public RewardsLeaderboardItemModel setClickListener(View.OnClickListener onClickListener) {
        onMutation();
        super.updateClickListener(onClickListener);
        return this;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, RewardsLeaderboardModel.RewardsLeaderboardHolder rewardsLeaderboardHolder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    // Listeners are compared only by presence, not by identity.
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RewardsLeaderboardItemModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        RewardsLeaderboardItemModel rewardsLeaderboardItemModel = (RewardsLeaderboardItemModel) obj;
        if ((this.onBindListener == null) != (rewardsLeaderboardItemModel.onBindListener == null)) {
            return false;
        }
        if ((this.onUnbindListener == null) != (rewardsLeaderboardItemModel.onUnbindListener == null)) {
            return false;
        }
        if ((this.onVisibilityChangedListener == null) != (rewardsLeaderboardItemModel.onVisibilityChangedListener == null)) {
            return false;
        }
        if ((this.onVisibilityStateChangedListener == null) != (rewardsLeaderboardItemModel.onVisibilityStateChangedListener == null)) {
            return false;
        }
        // Rankings are the only property compared by value, using the list's own equals, so two
        // models with equal ranking lists but different click listeners count as equal.
        if (getRankings() == null ? rewardsLeaderboardItemModel.getRankings() != null : !getRankings().equals(rewardsLeaderboardItemModel.getRankings())) {
            return false;
        }
        return (getClickListener() == null) == (rewardsLeaderboardItemModel.getClickListener() == null);
    }

    /**
     * Validation is registered after the superclass add, against the state the model has at that
     * moment.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Mirrors equals term by term: rankings contribute their own hash, and each callback
     * contributes 1 or 0. If every term is zero except a present click listener, the result is
     * super.hashCode() times 31 to the sixth power plus 1, wrapping on int overflow.
     */
    @Override
    public int hashCode() {
        return (((((((((((super.hashCode() * 31) + (this.onBindListener != null ? 1 : 0)) * 31) + (this.onUnbindListener != null ? 1 : 0)) * 31) + (this.onVisibilityChangedListener != null ? 1 : 0)) * 31) + (this.onVisibilityStateChangedListener != null ? 1 : 0)) * 31) + (getRankings() != null ? getRankings().hashCode() : 0)) * 31) + (getClickListener() != null ? 1 : 0);
    }

    /**
     * Same order as setClickListener: the mutation check first, then the superclass update.
     */
    @Override
    public RewardsLeaderboardItemModel setRankings(List<LeaderboardNormalItem> rankings) {
        onMutation();
        super.updateRankings(rankings);
        return this;
    }
}
