/*
 * Units a chart can use: week, month or year.
 */
package com.mivono.strides.model

enum class ChartUnit { WEEK, MONTH, YEAR }
