/*
 * Chainable setter contract for a career row list model, covering id text, list position, the
 * CareerRow data, a debug-info flag and the row's listener; each setter returns the builder.
 */
package com.daltanor.cortex.ui.achieve;

import androidx.annotation.Nullable;

import com.daltanor.cortex.models.ui.CareerRow;

public interface CareerRowModelBuilder {
    public CareerRowModelBuilder setText5(@Nullable CharSequence charSequence);

    public CareerRowModelBuilder setPosition(int i);

    public CareerRowModelBuilder setCareerRow(CareerRow careerRow);

    public CareerRowModelBuilder setShouldShowDebugInfo(boolean z);

    public CareerRowModelBuilder setListener(CareerRowListener careerRowListener);
}
