/*
 * Navigation events for the career detail screen; Dismiss carries no data.
 */
package com.daltanor.cortex.ui.achieve.career;

import com.daltanor.cortex.ui.base.BaseViewModel;

public class CareerDetailNavigation implements BaseViewModel.Navigation {

    public static final class Dismiss extends CareerDetailNavigation {
    }
}
