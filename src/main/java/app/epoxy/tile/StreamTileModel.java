/*
 * Epoxy list model for a stream tile that layers change tracking, listener hooks and value
 * equality over TileStreamModel's title, username, view count, thumbnail URL, size and click
 * handler. Each chained setter first calls onMutation, then writes through the superclass and
 * returns this. addTo records the hash code via addWithDebugValidation, and handlePreBind and
 * handlePostBind check it again, so any field hashed here must not change between adding and
 * binding. Listeners and the click handler count only as present or absent.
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

public class StreamTileModel extends TileStreamModel implements GeneratedModel<TileStreamModel.Holder> {
    /**
     * Each listener field feeds equals and hashCode only through whether it is null.
     */
    private OnModelBoundListener<StreamTileModel, TileStreamModel.Holder> onBindListener_epoxyGeneratedModel;
    private OnModelUnboundListener<StreamTileModel, TileStreamModel.Holder> onUnbindListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<StreamTileModel, TileStreamModel.Holder> onVisibilityListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<StreamTileModel, TileStreamModel.Holder> onVisibilityStateListener_epoxyGeneratedModel;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any object that is not a StreamTileModel, or that TileStreamModel's own equals rejects,
        // fails before the fields here are compared.
        if (!(obj instanceof StreamTileModel) || !super.equals(obj)) {
            return false;
        }
        StreamTileModel streamTileModel = (StreamTileModel) obj;
        // Two models that each hold a different bind listener still pass this check; only one set
        // and one unset fails it.
        if ((this.onBindListener_epoxyGeneratedModel == null) != (streamTileModel.onBindListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onUnbindListener_epoxyGeneratedModel == null) != (streamTileModel.onUnbindListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onVisibilityListener_epoxyGeneratedModel == null) != (streamTileModel.onVisibilityListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onVisibilityStateListener_epoxyGeneratedModel == null) != (streamTileModel.onVisibilityStateListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // String fields use null-safe comparison: both null matches, while null against non-null
        // does not.
        if (getTitle() == null ? streamTileModel.getTitle() != null : !getTitle().equals(streamTileModel.getTitle())) {
            return false;
        }
        if (getUsername() == null ? streamTileModel.getUsername() != null : !getUsername().equals(streamTileModel.getUsername())) {
            return false;
        }
        // The view count compared here is the value stored by totalViews().
        if (getViewCount() != streamTileModel.getViewCount()) {
            return false;
        }
        if (getThumbnailUrl() == null ? streamTileModel.getThumbnailUrl() != null : !getThumbnailUrl().equals(streamTileModel.getThumbnailUrl())) {
            return false;
        }
        if (getWidth() != streamTileModel.getWidth()) {
            return false;
        }
        if (getHeight() != streamTileModel.getHeight()) {
            return false;
        }
        // Any two non-null click lambdas compare as equal, so swapping one handler for another
        // changes neither equals nor hashCode.
        return (getOnClick() == null) == (streamTileModel.getOnClick() == null);
    }

    // After binding: notify the bind listener and check the model was not changed meanwhile.
    @Override
    public void handlePostBind(TileStreamModel.Holder holder, int position) {
        // The listener is read into a local once, so the null check and the call use the same
        // reference.
        OnModelBoundListener<StreamTileModel, TileStreamModel.Holder> listener = this.onBindListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelBound(this, holder, position);
        }
        // This check runs after the listener, so the listener must not change any field that
        // hashCode reads.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    // Before binding: check the model was not changed since it was added.
    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, TileStreamModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void addTo(EpoxyController controller) {
        // Superclass registration runs first, and then the hash code is recorded for the later
        // bind-time checks.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void unbind(TileStreamModel.Holder holder) {
        // The unbind listener is notified only after the base unbind has run.
        super.unbind(holder);
        OnModelUnboundListener<StreamTileModel, TileStreamModel.Holder> listener = this.onUnbindListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelUnbound(this, holder);
        }
    }

    @Override
    public int hashCode() {
        // The running total is multiplied by 31 eleven times, wrapping on int overflow. Width is
        // followed by two more multiplications, so two models that differ only by 1 in width get
        // hash codes 31 × 31 = 961 apart. The hashed fields match those in equals.
        return ((((((((((super.hashCode() * 31 + (onBindListener_epoxyGeneratedModel != null ? 1 : 0)) * 31
                + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0)) * 31
                + (onVisibilityListener_epoxyGeneratedModel != null ? 1 : 0)) * 31
                + (onVisibilityStateListener_epoxyGeneratedModel != null ? 1 : 0)) * 31
                + (getTitle() != null ? getTitle().hashCode() : 0)) * 31
                + (getUsername() != null ? getUsername().hashCode() : 0)) * 31 + getViewCount()) * 31
                + (getThumbnailUrl() != null ? getThumbnailUrl().hashCode() : 0)) * 31 + getWidth()) * 31
                + getHeight()) * 31 + (getOnClick() == null ? 0 : 1);
    }

    @Override
    protected TileStreamModel.Holder createNewHolder(ViewParent viewParent) {
        // A new empty holder is created, and the view parent is ignored.
        return new TileStreamModel.Holder();
    }

    public StreamTileModel height(int height) {
        // onMutation precedes each field write, so Epoxy can refuse changes to a model that has
        // already been added to a controller.
        onMutation();
        super.setHeight(height);
        return this;
    }

    @Override
    public StreamTileModel id(long id) {
        // Returns this typed as StreamTileModel, so chained calls keep this class's setters.
        super.id(id);
        return this;
    }

    public StreamTileModel id(@Nullable CharSequence charSequence) {
        super.id(charSequence);
        return this;
    }

    /**
     * imageUrl writes the thumbnail URL.
     */
    public StreamTileModel imageUrl(String imageUrl) {
        onMutation();
        super.setThumbnailUrl(imageUrl);
        return this;
    }

    public StreamTileModel onClick(kotlin.jvm.functions.Function0<Unit> function) {
        onMutation();
        super.setOnClick(function);
        return this;
    }

    /**
     * Setting a listener is a mutation because whether it is set feeds equals and hashCode.
     */
    public StreamTileModel setOnBindListener(OnModelBoundListener<StreamTileModel, TileStreamModel.Holder> listener) {
        onMutation();
        this.onBindListener_epoxyGeneratedModel = listener;
        return this;
    }

    public StreamTileModel width(int width) {
        onMutation();
        super.setWidth(width);
        return this;
    }

    public StreamTileModel title(String title) {
        onMutation();
        super.setTitle(title);
        return this;
    }

    /**
     * totalViews stores into the superclass's view count, which equals, hashCode and toString read
     * back through getViewCount.
     */
    public StreamTileModel totalViews(int totalViews) {
        onMutation();
        super.setViewCount(totalViews);
        return this;
    }

    public StreamTileModel username(String username) {
        onMutation();
        super.setUsername(username);
        return this;
    }

    @Override
    public String toString() {
        // Labels use the setter names, so the view count appears as totalViews and the thumbnail
        // as imageUrl. Listeners and the click handler are omitted.
        return "StreamTileModel_{title=" + getTitle() + ", username=" + getUsername() + ", totalViews=" + getViewCount() + ", imageUrl=" + getThumbnailUrl() + ", width=" + getWidth() + ", height=" + getHeight() + "}" + super.toString();
    }
}
