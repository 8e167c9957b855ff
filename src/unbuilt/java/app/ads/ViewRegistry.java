/*
 * Keeps two lists of views, every registered one and the visible ones, and drives AdSessionManager
 * so that it runs only while at least one visible view exists.
 */
package app.ads;

import session.AchievementAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class ViewRegistry {

    private static ViewRegistry instance = new ViewRegistry();

    private final ArrayList<AchievementAdapter> views = new ArrayList();
    private final ArrayList<AchievementAdapter> visibleViews = new ArrayList();

    private ViewRegistry() {}

    public static ViewRegistry getInstance() {
        return instance;
    }

    /**
     * Duplicates are not checked, so the same view can be added twice.
     */
    public void addView(AchievementAdapter v) {
        views.add(v);
    }

    public Collection<AchievementAdapter> getViews() {
        return Collections.unmodifiableCollection(views);
    }

    /**
     * Does not add to the full list. resume fires only on the change from zero to one visible
     * view.
     */
    public void addVisibleView(AchievementAdapter v) {
        boolean hadVisibleViews = hasVisibleViews();
        visibleViews.add(v);
        if (!hadVisibleViews) {
            AdSessionManager.getInstance().resume();
        }
    }

    public Collection<AchievementAdapter> getVisibleViews() {
        return Collections.unmodifiableCollection(visibleViews);
    }

    /**
     * ArrayList.remove drops a single occurrence, so a view added as visible twice keeps the
     * session running until it is removed twice.
     */
    public void removeView(AchievementAdapter v) {
        boolean hadVisibleViews = hasVisibleViews();
        views.remove(v);
        visibleViews.remove(v);
        if (hadVisibleViews && !hasVisibleViews()) {
            AdSessionManager.getInstance().pause();
        }
    }

    public boolean hasVisibleViews() {
        return visibleViews.size() > 0;
    }
}
