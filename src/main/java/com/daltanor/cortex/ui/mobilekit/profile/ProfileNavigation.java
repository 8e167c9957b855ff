package com.daltanor.cortex.ui.mobilekit.profile;

import com.daltanor.cortex.ui.base.BaseViewModel;

/**
 * Navigation events specific to the profile view model
 */
public class ProfileNavigation implements BaseViewModel.Navigation {
    /**
     * These events carry no data. The type alone tells observers to show or hide loading.
     */
    public static final class ShowLoading extends ProfileNavigation { }
    public static final class DismissLoading extends ProfileNavigation { }
}
