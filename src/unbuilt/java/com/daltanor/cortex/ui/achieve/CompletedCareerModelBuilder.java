/*
 * Chainable setter contract implemented by CompletedCareerModel, covering id text, position, the
 * CareerRow, a debug-info flag and a CareerRowListener; each setter returns the builder.
 */
package com.daltanor.cortex.ui.achieve;

import androidx.annotation.Nullable;

import com.daltanor.cortex.models.ui.CareerRow;

public interface CompletedCareerModelBuilder {
    public CompletedCareerModelBuilder setText2(@Nullable CharSequence charSequence);

    public CompletedCareerModelBuilder setPosition(int i);

    public CompletedCareerModelBuilder setCareerRow(CareerRow careerRow);

    public CompletedCareerModelBuilder setShouldShowDebugInfo(boolean z);

    public CompletedCareerModelBuilder setListener(CareerRowListener careerRowListener2);
}
