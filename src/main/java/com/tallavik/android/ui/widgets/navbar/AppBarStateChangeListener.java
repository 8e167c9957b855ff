package com.tallavik.android.ui.widgets.navbar;

public abstract class AppBarStateChangeListener implements com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener {
}
