/*
 * Sums runs into time buckets, where each bucket is a Run dated at the bucket's start that holds
 * the summed distance and duration. Dates are computed in the system default zone, and weeks start
 * on the locale's first day. runsInWeek and runsInYear take the first and last list elements as
 * the range bounds, so runs that fall outside those bounds are dropped. runsInMonth instead
 * filters the runs by calendar year.
 */
package com.mivono.strides.model

import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.time.temporal.WeekFields
import java.util.Locale

object Stats {
    /**
     * This getter is read on each access, so a change of locale or zone applies on the next call.
     */
    private val firstDayOfWeek: DayOfWeek get() = WeekFields.of(Locale.getDefault()).firstDayOfWeek
    private val zone: ZoneId get() = ZoneId.systemDefault()

    private fun Instant.toLocalDate(): LocalDate = atZone(zone).toLocalDate()
    /**
     * Steps back day by day from this date, inclusive, until it reaches the locale's first
     * weekday, taking at most six steps.
     */
    private fun LocalDate.startOfWeek(): LocalDate =
        generateSequence(this) { it.minusDays(1) }
            .first { it.dayOfWeek == firstDayOfWeek }

    fun runsInWeek(runs: List<Run>): List<WeekRun> {
        // With no runs, a single zero run dated now yields one empty current week.
        val allRuns = runs.ifEmpty { listOf(Run(createTime = Instant.now())) }

        val start = allRuns.first().createTime.toLocalDate().startOfWeek()
        // With a Monday-start locale, a first run on a Wednesday and a last run on the next week's
        // Tuesday give start as the preceding Monday and end as the Monday two weeks later, so
        // totalDays is 14 and there are two weeks.
        val end = allRuns.last().createTime.toLocalDate().startOfWeek()
            .plusDays(7)

        val totalDays = ChronoUnit.DAYS.between(start, end).toInt()
        val allDates = (0 until totalDays).map { offset ->
            val date = start.plusDays(offset.toLong())
            // Creates one zero bucket per day, dated at local midnight.
            Run(createTime = date.atStartOfDay(zone).toInstant())
        }.toMutableList()

        allRuns.forEach { run ->
            val index = ChronoUnit.DAYS.between(start, run.createTime.toLocalDate()).toInt()
            // Runs dated before start or after the last week are skipped.
            if (index in allDates.indices) {
                allDates[index] = allDates[index].copy(
                    distance = allDates[index].distance + run.distance,
                    duration = allDates[index].duration + run.duration
                )
            }
        }

        // Both bounds are week starts, so totalDays is a multiple of seven and every chunk holds a
        // full week.
        return allDates.chunked(7).map { WeekRun(runs = it) }
    }

    fun runsInMonth(forYear: LocalDate, allRuns: List<Run>): List<Run> {
        val year = forYear.year

        val yearStart = forYear.withDayOfYear(1)
        val yearEnd = yearStart.plusYears(1)
        val runsInYear = allRuns.filter {
            val date = it.createTime.toLocalDate()
            // The range is half-open, running from the first day of the year up to, but not
            // including, the next year's first day.
            !date.isBefore(yearStart) && date.isBefore(yearEnd)
        }

        // All twelve months are always returned, even when a month has no runs.
        val allMonths = (1..12).map { month ->
            Run(createTime = LocalDate.of(year, month, 1).atStartOfDay(zone).toInstant())
        }.toMutableList()

        runsInYear.forEach { run ->
            val month = run.createTime.toLocalDate().monthValue - 1
            allMonths[month] = allMonths[month].copy(
                distance = allMonths[month].distance + run.distance,
                duration = allMonths[month].duration + run.duration
            )
        }

        return allMonths
    }

    fun runsInYear(runs: List<Run>): List<Run> {
        // Unlike runsInWeek, an empty input gives an empty result.
        if (runs.isEmpty()) return emptyList()

        val firstYear = runs.first().createTime.toLocalDate().year
        val lastYear = runs.last().createTime.toLocalDate().year

        val yearSegments = (firstYear..lastYear).map { year ->
            Run(createTime = LocalDate.of(year, 1, 1).atStartOfDay(zone).toInstant())
        }.toMutableList()

        runs.forEach { run ->
            val year = run.createTime.toLocalDate().year
            // A run two years after firstYear lands at index 2, and years with no runs keep a zero
            // bucket.
            val index = year - firstYear
            if (index in yearSegments.indices) {
                yearSegments[index] = yearSegments[index].copy(
                    distance = yearSegments[index].distance + run.distance,
                    duration = yearSegments[index].duration + run.duration
                )
            }
        }

        return yearSegments
    }

}
