package com.daltanor.cortex.widget

class ChartDataSet(vararg dataPoints: Pair<Float, Int>) {
    var xValues: FloatArray
        private set
    val yValues: IntArray

    /**
     * Points are sorted by x before being split, so xValues[i] and yValues[i] stay paired in
     * ascending x order.
     */
    init {
        if (dataPoints.size > 1) {
            dataPoints.sortWith(FloatKeyComparator())
        }
        xValues = dataPoints.map { adjustXValue(it.first) }.toFloatArray()
        yValues = dataPoints.map { it.second }.toIntArray()
    }

    /**
     * x is an angle in degrees (0 to 360); SweepGradient takes its stops as fractions of the turn,
     * so 180 becomes 0.5.
     */
    private fun adjustXValue(degrees: Float): Float = degrees / 360f

    private class FloatKeyComparator : Comparator<Pair<Float, Int>> {
        override fun compare(o1: Pair<Float, Int>, o2: Pair<Float, Int>): Int {
            return compareValues(o1.first, o2.first)
        }
    }
}
