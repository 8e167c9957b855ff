package com.daltanor.cortex.ui.silvercatalogs;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.k0;
import com.airbnb.epoxy.o0;
import com.airbnb.epoxy.p0;
import com.airbnb.epoxy.q0;
import com.airbnb.epoxy.t;

import java.util.List;

import kotlin.a0.c.l_2;
import kotlin.u;

/**
 * A builder interface to configure {@link SilverFilterItemsModel} instances.
 */
public interface SilverFilterItemsModelBuilder {
    /**
     * Accepts a list of any FilterItem subtype.
     */
    SilverFilterItemsModelBuilder filterItems(List<? extends FilterItem> filterItems);

    /**
     * These overloads are alternative ways to give the model its id. Epoxy uses that id to match
     * models between builds, so it should be unique and stable.
     */
    SilverFilterItemsModelBuilder id(long id);

    SilverFilterItemsModelBuilder id(long id, long id2);

    SilverFilterItemsModelBuilder id(@Nullable CharSequence key);

    SilverFilterItemsModelBuilder id(@Nullable CharSequence key, long id2);

    SilverFilterItemsModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    SilverFilterItemsModelBuilder id(@Nullable Number... ids);

    /**
     * Overrides the layout resource used for this model.
     */
    SilverFilterItemsModelBuilder layout(@LayoutRes int layoutRes);

    SilverFilterItemsModelBuilder listener(l_2<? super FilterItem, u> listener);

    SilverFilterItemsModelBuilder onBind(k0<SilverFilterItemsModel_, SilverFilterItemsModel.ChipGroupViewHolder> onModelBound);

    SilverFilterItemsModelBuilder onUnbind(o0<SilverFilterItemsModel_, SilverFilterItemsModel.ChipGroupViewHolder> onModelUnbound);

    SilverFilterItemsModelBuilder onVisibilityChanged(p0<SilverFilterItemsModel_, SilverFilterItemsModel.ChipGroupViewHolder> onModelVisibilityChanged);

    SilverFilterItemsModelBuilder onVisibilityStateChanged(q0<SilverFilterItemsModel_, SilverFilterItemsModel.ChipGroupViewHolder> onModelVisibilityStateChanged);

    SilverFilterItemsModelBuilder spanSizeOverride(@Nullable t.c_2 spanSizeOverride);

    SilverFilterItemsModelBuilder title(String title);
}
