/*
 * Drives RunListViewModel directly over FakeRunRepository. Chart taps must load the next level and
 * select a day, a failing range query must end up as the state's error, and a failing delete must
 * show its message on the Runs screen. For the screen test, RunList is composed into MainActivity
 * with a navigation controller supplied through LocalNavigator.
 */
package com.mivono.strides.ui.runlist

import android.os.Looper.getMainLooper
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.navigation.compose.rememberNavController
import com.mivono.strides.FakeRunRepository
import com.mivono.strides.MainActivity
import com.mivono.strides.model.AppError
import com.mivono.strides.model.ChartUnit
import com.mivono.strides.model.Run
import com.mivono.strides.ui.navigation.LocalNavigator
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** RunListViewModel over an in-memory repository: chart navigation and the delete error. */
@RunWith(RobolectricTestRunner::class)
class RunListViewModelTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val zone = ZoneId.systemDefault()
    private fun run(date: LocalDate, distance: Double) =
        Run(createTime = date.atTime(12, 0).atZone(zone).toInstant(), distance = distance)

    /** Year tap loads its months, month tap its weeks, day tap selects, a unit switch clears it. */
    @Test
    fun chartTapsLoadAndSelect() {
        val year = LocalDate.now().year - 1
        val march = LocalDate.of(year, 3, 1)
        val repository = FakeRunRepository()
        // Last year's March run, 9.0, lies outside the tapped year; within it, March 1 and 21 give
        // 3.0 and April 1 gives 4.0.
        repository.runs.value = listOf(run(march.minusYears(1), 9.0), run(march, 1.0), run(march.plusDays(20), 2.0),
            run(march.plusMonths(1), 4.0))
        val vm = RunListViewModel(repository)
        // Idles the main looper before each read so loads started by the last action have
        // finished.
        val state = { shadowOf(getMainLooper()).idle(); vm.uiState.value }

        // Any date in the year selects it; months come back January to December.
        vm.onAction(RunListAction.OnYearTap(LocalDate.of(year, 7, 9)))
        assertEquals(ChartUnit.MONTH, state().chartUnit)
        assertEquals(listOf(0.0, 0.0, 3.0, 4.0) + List(8) { 0.0 }, state().monthRuns.map { it.distance })

        vm.onAction(RunListAction.OnMonthTap(march))
        assertEquals(ChartUnit.WEEK, state().chartUnit)
        val days = state().weekRuns.flatMap { it.runs }
        // The week grid starts on or before March 1, so it can begin in February.
        assertTrue(days.first().createTime <= march.atStartOfDay(zone).toInstant())
        // Only the two March days carry distance, in date order.
        assertEquals(listOf(1.0, 2.0), days.map { it.distance }.filter { it > 0 })

        val day = days.first { it.distance > 0 }
        vm.onAction(RunListAction.OnDayTap(day))
        assertEquals(day, state().selectedDayRun)
        // Changing the chart unit drops the selected day.
        vm.onAction(RunListAction.OnChartUnitChange(ChartUnit.MONTH))
        assertNull(state().selectedDayRun)
    }

    /** A failing chart query is kept as the state's error; the app does not crash. */
    @Test
    fun failedChartLoadSetsError() {
        val vm = RunListViewModel(FakeRunRepository(failFind = true))
        // findInRange throws in the fake; the error ends up in the state instead of escaping.
        vm.onAction(RunListAction.OnYearTap(LocalDate.now()))
        shadowOf(getMainLooper()).idle()
        assertTrue(vm.uiState.value.error is AppError)
    }

    /** A failing delete shows the delete error in the Runs screen's snackbar. */
    @Test
    @Config(qualifiers = "h2000dp")
    fun failedDeleteShowsDeleteError() {
        val run = run(LocalDate.now(), 1000.0)
        val repository = FakeRunRepository(failDelete = true)
        repository.runs.value = listOf(run)
        val vm = RunListViewModel(repository)
        rule.runOnUiThread {
            rule.activity.setContent {
                // RunList is composed with a navigation controller supplied through
                // LocalNavigator.
                CompositionLocalProvider(LocalNavigator provides rememberNavController()) { RunList(vm) }
            }
        }
        val formatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.FULL, FormatStyle.SHORT)
        // The row is found by its full date and short time; swiping it starts the delete that the
        // fake makes throw.
        rule.onNodeWithContentDescription(run.createTime.atZone(zone).format(formatter)).performTouchInput { swipeLeft() }
        rule.onNodeWithText("Could not delete the run").assertExists()
    }
}
