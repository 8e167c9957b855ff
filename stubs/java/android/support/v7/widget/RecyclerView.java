/*
 * Stand-in for the support library's android.support.v7.widget.RecyclerView (recyclerview-v7), which
 * material-dialogs 0.9 names in its own class signatures. The artifact is not on Maven Central; this
 * stand-in only gives the compiler the types, it draws nothing and holds no behaviour.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

public abstract class RecyclerView extends ViewGroup {

    public RecyclerView(Context context) {
        super(context);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
    }

    public abstract static class ViewHolder {
    }

    public abstract static class LayoutManager {
    }
}
