/*
 * Holds one bar's label and the value that BarChart scales its height by.
 */
package com.mivono.strides.ui.component

data class BarChartEntry(
    val label: String,
    val value: Double
)
