/*
 * Epoxy model for an empty-list placeholder. It inflates the silver empty layout and carries a
 * title string, and binding and unbinding add nothing beyond the parent's behavior.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.daltanor.cortex.R;
import com.daltanor.cortex.ui.base.BaseEpoxyHolder;

public abstract class EmptyMessageItemModel extends EpoxyModelWithHolder<EmptyMessageItemModel.EmptyMessageViewHolder> {

    private String title;

    @Override
    public void bind(EmptyMessageViewHolder holder) {
        super.bind(holder);
    }

    @Override
    public void unbind(EmptyMessageViewHolder holder) {
        super.unbind(holder);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.epoxy_silver_empty_layout;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * The title can be set at any time; nothing here calls onMutation, so no debug check guards
     * changes to it.
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Holder with no fields of its own; its view handling comes entirely from the shared base
     * holder.
     */
    public static final class EmptyMessageViewHolder extends BaseEpoxyHolder {
    }
}
