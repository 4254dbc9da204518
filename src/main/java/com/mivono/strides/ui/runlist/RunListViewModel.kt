/*
 * Keeps the run list screen's state in one StateFlow and turns user actions into state updates and
 * repository calls. On creation it starts two collectors, for recent and yearly runs, which merge
 * their results into the same state. Chart actions first record the unit and period, then launch a
 * one-shot range query whose bars are kept only if that period is still selected. Delete failures
 * go out on a separate event stream, while load failures are stored in the state's error field.
 */
package com.mivono.strides.ui.runlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mivono.strides.data.repository.RunRepository
import com.mivono.strides.model.AppError
import com.mivono.strides.model.ChartUnit
import com.mivono.strides.model.Run
import com.mivono.strides.model.Stats
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RunListViewModel @Inject constructor(
    private val runRepository: RunRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(RunListUiState())
    val uiState: StateFlow<RunListUiState> = _uiState.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nothing is collecting is dropped, and emit
     * suspends until the current collectors have received it.
     */
    private val _events = MutableSharedFlow<RunListEvent>()
    val events: SharedFlow<RunListEvent> = _events.asSharedFlow()

    init {
        viewModelScope.launch {
            // Only this collector clears isLoading, on its first emission or on failure. After
            // catch handles an error, this flow ends and sends no more updates.
            runRepository.observeRecentRuns(28)
                .catch { e -> _uiState.update { it.copy(isLoading = false, error = AppError.from(e)) } }
                .collect { recentRuns ->
                    _uiState.update { it.copy(recentRuns = recentRuns, isLoading = false) }
                }
        }
        viewModelScope.launch {
            runRepository.observeYearlyRuns()
                .catch { e -> _uiState.update { it.copy(error = AppError.from(e)) } }
                .collect { yearRuns ->
                    _uiState.update { it.copy(yearRuns = yearRuns) }
                }
        }
    }

    fun onAction(action: RunListAction) {
        when (action) {
            is RunListAction.OnChartUnitChange -> {
                // Clearing the selected day on every unit change stops a tapped day from an
                // earlier chart staying selected.
                _uiState.update { it.copy(chartUnit = action.unit, selectedDayRun = null) }
                when (action.unit) {
                    // The period comes from state, so switching back to a unit reloads the month
                    // or year last chosen for it.
                    ChartUnit.WEEK -> loadWeekChart(_uiState.value.chartMonth)
                    ChartUnit.MONTH -> loadMonthChart(_uiState.value.chartYear)
                    // YEAR loads nothing here because its data comes from yearRuns, which the
                    // second init collector keeps filling.
                    ChartUnit.YEAR -> Unit
                }
            }
            is RunListAction.OnMonthTap -> {
                // State is updated before the load starts, so the load's completion check compares
                // against this month.
                _uiState.update { it.copy(chartUnit = ChartUnit.WEEK, chartMonth = action.month, selectedDayRun = null) }
                loadWeekChart(action.month)
            }
            is RunListAction.OnYearTap -> {
                _uiState.update { it.copy(chartUnit = ChartUnit.MONTH, chartYear = action.year, selectedDayRun = null) }
                loadMonthChart(action.year)
            }
            is RunListAction.OnDayTap -> _uiState.update { it.copy(selectedDayRun = action.run) }
            is RunListAction.OnClearDaySelection -> _uiState.update { it.copy(selectedDayRun = null) }
            is RunListAction.OnDelete -> viewModelScope.launch {
                try {
                    runRepository.delete(action.run)
                } catch (e: Exception) {
                    _events.emit(RunListEvent.ShowError(AppError.DeleteFailed(e)))
                }
            }
            is RunListAction.OnPopulateTestData -> {
                populateTestData()
            }
        }
    }

    /**
     * Saves one run at a time, each save awaited before the next, stepping forward from two years
     * ago to now.
     */
    private fun populateTestData() {
        viewModelScope.launch {
            val now = Instant.now()
            // Two years (730 days) in milliseconds
            val twoYearsMillis = 63_072_000_000L
            var currentTime = now.toEpochMilli() - twoYearsMillis
            // Gap between runs: 2 to 3 days
            val minJumpMillis = 172_800_000L
            val maxJumpMillis = 259_200_000L

            while (currentTime < now.toEpochMilli()) {
                // Shift the time of day by up to four hours either way
                val offsetMillis = Random.nextLong(-14_400_000L, 14_400_000L)
                val date = Instant.ofEpochMilli(currentTime + offsetMillis)
                val distanceKm = Random.nextDouble(3.0, 8.0)
                val distanceM = distanceKm * 1000.0
                // Pace around 5:00 - 8:00 min/km
                val paceSecondsPerKm = Random.nextDouble(300.0, 480.0)
                // For example, 5 km at 360 s/km gives 1800 s. Any fraction of a second is dropped
                // by toInt.
                val durationSec = (paceSecondsPerKm * distanceKm).toInt()

                runRepository.save(
                    Run(
                        createTime = date,
                        distance = distanceM,
                        duration = durationSec
                    )
                )
                // Steps of two to just under three days across 730 days give about 243 to 365
                // runs.
                currentTime += Random.nextLong(minJumpMillis, maxJumpMillis)
            }
        }
    }

    private fun loadWeekChart(month: LocalDate) {
        viewModelScope.launch {
            val zone = ZoneId.systemDefault()
            val monthStart = month.withDayOfMonth(1)
            val monthEnd = monthStart.plusMonths(1)
            // Both bounds are midnight in the system zone. For any date in a month, the range runs
            // from midnight on the 1st to midnight on the 1st of the next month.
            val startMillis = monthStart.atStartOfDay(zone).toInstant().toEpochMilli()
            val endMillis = monthEnd.atStartOfDay(zone).toInstant().toEpochMilli()
            val runs = try {
                runRepository.findInRange(startMillis, endMillis)
            } catch (e: Exception) {
                _uiState.update { it.copy(error = AppError.from(e)) }
                // On failure the previous weekRuns stay on screen alongside the error.
                return@launch
            }

            val bars = Stats.runsInWeek(runs)
            // A slower load for a month tapped earlier does not overwrite the chart.
            _uiState.update { if (it.chartMonth == month) it.copy(weekRuns = bars) else it }
        }
    }

    private fun loadMonthChart(year: LocalDate) {
        viewModelScope.launch {
            val zone = ZoneId.systemDefault()
            // Only the year of the given date is used. The range covers 1 January of that year up
            // to 1 January of the next.
            val yearStart = LocalDate.of(year.year, 1, 1)
            val yearEnd = yearStart.plusYears(1)
            val startMillis = yearStart.atStartOfDay(zone).toInstant().toEpochMilli()
            val endMillis = yearEnd.atStartOfDay(zone).toInstant().toEpochMilli()
            val runs = try {
                runRepository.findInRange(startMillis, endMillis)
            } catch (e: Exception) {
                _uiState.update { it.copy(error = AppError.from(e)) }
                return@launch
            }

            val bars = Stats.runsInMonth(yearStart, runs)
            // The check compares the whole stored date with the one passed in, so a later tap in
            // the same year still discards this result.
            _uiState.update { if (it.chartYear == year) it.copy(monthRuns = bars) else it }
        }
    }
}
