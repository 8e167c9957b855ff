/*
 * Wraps HeroOobeModel as an Epoxy model that holds two text lines, a width, a font scale and a
 * click function, and adds chainable setters, bind hooks and value-based equality. Callers chain
 * the setters, then add the model to an EpoxyController. Every setter except the id overloads
 * calls onMutation before storing, so Epoxy's debug validation can flag a change made after the
 * model was added. addTo records the model's hash, the bind hooks check it, and equals and
 * hashCode let Epoxy's diffing decide whether a view must be rebound.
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

public class HeroOOBETileModel_ extends HeroOobeModel implements GeneratedModel<HeroOobeModel.HeroOobeHolder>{

    /**
     * Optional callback that handlePostBind runs after each bind; boundCallback sets it, and null
     * means no callback.
     */
    private OnModelBoundListener<HeroOOBETileModel_, HeroOobeModel.HeroOobeHolder> boundListener;

    /**
     * Optional callback that unbind runs after the superclass unbind; equals and hashCode see only
     * whether it is null.
     */
    private OnModelUnboundListener<HeroOOBETileModel_, HeroOobeModel.HeroOobeHolder> unboundListener;

    /**
     * Takes part in equals and hashCode only through whether it is null.
     */
    private OnModelVisibilityStateChangedListener<HeroOOBETileModel_, HeroOobeModel.HeroOobeHolder> visibilityChangedListener;

    private OnModelVisibilityChangedListener<HeroOOBETileModel_, HeroOobeModel.HeroOobeHolder> visibilityStateChangedListener;
    /**
     * Returns a new, empty holder on each call; the parent argument is not used.
     */
    @Override
    protected HeroOobeModel.HeroOobeHolder createNewHolder(ViewParent parent) {
        return new HeroOobeModel.HeroOobeHolder();
    }
    /**
     * The bound callback runs before the hash check, so a callback that changes the model is
     * caught with the during-bind message.
     */
    @Override
    public void handlePostBind(HeroOobeModel.HeroOobeHolder holder, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }
    /**
     * Runs before binding and only compares the current hash with the one recorded at add time;
     * focusResult and holder are not used.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder focusResult, HeroOobeModel.HeroOobeHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }
    @Override
    public void unbind(HeroOobeModel.HeroOobeHolder holder) {
        super.unbind(holder);
        // Reads the field once so the null check and the call use the same reference.
        OnModelUnboundListener<HeroOOBETileModel_, HeroOobeModel.HeroOobeHolder> listener = unboundListener;
        if (listener != null) {
            listener.onModelUnbound(this, holder);
        }
    }
    /**
     * Epoxy's diffing uses this to decide whether a view needs rebinding. Strings are compared by
     * value and ints directly. Listeners are compared only by whether each is null, so replacing
     * one non-null click function with another leaves two models equal, and that change alone does
     * not trigger a rebind.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HeroOOBETileModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        HeroOOBETileModel_ that = (HeroOOBETileModel_) o;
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
        // Null-safe: two null lines match, but a null line and a non-null line do not.
        if (getMsgLine1() != null ? !getMsgLine1().equals(that.getMsgLine1()) : that.getMsgLine1() != null) {
            return false;
        }
        if (getMsgLine2() != null ? !getMsgLine2().equals(that.getMsgLine2()) : that.getMsgLine2() != null) {
            return false;
        }
        if (getWidth() != that.getWidth()) {
            return false;
        }
        if (getFontScale() != that.getFontScale()) {
            return false;
        }
        if ((getOnClick() == null) != (that.getOnClick() == null)) {
            return false;
        }
        return true;
    }
    /**
     * Mixes the fields that equals reads, in the same order, so equal models share a hash.
     * Example: with superclass hash h, no listeners, both lines null, width 300, font scale 2 and
     * no click, the result is (h*31^7 + 300)*31 + 2, then times 31, in wrapping int arithmetic.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (getMsgLine1() != null ? getMsgLine1().hashCode() : 0);
        result = 31 * result + (getMsgLine2() != null ? getMsgLine2().hashCode() : 0);
        result = 31 * result + getWidth();
        result = 31 * result + getFontScale();
        result = 31 * result + (getOnClick() != null ? 1 : 0);
        return result;
    }
    /**
     * Under the height label this prints the font-scale value, then appends the superclass string.
     */
    @Override
    public String toString() {
        return "HeroOOBETileModel_{" +
                "messageLine1=" + getMsgLine1() +
                ", messageLine2=" + getMsgLine2() +
                ", width=" + getWidth() +
                ", height=" + getFontScale() +
                "}" + super.toString();
    }
    /**
     * After the superclass adds the model, its hash is recorded so that the validate calls in both
     * bind hooks have something to compare against.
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
    public HeroOOBETileModel_ id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Passes the text to the superclass, which derives the model's id from it.
     */
    @Override
    public HeroOOBETileModel_ id(@Nullable CharSequence msgLine1) {
        super.id(msgLine1);
        return this;
    }

    public HeroOOBETileModel_ messageLine1(String msgLine1) {
        onMutation();
        super.setMsgLine1(msgLine1);
        return this;
    }

    public HeroOOBETileModel_ messageLine2(String msgLine2) {
        onMutation();
        super.setMsgLine2(msgLine2);
        return this;
    }

    /**
     * Stores the argument as the width.
     */
    public HeroOOBETileModel_ width(int height) {
        onMutation();
        super.setWidth(height);
        return this;
    }

    /**
     * Stores the argument as the font scale, which toString prints under the height label.
     */
    public HeroOOBETileModel_ height(int width) {
        onMutation();
        super.setFontScale(width);
        return this;
    }

    /**
     * Stores the click function; equals and hashCode only see whether one is set.
     */
    public HeroOOBETileModel_ clickListener(Function1<? super View, Unit> onClick) {
        onMutation();
        super.setOnClick(onClick);
        return this;
    }

    /**
     * Sets the callback that handlePostBind runs after each bind; passing null removes it.
     */
    public HeroOOBETileModel_ boundCallback(OnModelBoundListener<HeroOOBETileModel_, HeroOobeModel.HeroOobeHolder> boundListener) {
        onMutation();
        this.boundListener = boundListener;
        return this;
    }
}
