/*
 * Epoxy list model for a hero stream tile that adds change tracking, listener hooks and value
 * equality on top of HeroStreamModel's title, username, avatar URL, view count, thumbnail URL,
 * size and click handler. Chained setters call onMutation before writing a field and return this.
 * addTo records the model's hash code through addWithDebugValidation, and handlePreBind and
 * handlePostBind check it again, so equals and hashCode must cover the same fields and none of
 * them may change between adding and binding. Listeners and the click handler count only as
 * present or absent.
 */
package app.epoxy.tile;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import kotlin.Unit;

public class HeroStreamTileModel extends HeroStreamModel implements GeneratedModel<HeroStreamModel.Holder> {
    /**
     * These listener fields feed equals and hashCode only through whether they are null, never
     * through which listener is held.
     */
    private OnModelBoundListener<HeroStreamTileModel, HeroStreamModel.Holder> onBindListener_epoxyGeneratedModel;
    private OnModelUnboundListener<HeroStreamTileModel, HeroStreamModel.Holder> onUnbindListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<HeroStreamTileModel, HeroStreamModel.Holder> onVisibilityListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<HeroStreamTileModel, HeroStreamModel.Holder> onVisibilityStateListener_epoxyGeneratedModel;

    @Override
    public boolean equals(Object obj) {
        // The same reference returns at once, before any field is read.
        if (obj == this) {
            return true;
        }
        // A different class, or a mismatch in HeroStreamModel's own equality, ends the check
        // before the fields here are compared.
        if (!(obj instanceof HeroStreamTileModel) || !super.equals(obj)) {
            return false;
        }
        HeroStreamTileModel heroStreamTileModel = (HeroStreamTileModel) obj;
        // Only presence counts, so two models holding different non-null bind listeners still pass
        // this check; one set and one unset fails it.
        if ((this.onBindListener_epoxyGeneratedModel == null) != (heroStreamTileModel.onBindListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onUnbindListener_epoxyGeneratedModel == null) != (heroStreamTileModel.onUnbindListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onVisibilityListener_epoxyGeneratedModel == null) != (heroStreamTileModel.onVisibilityListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onVisibilityStateListener_epoxyGeneratedModel == null) != (heroStreamTileModel.onVisibilityStateListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // Null-safe comparison: two null titles match, but a null title and a non-null title do
        // not.
        if (getTitle() == null ? heroStreamTileModel.getTitle() != null : !getTitle().equals(heroStreamTileModel.getTitle())) {
            return false;
        }
        if (getUsername() == null ? heroStreamTileModel.getUsername() != null : !getUsername().equals(heroStreamTileModel.getUsername())) {
            return false;
        }
        if (getAvatarUrl() == null ? heroStreamTileModel.getAvatarUrl() != null : !getAvatarUrl().equals(heroStreamTileModel.getAvatarUrl())) {
            return false;
        }
        if (getTotalViews() != heroStreamTileModel.getTotalViews()) {
            return false;
        }
        if (getThumbnailUrl() == null ? heroStreamTileModel.getThumbnailUrl() != null : !getThumbnailUrl().equals(heroStreamTileModel.getThumbnailUrl())) {
            return false;
        }
        if (getWidth() != heroStreamTileModel.getWidth()) {
            return false;
        }
        if (getHeight() != heroStreamTileModel.getHeight()) {
            return false;
        }
        // Two different non-null click lambdas compare as equal, so replacing one handler with
        // another leaves equals true and hashCode unchanged.
        return (getOnClick() == null) == (heroStreamTileModel.getOnClick() == null);
    }

    // After binding: notify the bind listener and check the model was not changed meanwhile.
    @Override
    public void handlePostBind(HeroStreamModel.Holder holder, int position) {
        // The listener is read into a local once, so the null check and the call use the same
        // listener.
        OnModelBoundListener<HeroStreamTileModel, HeroStreamModel.Holder> listener = this.onBindListener_epoxyGeneratedModel;
        if (listener != null) {
            // The listener runs before the validation below, so a listener that changes any hashed
            // field makes that check fail.
            listener.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    // Before binding: check the model was not changed since it was added.
    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, HeroStreamModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void addTo(EpoxyController controller) {
        // Superclass registration runs first. addWithDebugValidation then records the hash code
        // that the pre-bind and post-bind checks compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void unbind(HeroStreamModel.Holder holder) {
        // The base unbind work finishes before the unbind listener is notified.
        super.unbind(holder);
        OnModelUnboundListener<HeroStreamTileModel, HeroStreamModel.Holder> listener = this.onUnbindListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelUnbound(this, holder);
        }
    }

    @Override
    public int hashCode() {
        // The running total is multiplied by 31 twelve times, with int overflow wrapping. Height
        // is multiplied only once more, before the onClick bit is added, so two models that differ
        // only by 1 in height get hash codes exactly 31 apart. The fields here match those in
        // equals, so equal models always hash equally.
        return (((((((((((super.hashCode() * 31 + (onBindListener_epoxyGeneratedModel != null ? 1 : 0)) * 31
                + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0)) * 31
                + (onVisibilityListener_epoxyGeneratedModel != null ? 1 : 0)) * 31
                + (onVisibilityStateListener_epoxyGeneratedModel != null ? 1 : 0)) * 31
                + (getTitle() != null ? getTitle().hashCode() : 0)) * 31
                + (getUsername() != null ? getUsername().hashCode() : 0)) * 31
                + (getAvatarUrl() != null ? getAvatarUrl().hashCode() : 0)) * 31 + getTotalViews()) * 31
                + (getThumbnailUrl() != null ? getThumbnailUrl().hashCode() : 0)) * 31 + getWidth()) * 31
                + getHeight()) * 31 + (getOnClick() == null ? 0 : 1);
    }

    @Override
    protected HeroStreamModel.Holder createNewHolder(ViewParent viewParent) {
        // The holder is created empty, and the view parent is not used.
        return new HeroStreamModel.Holder();
    }

    public HeroStreamTileModel height(int height) {
        // onMutation comes before every field write in these setters, so Epoxy can reject a change
        // to a model that has already been added to a controller.
        onMutation();
        super.setHeight(height);
        return this;
    }

    @Override
    public HeroStreamTileModel id(long id) {
        // Returns this typed as HeroStreamTileModel, so a chain of calls keeps access to this
        // class's setters.
        super.id(id);
        return this;
    }

    public HeroStreamTileModel id(@Nullable CharSequence charSequence) {
        super.id(charSequence);
        return this;
    }

    /**
     * imageUrl writes the thumbnail URL, which toString prints under the imageUrl label.
     */
    public HeroStreamTileModel imageUrl(String imageUrl) {
        onMutation();
        super.setThumbnailUrl(imageUrl);
        return this;
    }

    /**
     * Only whether this function is null affects equals and hashCode.
     */
    public HeroStreamTileModel onClick(kotlin.jvm.functions.Function0<Unit> function) {
        onMutation();
        super.setOnClick(function);
        return this;
    }

    /**
     * Setting a listener counts as a mutation because whether it is set feeds equals and hashCode.
     */
    public HeroStreamTileModel setOnBindListener(OnModelBoundListener<HeroStreamTileModel, HeroStreamModel.Holder> listener) {
        onMutation();
        this.onBindListener_epoxyGeneratedModel = listener;
        return this;
    }

    public HeroStreamTileModel title(String title) {
        onMutation();
        super.setTitle(title);
        return this;
    }

    public HeroStreamTileModel totalViews(int totalViews) {
        onMutation();
        super.setTotalViews(totalViews);
        return this;
    }

    /**
     * userAvatarUrl writes the superclass's avatar URL, which is read back through getAvatarUrl.
     */
    public HeroStreamTileModel userAvatarUrl(String userAvatarUrl) {
        onMutation();
        super.setAvatarUrl(userAvatarUrl);
        return this;
    }

    @Override
    public String toString() {
        // Labels follow the setter names, not the getters. Listeners and the click handler are
        // left out, and the superclass string is appended after the closing brace.
        return "HeroStreamTileModel_{title=" + getTitle() + ", username=" + getUsername() + ", userAvatarUrl=" + getAvatarUrl() + ", totalViews=" + getTotalViews() + ", imageUrl=" + getThumbnailUrl() + ", width=" + getWidth() + ", height=" + getHeight() + "}" + super.toString();
    }

    public HeroStreamTileModel username(String username) {
        onMutation();
        super.setUsername(username);
        return this;
    }

    public HeroStreamTileModel width(int width) {
        onMutation();
        super.setWidth(width);
        return this;
    }
}
