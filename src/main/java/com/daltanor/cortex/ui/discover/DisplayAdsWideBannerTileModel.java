/*
 * Epoxy model for a wide display-ad banner that adds a fluent builder, optional lifecycle
 * listeners and change checks on top of DisplayAdWideBannerModel. Every builder setter except id
 * and key calls onMutation before it writes, so an edit after the model joins a controller is
 * caught. addTo records the model's hash code through addWithDebugValidation, and handlePreBind
 * and handlePostBind compare against that hash around binding when debug validation is on. equals
 * and hashCode drive Epoxy's diffing, so they decide whether a rebuilt model causes a rebind.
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
import com.daltanor.cortex.models.DisplayAd;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public class DisplayAdsWideBannerTileModel extends DisplayAdWideBannerModel implements GeneratedModel<DisplayAdWideBannerModel.WideBannerHolder> {
    /**
     * Only onBindListener has a setter in this class; all four listeners count in equals and
     * hashCode by null-ness alone.
     */
    private OnModelBoundListener<DisplayAdsWideBannerTileModel, DisplayAdWideBannerModel.WideBannerHolder> onBindListener;
    private OnModelUnboundListener<DisplayAdsWideBannerTileModel, DisplayAdWideBannerModel.WideBannerHolder> onUnbindListener;
    private OnModelVisibilityChangedListener<DisplayAdsWideBannerTileModel, DisplayAdWideBannerModel.WideBannerHolder> onVisibilityStateChangedListener;
    private OnModelVisibilityStateChangedListener<DisplayAdsWideBannerTileModel, DisplayAdWideBannerModel.WideBannerHolder> onVisibilityChangedListener;

    @Override
    public void unbind(DisplayAdWideBannerModel.WideBannerHolder object) {
        // super.unbind runs before the listener, so the listener sees the holder after the
        // superclass has finished with it.
        super.unbind(object);
        if (onUnbindListener != null) {
            onUnbindListener.onModelUnbound(this, object);
        }
    }

    @Override
    protected DisplayAdWideBannerModel.WideBannerHolder createNewHolder(ViewParent viewParent) {
        return new DisplayAdWideBannerModel.WideBannerHolder();
    }

    /**
     * The ad is compared by value, so replacing one ad with a different one makes the models
     * unequal.
     */
    public DisplayAdsWideBannerTileModel displayAd(DisplayAd displayAd) {
        onMutation();
        super.setDisplayAd(displayAd);
        return this;
    }

    @Override
    public void handlePostBind(final DisplayAdWideBannerModel.WideBannerHolder holder, int previouslyBoundPosition) {
        // The listener runs before the validation, so if it changes the model, the check below
        // fails.
        if (onBindListener != null) {
            onBindListener.onModelBound(this, holder, previouslyBoundPosition);
        }

        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", previouslyBoundPosition);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyHolder, DisplayAdWideBannerModel.WideBannerHolder holder, int position) {
        // Compares the current hash with the one taken in addTo, which catches edits made between
        // adding the model and binding it.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Listeners and the click action are compared by null-ness only. The ad, label, width and
     * height are compared by value.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DisplayAdsWideBannerTileModel)) return false;
        if (!super.equals(o)) return false;
        DisplayAdsWideBannerTileModel that = (DisplayAdsWideBannerTileModel) o;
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
        if (getDisplayAd() != null ? !getDisplayAd().equals(that.getDisplayAd()) : that.getDisplayAd() != null) {
            return false;
        }
        if (getLabel() != null ? !getLabel().equals(that.getLabel()) : that.getLabel() != null) {
            return false;
        }
        if (getWidth() != that.getWidth()) {
            return false;
        }
        if (getHeight() != that.getHeight()) {
            return false;
        }
        return (getClickAction() == null) == (that.getClickAction() == null);
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The model is added first; addWithDebugValidation then records the hash that the pre-bind
        // and post-bind checks compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    public DisplayAdsWideBannerTileModel width(int width) {
        onMutation();
        super.setWidth(width);
        return this;
    }

    @Override
    public DisplayAdsWideBannerTileModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public DisplayAdsWideBannerTileModel id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * Same effect as id(CharSequence), under a second name; like id, it does not call onMutation.
     */
    public DisplayAdsWideBannerTileModel key(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public int hashCode() {
        // Mirrors equals field by field so equal models hash alike. Each set listener adds 1: with
        // super.hashCode() = 5 and only onBindListener set, the first step gives 31*5+1 = 156 and
        // the next 31*156+0 = 4836. int arithmetic wraps on overflow, which does no harm to
        // hashing.
        int result = super.hashCode();
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (getDisplayAd() != null ? getDisplayAd().hashCode() : 0);
        result = 31 * result + (getLabel() != null ? getLabel().hashCode() : 0);
        result = 31 * result + getWidth();
        result = 31 * result + getHeight();
        result = 31 * result + (getClickAction() != null ? 1 : 0);
        return result;
    }

    /**
     * Because only the null-ness of the click action counts in equals and hashCode, giving a
     * rebuilt model a different non-null lambda does not by itself trigger a rebind.
     */
    public DisplayAdsWideBannerTileModel onClick(Function0<Unit> onClick) {
        onMutation();
        super.setClickAction(onClick);
        return this;
    }

    public DisplayAdsWideBannerTileModel onBind(OnModelBoundListener<DisplayAdsWideBannerTileModel, DisplayAdWideBannerModel.WideBannerHolder> listener) {
        onMutation();
        this.onBindListener = listener;
        return this;
    }

    /**
     * Writes the label field, which equals, hashCode and toString read through getLabel.
     */
    public DisplayAdsWideBannerTileModel title(String title) {
        onMutation();
        super.setLabel(title);
        return this;
    }

    public DisplayAdsWideBannerTileModel height(int height) {
        onMutation();
        super.setHeight(height);
        return this;
    }

    @Override
    public String toString() {
        // Listeners and the click action are left out; the superclass text is appended after the
        // closing brace.
        return "DisplayAdsWideBannerTileModel_{" +
                "displayAd=" + getDisplayAd() +
                ", title=" + getLabel() +
                ", width=" + getWidth() +
                ", height=" + getHeight() +
                "}" + super.toString();
    }
}
