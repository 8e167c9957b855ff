/*
 * Wraps DiscoverOobeModel as an Epoxy model that holds a square-layout flag, two message lines, a
 * title, a tile width, a small font scale and a click function. Callers chain setters, each of
 * which calls onMutation before storing, and then add the model to an EpoxyController, where addTo
 * records its hash. The bind hooks check that this hash has not changed and run the optional bound
 * callback, and unbind runs the optional unbound callback. equals and hashCode let Epoxy's diffing
 * decide whether a view must be rebound.
 */
package com.daltanor.cortex.ui.discover;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class OOBETileModel_ extends DiscoverOobeModel implements GeneratedModel<DiscoverOobeModel.DiscoverOobeHolder>{

    /**
     * Optional callback that handlePostBind runs after each bind; boundCallback sets it, and null
     * means none.
     */
    private OnModelBoundListener<OOBETileModel_, DiscoverOobeModel.DiscoverOobeHolder> boundListener;

    /**
     * Optional callback that unbind runs after the superclass unbind; only whether it is null
     * affects equality.
     */
    private OnModelUnboundListener<OOBETileModel_, DiscoverOobeModel.DiscoverOobeHolder> unboundListener;

    private OnModelVisibilityStateChangedListener<OOBETileModel_, DiscoverOobeModel.DiscoverOobeHolder> visibilityChangedListener;

    private OnModelVisibilityChangedListener<OOBETileModel_, DiscoverOobeModel.DiscoverOobeHolder> visibilityStateChangedListener;
    /**
     * Returns a new, empty holder on each call; the parent argument is not used.
     */
    @Override
    protected DiscoverOobeModel.DiscoverOobeHolder createNewHolder(ViewParent parent) {
        return new DiscoverOobeModel.DiscoverOobeHolder();
    }
    /**
     * The bound callback runs before the hash check, so a change the callback makes to the model
     * fails with the during-bind message.
     */
    @Override
    public void handlePostBind(DiscoverOobeModel.DiscoverOobeHolder holder, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }
    /**
     * Runs before binding and only compares the current hash with the one recorded when the model
     * was added.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder focusResult, DiscoverOobeModel.DiscoverOobeHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }
    @Override
    public void unbind(DiscoverOobeModel.DiscoverOobeHolder holder) {
        super.unbind(holder);
        // Reads the field once so the null check and the call use the same reference.
        OnModelUnboundListener<OOBETileModel_, DiscoverOobeModel.DiscoverOobeHolder> listener = unboundListener;
        if (listener != null) {
            listener.onModelUnbound(this, holder);
        }
    }
    /**
     * Runs the superclass check first. Listeners and the click function count only by whether each
     * is null, so a new non-null click function alone leaves two models equal and causes no
     * rebind.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OOBETileModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        OOBETileModel_ that = (OOBETileModel_) o;
        if ((boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((unboundListener == null) != (that.unboundListener == null)) {
            return false;
        }
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
            return false;
        }
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
            return false;
        }
        // The square flag is read directly as a field, not through a getter.
        if (square != that.square) {
            return false;
        }
        // Null-safe: two null texts match, but a null text and a non-null text do not.
        if (getLine1Text() != null ? !getLine1Text().equals(that.getLine1Text()) : that.getLine1Text() != null) {
            return false;
        }
        if (getLine2Text() != null ? !getLine2Text().equals(that.getLine2Text()) : that.getLine2Text() != null) {
            return false;
        }
        if (getTitleText() != null ? !getTitleText().equals(that.getTitleText()) : that.getTitleText() != null) {
            return false;
        }
        if (getTileWidth() != that.getTileWidth()) {
            return false;
        }
        if (getSmallFontScale() != that.getSmallFontScale()) {
            return false;
        }
        if ((getOnClick() == null) != (that.getOnClick() == null)) {
            return false;
        }
        return true;
    }
    /**
     * Follows the same order as equals, so equal models share a hash. Example: with superclass
     * hash h, no listeners, square true, all texts null, width 320, font scale 1 and no click, the
     * result is (((h*31^5 + 1)*31^3 + 320)*31 + 1)*31, in wrapping int arithmetic.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (square ? 1 : 0);
        result = 31 * result + (getLine1Text() != null ? getLine1Text().hashCode() : 0);
        result = 31 * result + (getLine2Text() != null ? getLine2Text().hashCode() : 0);
        result = 31 * result + (getTitleText() != null ? getTitleText().hashCode() : 0);
        result = 31 * result + getTileWidth();
        result = 31 * result + getSmallFontScale();
        result = 31 * result + (getOnClick() != null ? 1 : 0);
        return result;
    }
    /**
     * Labels follow the setter names: isSquareLayout prints the flag, title the title text, width
     * the tile width, and height the small font scale.
     */
    @Override
    public String toString() {
        return "OOBETileModel_{" +
                "isSquareLayout=" + square +
                ", messageLine1=" + getLine1Text() +
                ", messageLine2=" + getLine2Text() +
                ", title=" + getTitleText() +
                ", width=" + getTileWidth() +
                ", height=" + getSmallFontScale() +
                "}" + super.toString();
    }
    /**
     * After the superclass adds the model, its hash is recorded for the validate calls in the bind
     * hooks.
     */
    @Override
    public void addTo(EpoxyController controllerpar) {
        super.addTo(controllerpar);
        addWithDebugValidation(controllerpar);
    }

    /**
     * Overridden only to return this subtype, so chained calls keep the concrete type.
     */
    @Override
    public OOBETileModel_ id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Writes the field directly after onMutation, because no superclass setter is called for this
     * flag.
     */
    public OOBETileModel_ isSquareLayout(boolean squareLayout) {
        onMutation();
        this.square = squareLayout;
        return this;
    }

    /**
     * Passes the text to the superclass, which derives the model's id from it.
     */
    @Override
    public OOBETileModel_ id(@Nullable CharSequence msgLine1) {
        super.id(msgLine1);
        return this;
    }

    public OOBETileModel_ messageLine1(String line1Text) {
        onMutation();
        super.setLine1Text(line1Text);
        return this;
    }

    public OOBETileModel_ messageLine2(String line2Text) {
        onMutation();
        super.setLine2Text(line2Text);
        return this;
    }

    public OOBETileModel_ title(String titleText) {
        onMutation();
        super.setTitleText(titleText);
        return this;
    }

    /**
     * Stores the argument as the small font scale.
     */
    public OOBETileModel_ height(int smallFontScale) {
        onMutation();
        super.setSmallFontScale(smallFontScale);
        return this;
    }

    /**
     * Stores the argument as the tile width.
     */
    public OOBETileModel_ width(int tileWidth) {
        onMutation();
        super.setTileWidth(tileWidth);
        return this;
    }

    /**
     * Stores the click function; equals and hashCode only see whether one is set.
     */
    public OOBETileModel_ clickListener(Function1<? super View, Unit> onClick) {
        onMutation();
        super.setOnClick(onClick);
        return this;
    }

    /**
     * Sets the callback that handlePostBind runs after each bind; passing null removes it.
     */
    public OOBETileModel_ boundCallback(OnModelBoundListener<OOBETileModel_, DiscoverOobeModel.DiscoverOobeHolder> boundListener) {
        onMutation();
        this.boundListener = boundListener;
        return this;
    }
}
