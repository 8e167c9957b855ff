/*
 * Adds no members; every behavior comes from the BaseViewModel superclass.
 */
package com.daltanor.cortex.ui.library;

import com.daltanor.cortex.ui.base.BaseViewModel;

public final class GameFilterDialogViewModel extends BaseViewModel {
}
