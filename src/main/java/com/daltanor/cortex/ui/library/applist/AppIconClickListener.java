/*
 * Handles a tap on an app row's icon. It flips the row's checkbox, inverts the app's enabled flag
 * to match, then reports the app to the adapter's listener if one is set, so the listener sees the
 * new state.
 */
package com.daltanor.cortex.ui.library.applist;

import android.view.View;

import com.daltanor.cortex.models.ui.PackageApp;

final class AppIconClickListener implements View.OnClickListener {
    final AppListAdapter.AppListViewHolder viewHolder;
    final PackageApp app;

    AppIconClickListener(AppListAdapter.AppListViewHolder holder, PackageApp app) {
        this.viewHolder = holder;
        this.app = app;
    }

    @Override
    public final void onClick(View it) {
        this.viewHolder.getCbApp().toggle();
        PackageApp packageApp = this.app;
        boolean enabled = this.app.isEnabled();
        // XOR with true negates the flag.
        packageApp.setEnabled(enabled ^ true);
        AppListAdapter.AppListListener listener = this.viewHolder.getAdapter().listener;
        if (listener != null) {
            listener.onAppChecked(this.app);
        }
    }
}
