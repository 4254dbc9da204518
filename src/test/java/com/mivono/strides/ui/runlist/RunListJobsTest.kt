/*
 * Exercises the Runs tab of MainActivity over the app's own Room database. Runs are seeded through
 * appRepository before launch, then the history list, the chart drill-down, test-data generation
 * and the German formats are checked on screen. Rows are found by their localized date-and-time
 * content description, and chart bars are tapped by position, which tapBar computes from the Total
 * duration label and the screen width. The qualifier gives a 2000dp-tall screen, so more of the
 * tab is laid out at once.
 */
package com.mivono.strides.ui.runlist

import android.os.Looper.getMainLooper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import com.mivono.strides.MainActivity
import com.mivono.strides.appRepository
import com.mivono.strides.model.Run
import java.time.*
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit.DAYS
import java.time.temporal.TemporalAdjusters.previousOrSame
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 4, 5, 6 and 12 through MainActivity's Runs tab, over the app's own database. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
@OptIn(ExperimentalTestApi::class)
class RunListJobsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val zone = ZoneId.systemDefault()
    private val today = LocalDate.now()
    /**
     * Lazy, so the database is opened on first use inside a test.
     */
    private val repo by lazy { appRepository() }

    private fun at(date: LocalDate) = date.atTime(12, 0).atZone(zone).toInstant()
    private fun year(run: Run) = run.createTime.atZone(zone).year
    /**
     * 0 to Long.MAX_VALUE covers every run, and findInRange returns them oldest first.
     */
    private fun allRuns() = runBlocking { repo.findInRange(0, Long.MAX_VALUE) }
    /**
     * Rows carry their full local date and short time as their content description.
     */
    private fun rowOf(run: Run) = hasContentDescription(
        run.createTime.atZone(zone).format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.FULL, FormatStyle.SHORT)),
    )

    private fun open(vararg runs: Run) {
        runBlocking { runs.forEach { repo.save(it) } }
        ActivityScenario.launch(MainActivity::class.java)
        rule.onNodeWithText("Runs").performClick()
    }

    private fun show(text: String) = rule.waitUntilAtLeastOneExists(hasText(text), 5_000)

    /**
     * Bars are taken to share the root width, less the label's left margin on both sides and 32dp,
     * in count equal slots, with the tap at a slot's centre 108dp below the label. At density 1, a
     * width of 400 and a left of 16, two bars give slots of 168, and bar 0 is tapped at x = 16 +
     * 16 + 84 = 116.
     */
    private fun tapBar(index: Int, count: Int) {
        val top = rule.onNodeWithText("Total duration").fetchSemanticsNode().boundsInRoot
        val width = rule.onRoot().fetchSemanticsNode().boundsInRoot.width
        with(rule.density) {
            val slot = (width - 2 * top.left - 32.dp.toPx()) / count
            val tap = Offset(top.left + 16.dp.toPx() + slot * (index + 0.5f), top.bottom + 108.dp.toPx())
            rule.onRoot().performTouchInput { click(tap) }
        }
    }

    /** Job 4: the past 4 weeks' runs show; a swipe deletes one from screen, database and year total. */
    @Test
    fun historyListShowsRecentRunsAndSwipeDeletes() {
        // The first instant of the 28-day window; older falls 60 s before it and must not show.
        val first = today.minusDays(27).atStartOfDay(zone).toInstant()
        val oldest = Run(createTime = first, distance = 5000.0, duration = 1800)
        val todays = Run(createTime = at(today), distance = 8000.0, duration = 3725)
        val older = Run(createTime = first.minusSeconds(60), distance = 1000.0, duration = 400)
        open(oldest, todays, older)
        rule.waitUntilAtLeastOneExists(rowOf(oldest), 5_000)
        // 5000 m is 3.11 mi and 1800 s is 30m 0s; 8000 m is 4.97 mi and 3725 s is 1h 2m 5s.
        rule.onNode(hasText("3.11 mi") and hasAnyAncestor(rowOf(oldest))).assertExists()
        rule.onNode(hasText("30m 0s") and hasAnyAncestor(rowOf(oldest))).assertExists()
        rule.onNode(hasText("4.97 mi") and hasAnyAncestor(rowOf(todays))).assertExists()
        rule.onNode(hasText("1h 2m 5s") and hasAnyAncestor(rowOf(todays))).assertExists()
        rule.onNode(rowOf(older)).assertDoesNotExist()

        rule.onNode(rowOf(oldest)).performTouchInput { swipeLeft() }
        rule.waitUntilDoesNotExist(rowOf(oldest), 5_000)
        val left = listOf(older, todays)
        // The database keeps the other two, oldest first.
        assertEquals(left.map { it.id }, allRuns().map { it.id })
        val totals = runBlocking { repo.observeYearlyRuns().first() }.associate { year(it) to it.distance }
        // Totals are compared per year because older and todays can fall in different years near
        // January 1; the deleted run's distance must be gone from its year.
        assertEquals(left.groupBy(::year).mapValues { (_, runs) -> runs.sumOf { it.distance } }, totals)
    }

    /** Job 5: year chart, a year's 12 months, a month's weeks on its last week, a day's detail, units. */
    @Test
    fun chartsDrillDownFromYearToDay() {
        val y = today.year
        val oct28 = LocalDate.of(y - 1, 10, 28)
        // October 3 and 28 of last year and January 1 of this year: 3000 + 8000 + 5000 = 16000 m,
        // about 9.94 mi, and 900 + 2400 + 1500 = 4800 s, shown as 1h 20m 0s.
        open(
            Run(createTime = at(oct28.withDayOfMonth(3)), distance = 3000.0, duration = 900),
            Run(createTime = at(oct28), distance = 8000.0, duration = 2400),
            Run(createTime = at(LocalDate.of(y, 1, 1)), distance = 5000.0, duration = 1500),
        )
        show("${y - 1} - $y")
        rule.onNodeWithText("9.94 mi").assertExists()
        rule.onNodeWithText("1h 20m 0s").assertExists()

        // Bar 0 of 2 is last year: 11000 m, shown as 6.84 mi, and 3300 s, shown as 55m 0s.
        tapBar(0, 2)
        show("6.84 mi")
        rule.onNodeWithText("${y - 1}").assertExists()
        rule.onNodeWithText("55m 0s").assertExists()

        // Bar 9 of 12 is October; the week view opens on its last week, which runs from the Sunday
        // on or before October 28 and holds only the 8000 m run, 4.97 mi.
        tapBar(9, 12)
        val start = oct28.with(previousOrSame(DayOfWeek.SUNDAY))
        val format = DateTimeFormatter.ofPattern("MMM d")
        val lastWeek = "${start.format(format)} - ${start.plusDays(6).format(format)}"
        show(lastWeek)
        rule.onNodeWithText("4.97 mi").assertExists()

        // The bar index is October 28's offset from that Sunday; its detail shows the 2400 s as
        // 40m 0s and drops the summary totals.
        tapBar(DAYS.between(start, oct28).toInt(), 7)
        rule.onNodeWithText("Distance").assertExists()
        rule.onNodeWithText("40m 0s").assertExists()
        rule.onNodeWithText("Total distance").assertDoesNotExist()
        // Summary leaves the day detail for the same week.
        rule.onNodeWithText("Summary").performClick()
        rule.onNodeWithText(lastWeek).assertExists()
        rule.onNodeWithText("Summary").assertDoesNotExist()

        // Each chart-unit button brings back the view loaded earlier for that unit.
        rule.onNodeWithContentDescription("Year").performClick()
        show("${y - 1} - $y")
        rule.onNodeWithContentDescription("Month").performClick()
        show("6.84 mi")
        rule.onNodeWithContentDescription("Week").performClick()
        show(lastWeek)
    }

    /** Job 6: the top bar's button saves about two years of generated runs, shown in the year chart. */
    @Test
    fun testDataButtonSavesTwoYearsOfRuns() {
        open()
        rule.onNodeWithContentDescription("Generate test data").performClick()
        val now = Instant.now()
        // Generation runs in the background and can take long; each poll idles the main looper and
        // ends once the newest saved run is within 76 hours of now.
        rule.waitUntil(120_000) {
            shadowOf(getMainLooper()).idle()
            allRuns().lastOrNull()?.createTime?.isAfter(now.minus(Duration.ofHours(76))) == true }
        val runs = allRuns()
        // About two years of runs: 240 to 370 of them, with the first one 730 days back, within
        // 0.2 of a day.
        assertTrue(runs.size in 240..370)
        assertEquals(730.0, Duration.between(runs.first().createTime, now).toMinutes() / 1440.0, 0.2)
        show("${year(runs.first())} - ${year(runs.last())}")
    }

    /** Job 12: in Germany a run's row shows km with a decimal comma, and h/m/s. */
    @Test
    @Config(qualifiers = "+de-rDE")
    fun germanRowShowsKilometres() {
        val run = Run(createTime = at(today), distance = 5000.0, duration = 3725)
        open(run)
        // The German qualifier switches to kilometres with a decimal comma, so 5000 m is 5,00 km.
        rule.waitUntilAtLeastOneExists(hasText("5,00 km") and hasAnyAncestor(rowOf(run)), 5_000)
        rule.onNode(hasText("1h 2m 5s") and hasAnyAncestor(rowOf(run))).assertExists()
    }
}
