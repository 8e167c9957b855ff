/*
 * Epoxy model over TickerModel for a wide ticker banner that adds a fluent builder, optional
 * lifecycle listeners and change checks. discoverTickerItem is the only setter here that calls
 * onMutation. addTo records a hash code that handlePreBind and handlePostBind recheck around
 * binding. equals and hashCode compare the ticker item, label, width and height by value and the
 * listeners by null-ness, so Epoxy's diffing rebinds a rebuilt model only when one of those
 * differs.
 */
package com.daltanor.cortex.ui.discover;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.daltanor.cortex.models.ui.DiscoverTickerItem;

public class TickerWideBannerTileModel extends TickerModel implements GeneratedModel<TickerModel.TickerHolder> {
    /**
     * None of these listeners has a setter in this class; they count in equals and hashCode only
     * by whether they are null.
     */
    private OnModelBoundListener<TickerWideBannerTileModel, TickerModel.TickerHolder> onBindListener;
    private OnModelUnboundListener<TickerWideBannerTileModel, TickerModel.TickerHolder> onUnbindListener;
    private OnModelVisibilityChangedListener<TickerWideBannerTileModel, TickerModel.TickerHolder> onVisibilityStateChangedListener;
    private OnModelVisibilityStateChangedListener<TickerWideBannerTileModel, TickerModel.TickerHolder> onVisibilityChangedListener;

    @Override
    protected TickerModel.TickerHolder createNewHolder(ViewParent viewParent) {
        return new TickerModel.TickerHolder();
    }

    public TickerWideBannerTileModel discoverTickerItem(DiscoverTickerItem discoverTickerItem) {
        // onMutation runs first, so replacing the item after the model has joined a controller is
        // caught before the write.
        onMutation();
        super.setTickerItem(discoverTickerItem);
        return this;
    }

    @Override
    public void handlePostBind(final TickerModel.TickerHolder holder, int previouslyBoundPosition) {
        // The bind listener runs before the validation, so a change it makes to the model fails
        // the check below.
        if (onBindListener != null) {
            onBindListener.onModelBound(this, holder, previouslyBoundPosition);
        }

        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", previouslyBoundPosition);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyHolder, TickerModel.TickerHolder holder, int position) {
        // Compares the current hash with the one taken in addTo, which catches edits made between
        // adding and binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public TickerWideBannerTileModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TickerWideBannerTileModel id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    public TickerWideBannerTileModel title(@Nullable CharSequence title) {
        // Sets the model id from the text; the label that is shown is not touched.
        super.id(title);
        return this;
    }

    @Override
    public void unbind(TickerModel.TickerHolder object) {
        // super.unbind runs first, then the listener receives the holder.
        super.unbind(object);
        if (onUnbindListener != null) {
            onUnbindListener.onModelUnbound(this, object);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TickerWideBannerTileModel)) return false;
        if (!super.equals(o)) return false;
        TickerWideBannerTileModel that = (TickerWideBannerTileModel) o;
        if ((onBindListener == null) != (that.onBindListener == null)) {
            return false;
        }
        if ((onUnbindListener == null) != (that.onUnbindListener == null)) {
            return false;
        }
        if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
            return false;
        }
        if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
            return false;
        }
        // The ticker item is compared with its own equals, and null matches only null.
        if (getTickerItem() != null ? !getTickerItem().equals(that.getTickerItem()) : that.getTickerItem() != null) {
            return false;
        }
        if (getLabel() != null ? !getLabel().equals(that.getLabel()) : that.getLabel() != null) {
            return false;
        }
        // Width and height are objects here, not ints, so they are compared with equals and may be
        // null; two nulls count as equal.
        if (getWidth() != null ? !getWidth().equals(that.getWidth()) : that.getWidth() != null) {
            return false;
        }
        return getHeight() != null ? getHeight().equals(that.getHeight()) : that.getHeight() == null;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The model is added first, then the hash the bind checks compare against is recorded.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public int hashCode() {
        // Mirrors equals so equal models hash alike. Example: with super.hashCode() = 2 and only
        // onBindListener set, the first step gives 31*2+1 = 63 and the second 31*63+0 = 1953.
        int result = super.hashCode();
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (getTickerItem() != null ? getTickerItem().hashCode() : 0);
        result = 31 * result + (getLabel() != null ? getLabel().hashCode() : 0);
        result = 31 * result + (getWidth() != null ? getWidth().hashCode() : 0);
        result = 31 * result + (getHeight() != null ? getHeight().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Listeners are left out; the superclass text follows the closing brace.
        return "TickerWideBannerTileModel_{" +
                "discoverTickerItem=" + getTickerItem() +
                ", title=" + getLabel() +
                ", width=" + getWidth() +
                ", height=" + getHeight() +
                "}" + super.toString();
    }
}
