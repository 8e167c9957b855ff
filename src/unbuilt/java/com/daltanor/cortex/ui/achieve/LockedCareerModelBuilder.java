/*
 * Chainable setter contract implemented by LockedCareerModel, covering id text, position, the
 * CareerRow, a debug-info flag and a CareerRowListener; each setter returns the builder.
 */
package com.daltanor.cortex.ui.achieve;

import androidx.annotation.Nullable;

import com.daltanor.cortex.models.ui.CareerRow;

public interface LockedCareerModelBuilder {
    public LockedCareerModelBuilder setText3(@Nullable CharSequence charSequence);

    public LockedCareerModelBuilder setPosition(int i);

    public LockedCareerModelBuilder setCareerRow(CareerRow careerRow);

    public LockedCareerModelBuilder setShouldShowDebugInfo(boolean z);

    public LockedCareerModelBuilder setListener(CareerRowListener careerRowListener3);
}
