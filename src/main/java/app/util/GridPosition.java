/*
 * Immutable value that describes where one item sits in a grid: its adapter position, its row, the
 * inclusive column span it covers, whether it ends its row, and whether it lies in the last row.
 * The leading and trailing checks swap meaning with layout direction, so start and end follow
 * reading order. Equality and hashing cover all six fields, and the copy methods return new
 * instances instead of mutating.
 */
package app.util;

public final class GridPosition {
    private final int adapterPos;

    private final int rowIndex;

    /**
     * colStartInclusive and colEndInclusive both count the column they name. For example, an item
     * covering the second and third columns has start 1 and end 2.
     */
    private final int colStartInclusive;

    private final int colEndInclusive;

    private final boolean isLastCellInRow;

    private final boolean isLastRow;

    public GridPosition(int adapterPos, int rowIndex, int colStartInclusive, int colEndInclusive, boolean isLastCellInRow, boolean isLastRow) {
        this.adapterPos = adapterPos;
        this.rowIndex = rowIndex;
        this.colStartInclusive = colStartInclusive;
        this.colEndInclusive = colEndInclusive;
        this.isLastCellInRow = isLastCellInRow;
        this.isLastRow = isLastRow;
    }

    public final int getRowIndex() {
        return rowIndex;
    }

    public final boolean isLastRow() {
        return isLastRow;
    }

    /**
     * In a left-to-right locale, the leading cell is the one starting at column 0. In
     * right-to-left it is the last cell in the row. For example, a cell with start 0 that is not
     * last in its row is leading under LTR but not under RTL. A single cell filling its row is
     * leading in both directions.
     */
    public final boolean isLeadingCell() {
        boolean result;
        if (ViewUtilsKtKt.isLtrLocale()) {
            result = this.colStartInclusive == 0;
        } else {
            result = isLastCellInRow;
        }
        return result;
    }

    /**
     * Mirror image of isLeadingCell: last-in-row under LTR, starting at column 0 under RTL.
     */
    public final boolean isTrailingCell() {
        boolean result;
        if (ViewUtilsKtKt.isLtrLocale()) {
            result = this.isLastCellInRow;
        } else {
            result = this.colStartInclusive == 0;
        }
        return result;
    }

    /**
     * Each set bit in mask replaces the matching argument with the value from gridPosition: 1
     * adapter position, 2 row, 4 start column, 8 end column, 16 last-in-row, 32 last-row. For
     * example, mask 6 keeps the old row and start column and takes every other value from the
     * arguments. obj is not read.
     */
    public static GridPosition copyWithDefaults(GridPosition gridPosition, int adapterPosition, int rowIndex, int colStartInclusive, int colEndInclusive, boolean isLastCellInRow, boolean isLastRow, int mask, Object obj) {
        if ((mask & 1) != 0) {
            adapterPosition = gridPosition.adapterPos;
        }
        if ((mask & 2) != 0) {
            rowIndex =gridPosition.rowIndex;
        }
        if ((mask & 4) != 0) {
            colStartInclusive = gridPosition.colStartInclusive;
        }
        if ((mask & 8) != 0) {
            colEndInclusive = gridPosition.colEndInclusive;
        }
        if ((mask & 16) != 0) {
            isLastCellInRow = gridPosition.isLastCellInRow;
        }
        if ((mask & 32) != 0) {
            isLastRow = gridPosition.isLastRow;
        }
        return gridPosition.copy(adapterPosition, rowIndex, colStartInclusive, colEndInclusive, isLastCellInRow, isLastRow);
    }

    public final GridPosition copy(int adapterPos, int rowIndex, int colStartInclusive, int colEndInclusive, boolean isLastCellInRow, boolean isLastRow) {
        return new GridPosition(adapterPos, rowIndex, colStartInclusive, colEndInclusive, isLastCellInRow, isLastRow);
    }

    public String toString() {
        return "GridPosition(adapterPos=" + adapterPos + ", rowIndex=" + rowIndex + ", colStartInclusive=" + colStartInclusive + ", colEndInclusive=" + colEndInclusive + ", isLastCellInRow=" + isLastCellInRow + ", isLastRow=" + isLastRow + ')';
    }

    public int hashCode() {
        // Folds all six fields with multiplier 31 in declaration order, counting booleans as 1 or
        // 0. Instances that are equal under equals therefore hash alike.
        return ((((Integer.hashCode(adapterPos) * 31 + Integer.hashCode(rowIndex)) * 31 + Integer.hashCode(colStartInclusive)) * 31 + Integer.hashCode(colEndInclusive)) * 31 + _bool(isLastCellInRow)) * 31 + _bool(isLastRow);
    }

    private static int _bool(boolean s) {
        return s ? 1 : 0;
    }

    /**
     * Compares every field by value. Because the class is final, the instanceof check cannot let a
     * subclass break symmetry.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GridPosition)) {
            return false;
        }
        GridPosition gridPosition = (GridPosition) obj;
        if (adapterPos != gridPosition.adapterPos) {
            return false;
        }
        if (rowIndex != gridPosition.rowIndex) {
            return false;
        }
        if (colStartInclusive != gridPosition.colStartInclusive) {
            return false;
        }
        if (colEndInclusive != gridPosition.colEndInclusive) {
            return false;
        }
        if (isLastCellInRow != gridPosition.isLastCellInRow) {
            return false;
        }
        return isLastRow == gridPosition.isLastRow;
    }
}
