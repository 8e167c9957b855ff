/*
 * Chains TimeFunctions so they run one after another as a single function. getPoint asks the
 * current function for its point, first moving to the next one when the current one reports it has
 * ended. The chain has begun when the first function has, and it has ended when the last one has.
 * reset rewinds every part and sets the index back to zero.
 */
package com.daltanor.cortex.utils;

import android.graphics.PointF;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * A reusable time function, composed of one or more functions. Functions must have their [isEnded] returns true when
 * the function ended for it to proceed to the next function.
 */
public class CompositeFunction implements TimeFunction {

    private final List<TimeFunction> timeFunctionsList;

    /**
     * Only ever grows, by one per getPoint call whose current function has ended; reads clamp it
     * to the last function.
     */
    private int index;

    public CompositeFunction(TimeFunction... timeFunctions) {
        timeFunctionsList = ArraysKt.toList(timeFunctions);
        if (timeFunctionsList.isEmpty()) {
            throw new IllegalArgumentException("Must contains at least one function");
        }
    }

    @Override
    public boolean getHasBegan() {
        return getFirstFunction().getHasBegan();
    }

    @Override
    public boolean isEnded() {
        return getLastFunction().isEnded();
    }

    @Override
    public void reset() {
        for (TimeFunction timeFunction : timeFunctionsList) {
            timeFunction.reset();
        }
        index = 0;
    }

    @Override
    public PointF getPoint() {
        if (getCurrentFunction().isEnded()) {
            index++;
        }
        return getCurrentFunction().getPoint();
    }

    private TimeFunction getFirstFunction() {
        return timeFunctionsList.get(0);
    }

    private TimeFunction getLastFunction() {
        return CollectionsKt.last(timeFunctionsList);
    }

    private TimeFunction getCurrentFunction() {
        // With three functions and index 5 this picks position 2, so the last function keeps
        // giving points after the chain ends.
        return timeFunctionsList.get(Math.min(timeFunctionsList.size() - 1, index));
    }
}
