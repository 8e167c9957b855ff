/*
 * Compares two column lists position by position using Column's data-class equality, and returns
 * false at once when the sizes differ.
 */
package app.columns

fun ArrayList<Column>.areColumnsEqual(columns: ArrayList<Column>): Boolean {
    if (columns.size != size) {
        return false
    }

    var isEqual = true
    columns.forEachIndexed { index, column ->
        if (column != get(index)) {
            isEqual = false
        }
    }
    return isEqual
}
