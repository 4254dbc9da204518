/*
 * Checks how Stats groups runs into chart buckets: runsInWeek gives whole weeks of daily sums
 * starting on the locale's first day, runsInMonth gives the twelve months of one year, and
 * runsInYear gives one bucket per year between the first and last run. Runs are built at a given
 * local hour, and dates are read back in the same zone.
 */
package com.mivono.strides.model

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters.previous
import java.time.temporal.TemporalAdjusters.previousOrSame
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Week, month and year buckets of Stats. */
@RunWith(RobolectricTestRunner::class)
class StatsTest {
    private val zone = ZoneId.systemDefault()
    /**
     * Duration mirrors distance, so a bucket's summed duration can be checked against its summed
     * distance.
     */
    private fun run(date: LocalDate, distance: Double, hour: Int = 12) =
        Run(createTime = date.atTime(hour, 0).atZone(zone).toInstant(), distance = distance, duration = distance.toInt())
    private fun day(run: Run) = run.createTime.atZone(zone).toLocalDate()

    /** Whole weeks from the locale's first day, runs summed per day; no runs gives this week. */
    @Test
    fun runsInWeekStartsOnLocaleFirstDay() {
        val saved = Locale.getDefault()
        // previous takes the last Wednesday strictly before today, one to seven days back.
        val wednesday = LocalDate.now().with(previous(DayOfWeek.WEDNESDAY))
        // Two runs on that Wednesday, at 8 and 12 o'clock, and one eight days later, the Thursday
        // of the next week whether weeks start on Sunday or Monday, so exactly two weeks are
        // produced.
        val runs = listOf(run(wednesday, 100.0, 8), run(wednesday, 50.0), run(wednesday.plusDays(8), 70.0))
        try {
            for ((locale, first) in listOf(Locale.US to DayOfWeek.SUNDAY, Locale.GERMANY to DayOfWeek.MONDAY)) {
                Locale.setDefault(locale)
                val weeks = Stats.runsInWeek(runs)
                val days = weeks.flatMap { it.runs }
                assertEquals(listOf(7, 7), weeks.map { it.runs.size })
                // The first bucket is the locale's first day on or before the Wednesday: Sunday
                // for the US and Monday for Germany.
                assertEquals(wednesday.with(previousOrSame(first)), day(days[0]))
                assertEquals((0L..13L).map { day(days[0]).plusDays(it) }, days.map(::day))
                // Same-day runs merge into one bucket: 100 + 50 = 150 m and 150 s.
                assertEquals(150.0, days.single { day(it) == wednesday }.distance, 0.0)
                assertEquals(150, days.single { day(it) == wednesday }.duration)
                assertEquals(220.0, days.sumOf { it.distance }, 0.0)
                // With no runs, a single empty week containing today is returned.
                val now = Stats.runsInWeek(emptyList()).single().runs
                assertEquals(first, day(now[0]).dayOfWeek)
                assertTrue(LocalDate.now() in now.map(::day))
                assertEquals(0.0, now.sumOf { it.distance }, 0.0)
            }
        } finally {
            Locale.setDefault(saved)
        }
    }

    /** Twelve months of the given year; runs of other years are left out. */
    @Test
    fun runsInMonthGivesTwelveMonthsOfOneYear() {
        val year = LocalDate.now().year - 1
        val runs = listOf(
            run(LocalDate.of(year - 1, 12, 31), 9.0), run(LocalDate.of(year, 1, 1), 1.0, 0),
            run(LocalDate.of(year, 3, 5), 2.0), run(LocalDate.of(year, 3, 20), 3.0),
            run(LocalDate.of(year, 12, 31), 4.0, 23), run(LocalDate.of(year + 1, 1, 1), 9.0),
        )
        // Any date of the year selects it; June 15 is used here.
        val months = Stats.runsInMonth(LocalDate.of(year, 6, 15), runs)
        assertEquals((1..12).map { LocalDate.of(year, it, 1) }, months.map(::day))
        // January 1 at midnight and December 31 at 23:00 stay in the year, while the noon runs
        // just outside it are dropped; March sums 2 + 3 = 5, giving January 1, March 5 and
        // December 4.
        assertEquals(listOf(1.0, 0.0, 5.0) + List(8) { 0.0 } + 4.0, months.map { it.distance })
    }

    /** One bucket per year from first to last, empty years included. */
    @Test
    fun runsInYearIncludesGaps() {
        val year = LocalDate.now().year
        val runs = listOf(run(LocalDate.of(year - 3, 1, 1), 1.0, 0), run(LocalDate.of(year - 3, 7, 1), 2.0),
            run(LocalDate.of(year - 1, 12, 31), 4.0, 23))
        val years = Stats.runsInYear(runs)
        assertEquals((year - 3..year - 1).map { LocalDate.of(it, 1, 1) }, years.map(::day))
        // year - 3 sums 1 + 2 = 3, and year - 2 has no run but still gets a 0.0 bucket.
        assertEquals(listOf(3.0, 0.0, 4.0), years.map { it.distance })
        // Unlike runsInWeek, empty input gives no bucket at all.
        assertEquals(emptyList<Run>(), Stats.runsInYear(emptyList()))
    }
}
