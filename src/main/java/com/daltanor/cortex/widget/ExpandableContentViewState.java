/*
 * Models the states of an expandable content view as a closed set. The private constructor limits
 * subclasses to the nested ones. Collapsed and Expanded are singletons to compare by identity,
 * while Animating carries the direction, pixel offset and duration of a running transition.
 */
package com.daltanor.cortex.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ExpandableContentViewState {

    /**
     * A new instance is made for each animation; its fields are final and cannot be updated while
     * it runs.
     */
    public static final class Animating extends ExpandableContentViewState {
        private final long duration;
        private final boolean expanding;
        private final int offset;

        public Animating(boolean expanding, int offset, long duration) {
            super(null);
            this.expanding = expanding;
            this.offset = offset;
            this.duration = duration;
        }

        public final long getDuration() {
            return this.duration;
        }

        public final boolean getExpanding() {
            return this.expanding;
        }

        public final int getOffset() {
            return this.offset;
        }
    }

    public static final class Collapsed extends ExpandableContentViewState {
        public static final Collapsed INSTANCE = new Collapsed();

        private Collapsed() {
            super(null);
        }
    }

    public static final class Expanded extends ExpandableContentViewState {
        public static final Expanded INSTANCE = new Expanded();

        private Expanded() {
            super(null);
        }
    }

    private ExpandableContentViewState() {
    }

    /**
     * Reached only through the nested subclasses, which pass null for the unused marker.
     */
    public ExpandableContentViewState(DefaultConstructorMarker marker) {
        this();
    }
}
