/*
 * Chainable setter contract for a career row model. Each method sets one value (id text, position,
 * row data, debug flag or listener) and returns the builder.
 */
package com.daltanor.cortex.ui.achieve;

import androidx.annotation.Nullable;

import com.daltanor.cortex.models.ui.CareerRow;

public interface CareerModelBuilder {

    CareerModelBuilder title(@Nullable CharSequence text);

    CareerModelBuilder position(int position);

    CareerModelBuilder careerRow(CareerRow careerRow);

    CareerModelBuilder shouldShowDebugInfo(boolean shouldShowDebugInfo);

    CareerModelBuilder listener(CareerRowListener listener);
}
