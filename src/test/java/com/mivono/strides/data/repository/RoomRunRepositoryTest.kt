/*
 * Checks RoomRunRepository against the app's Room database: saves and deletes must keep the
 * per-year totals in step with the runs, and the recent window and findInRange must honour their
 * bounds. Runs are built at a minute offset from local midnight, and totals reads the yearly rows
 * back as date, distance and duration.
 */
package com.mivono.strides.data.repository

import com.mivono.strides.appRepository
import com.mivono.strides.model.Run
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data layer over the app's real Room database. */
@RunWith(RobolectricTestRunner::class)
class RoomRunRepositoryTest {
    private val repo = appRepository()
    private val today = LocalDate.now()

    /**
     * Minutes may be negative, so a run can fall just before the given day starts.
     */
    private fun run(day: LocalDate, minutes: Long, distance: Double = 1000.0, duration: Int = 300) =
        Run(createTime = day.atStartOfDay(ZoneId.systemDefault()).plusMinutes(minutes).toInstant(),
            distance = distance, duration = duration)

    private suspend fun totals() = repo.observeYearlyRuns().first().map {
        Triple(it.createTime.atZone(ZoneId.systemDefault()).toLocalDate(), it.distance, it.duration)
    }

    /** Saves feed recent runs and yearly totals; deletes subtract, clamped at zero. */
    @Test
    fun saveAndDeleteKeepYearTotals() {
        runBlocking {
            val lastYear = today.minusYears(1)
            val a = run(today, 1)
            val b = run(today, 2, 2500.0, 900)
            val c = run(lastYear, 1, 4000.0, 1200)
            listOf(a, b, c).forEach { repo.save(it) }
            // Newest first: b is a minute after a.
            assertEquals(listOf(b, a), repo.observeRecentRuns().first())
            val jan1 = today.withDayOfYear(1)
            // Each year's row is dated January 1 in the local zone; this year holds a and b, 1000
            // + 2500 = 3500 m and 300 + 900 = 1200 s.
            assertEquals(
                listOf(Triple(jan1.minusYears(1), 4000.0, 1200), Triple(jan1, 3500.0, 1200)),
                totals(),
            )
            repo.delete(a)
            // Deleting a heavier copy of c subtracts 5000 m and 2000 s from 4000 m and 1200 s,
            // which clamps to 0.0 and 0 instead of going negative.
            repo.delete(c.copy(distance = 5000.0, duration = 2000))
            // A run from a year with no row adds no row, as the two-row result below shows.
            repo.delete(run(today.minusYears(5), 1))
            assertEquals(listOf(b), repo.observeRecentRuns().first())
            assertEquals(
                listOf(Triple(jan1.minusYears(1), 0.0, 0), Triple(jan1, 2500.0, 900)),
                totals(),
            )
        }
    }

    /** The 28-day window includes today and its 27 days back; findInRange is [start, end) ascending. */
    @Test
    fun windowAndRange() {
        runBlocking {
            val today0 = run(today, 0)
            val first = run(today.minusDays(27), 0)
            // The run one minute before the 27th day back begins is outside the window.
            listOf(today0, first, run(today.minusDays(27), -1)).forEach { repo.save(it) }
            assertEquals(listOf(today0, first), repo.observeRecentRuns(28).first())
            val day = today.minusDays(100)
            val (s, m, e) = listOf(0L, 60L, 120L).map { run(day, it) }
            // Saved in reverse order, yet returned ascending; e sits exactly at the end bound and
            // is excluded.
            listOf(e, m, s).forEach { repo.save(it) }
            assertEquals(
                listOf(s, m),
                repo.findInRange(s.createTime.toEpochMilli(), e.createTime.toEpochMilli()),
            )
        }
    }
}
