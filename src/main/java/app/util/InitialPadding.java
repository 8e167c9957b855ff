/*
 * Immutable snapshot of four padding values, with equality and hashing over all four. Only top can
 * be read from outside.
 */
package app.util;

public final class InitialPadding {
    private final int left;

    private final int top;

    private final int right;

    private final int bottom;

    /**
     * Parameters follow the left, top, right, bottom order used by Android's View.setPadding.
     */
    public InitialPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final int getTop() {
        return top;
    }

    @Override
    public String toString() {
        return "InitialPadding(left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + ')';
    }

    @Override
    public int hashCode() {
        // Combines the four fields with multiplier 31 in declaration order, matching the fields
        // that equals compares.
        return ((Integer.hashCode(left) * 31 + Integer.hashCode(top)) * 31 + Integer.hashCode(right)) * 31 + Integer.hashCode(bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InitialPadding)) {
            return false;
        }
        InitialPadding initialPadding = (InitialPadding) o;
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (left != initialPadding.left) {
            return false;
        }
        if (top != initialPadding.top) {
            return false;
        }
        if (right != initialPadding.right) {
            return false;
        }
        return bottom == initialPadding.bottom;
    }
}
