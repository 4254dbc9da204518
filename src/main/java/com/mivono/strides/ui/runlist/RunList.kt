/*
 * Shows the runs screen: a scaffold with a top bar and snackbar host, then a scrolling column
 * holding an info section, a chart section and a list of recent runs. RunList reads state and
 * one-shot events from RunListViewModel and hands the state to the stateless RunListContent. Data
 * flows down as RunListUiState, and user input flows back up as RunListAction values through a
 * single onAction callback. ChartSection picks a week, month or year chart from uiState.chartUnit,
 * and taps on a chart's bars become actions. The week chart swaps its totals for a single run's
 * detail whenever uiState.selectedDayRun is set.
 */
package com.mivono.strides.ui.runlist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DirectionsRun
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.GpsFixed
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.Straighten
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.mivono.pebble.MaterialBarsScaffold
import com.mivono.pebble.NavigationRow
import com.mivono.pebble.PebbleTopBar
import com.mivono.pebble.Section
import com.mivono.pebble.SegmentedChoiceRow
import com.mivono.pebble.LocalItemContentPadding
import com.mivono.strides.BuildConfig
import com.mivono.strides.R
import com.mivono.strides.model.ChartUnit
import com.mivono.strides.model.formatAsDistance
import com.mivono.strides.model.formatAsDuration
import com.mivono.strides.model.Run
import com.mivono.strides.ui.component.BarChartEntry
import com.mivono.strides.ui.component.BarChart
import com.mivono.strides.ui.layout.ReadingWidthBox
import com.mivono.strides.ui.navigation.LocalNavigator
import com.mivono.strides.ui.navigation.Route

import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.util.Locale

/**
 * Connects the view model, navigator and snackbar host to RunListContent; the state is collected
 * with collectAsStateWithLifecycle, so collection stops while the lifecycle is below STARTED.
 */
@Composable
fun RunList(
    viewModel: RunListViewModel = hiltViewModel(),
) {
    val controller = LocalNavigator.current
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }

    // The Unit key starts this collection once when the screen enters composition and cancels it
    // when the screen leaves, so events are not collected twice across recompositions.
    LaunchedEffect(Unit) {
        viewModel.events.collect(RunListEventCollector(snackbarHostState, context))
    }

    MaterialBarsScaffold(
        topBar = { modifier ->
            PebbleTopBar(
                title = stringResource(R.string.runs),
                modifier = modifier,
                actions = {
                    if (BuildConfig.DEBUG) {
                        // The test-data action appears only in debug builds, because the whole
                        // IconButton sits inside the BuildConfig.DEBUG check.
                        IconButton(onClick = { viewModel.onAction(RunListAction.OnPopulateTestData) }) {
                            Icon(
                                imageVector = Icons.Default.Build,
                                contentDescription = stringResource(R.string.generate_test_data),
                            )
                        }
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { contentPadding ->
        ReadingWidthBox(modifier = Modifier.padding(contentPadding)) {
            // Navigation is passed in as plain lambdas built on the navigator, so RunListContent
            // depends only on state and callbacks, not on the navigator or the view model.
            RunListContent(
                uiState = uiState,
                onAction = viewModel::onAction,
                onNavigateToAccuracy = { controller.navigate(Route.ImproveAccuracy) },
                onNavigateToRecommended = { controller.navigate(Route.RecommendedRunning) },
                onNavigateToTips = { controller.navigate(Route.RunningTips) },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * Builds the list from state alone; every user input leaves through onAction or one of the
 * navigation callbacks, and the items appear in a fixed order: info, chart, recent runs, bottom
 * spacer.
 */
@Composable
fun RunListContent(
    uiState: RunListUiState,
    onAction: (RunListAction) -> Unit,
    onNavigateToAccuracy: () -> Unit,
    onNavigateToRecommended: () -> Unit,
    onNavigateToTips: () -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            // rememberSaveable keeps the expanded flag across configuration changes and when this
            // item scrolls out of the lazy list and back, which plain remember would lose.
            var expanded by rememberSaveable { mutableStateOf(false) }
            Section(title = stringResource(R.string.info_header)) {
                item {
                    // The whole header column, not only the chevron, toggles the description.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { expanded = !expanded }
                            .padding(LocalItemContentPadding.current),
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                imageVector = Icons.Default.Straighten,
                                contentDescription = null,
                                tint = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                            Text(
                                text = stringResource(R.string.distance_calculation_title),
                                modifier = Modifier.weight(1f),
                            )
                            // The chevron only mirrors the expanded flag; the click is handled by
                            // the enclosing column.
                            Icon(
                                imageVector = if (expanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                                contentDescription = null,
                                tint = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                        // The description is animated in and out rather than kept in the layout
                        // with zero size.
                        AnimatedVisibility(visible = expanded) {
                            Text(
                                text = stringResource(R.string.distance_calculation_description),
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                }
                item {
                    NavigationRow(
                        title = stringResource(R.string.improve_accuracy),
                        onClick = onNavigateToAccuracy,
                        icon = { Icon(Icons.Default.GpsFixed, contentDescription = null) },
                    )
                }
                item {
                    NavigationRow(
                        title = stringResource(R.string.recommended_running),
                        onClick = onNavigateToRecommended,
                        icon = { Icon(Icons.Default.DirectionsRun, contentDescription = null) },
                    )
                }
                item {
                    NavigationRow(
                        title = stringResource(R.string.running_tips),
                        onClick = onNavigateToTips,
                        icon = { Icon(Icons.Default.Lightbulb, contentDescription = null) },
                    )
                }
            }
        }

        // The chart section has no title; ChartSection's segmented row supplies the heading.
        item {
            Section {
                item {
                    ChartSection(
                        uiState = uiState,
                        onAction = onAction,
                        modifier = Modifier.padding(LocalItemContentPadding.current),
                    )
                }
            }
        }

        // When there are no recent runs, the whole section, including its header, is left out
        // instead of showing an empty card.
        if (uiState.recentRuns.isNotEmpty()) {
            item {
                Section(title = stringResource(R.string.past_4_weeks)) {
                    for (run in uiState.recentRuns) {
                        item {
                            // Keying by run id ties each row's remembered swipe state and deleted
                            // flag to its run, so after a delete the row that moves up does not
                            // inherit the removed row's dismissed state.
                            key(run.id) {
                                RunRow(run = run, onDelete = { onAction(RunListAction.OnDelete(run)) })
                            }
                        }
                    }
                }
            }
        }

        // Adds 16 dp of space after the last section at the bottom of the list.
        item {
            Spacer(Modifier.height(16.dp))
        }
    }
}

/**
 * Shows a date-range caption, a divider, then total distance and total duration as label and value
 * rows; the numbers are formatted with formatAsDistance and formatAsDuration using the current
 * context.
 */
@Composable
private fun ChartSummary(
    dateRange: String,
    totalDistance: Double,
    totalDuration: Int,
) {
    val context = LocalContext.current
    Column {
        Text(
            text = dateRange,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(8.dp))
        HorizontalDivider()
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(stringResource(R.string.total_distance), style = MaterialTheme.typography.bodyMedium)
            Text(totalDistance.formatAsDistance(context), style = MaterialTheme.typography.bodyMedium)
        }
        Spacer(Modifier.height(4.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(stringResource(R.string.total_duration), style = MaterialTheme.typography.bodyMedium)
            Text(totalDuration.formatAsDuration(context), style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Shows one run's date (medium localized style in the system zone), distance and duration, plus a
 * button that calls onShowTotals to go back to the totals view.
 */
@Composable
private fun DayRunDetail(
    run: Run,
    onShowTotals: () -> Unit,
) {
    val context = LocalContext.current
    // The formatter is remembered, so it is built once per composition instead of on every
    // recomposition.
    val formatter = remember {
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    }
    // The run's createTime is converted to the device's default zone, so the date shown matches
    // local time.
    val zonedDateTime = run.createTime.atZone(ZoneId.systemDefault())
    Column {
        Text(
            text = zonedDateTime.format(formatter),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(8.dp))
        HorizontalDivider()
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(stringResource(R.string.distance), style = MaterialTheme.typography.bodyMedium)
            Text(run.distance.formatAsDistance(context), style = MaterialTheme.typography.bodyMedium)
        }
        Spacer(Modifier.height(4.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(stringResource(R.string.duration), style = MaterialTheme.typography.bodyMedium)
            Text(run.duration.formatAsDuration(context), style = MaterialTheme.typography.bodyMedium)
        }
        Spacer(Modifier.height(4.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // In WeekChart this button sends OnClearDaySelection, which brings back the week
            // totals.
            TextButton(onClick = onShowTotals) {
                Text(stringResource(R.string.summary_view))
            }
        }
    }
}

/**
 * Lets the user pick a chart unit and renders the chart for the current uiState.chartUnit below
 * the selector.
 */
@Composable
private fun ChartSection(
    uiState: RunListUiState,
    onAction: (RunListAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        // The labels are resolved here because stringResource is composable and cannot be called
        // inside the plain label lambdas passed below.
        val weekLabel = stringResource(R.string.week)
        val monthLabel = stringResource(R.string.month)
        val yearLabel = stringResource(R.string.year)
        val title = stringResource(R.string.runs)

        // Both label lambdas map each ChartUnit to the same localized label, and a selection sends
        // OnChartUnitChange for the view model to handle.
        SegmentedChoiceRow(
            title,
            ChartUnit.entries,
            uiState.chartUnit,
            { unit ->
                when (unit) {
                    ChartUnit.WEEK -> weekLabel
                    ChartUnit.MONTH -> monthLabel
                    ChartUnit.YEAR -> yearLabel
                }
            },
            { unit ->
                when (unit) {
                    ChartUnit.WEEK -> weekLabel
                    ChartUnit.MONTH -> monthLabel
                    ChartUnit.YEAR -> yearLabel
                }
            },
            { onAction(RunListAction.OnChartUnitChange(it)) },
        )

        Spacer(Modifier.height(8.dp))

        // These when blocks are exhaustive over ChartUnit, so a new unit needs a branch here and
        // in both label lambdas.
        when (uiState.chartUnit) {
            ChartUnit.WEEK -> WeekChart(uiState = uiState, onAction = onAction)
            ChartUnit.MONTH -> MonthChart(uiState = uiState, onAction = onAction)
            ChartUnit.YEAR -> YearChart(uiState = uiState, onAction = onAction)
        }
    }
}

/**
 * Draws a summary or day detail, a swipeable pager with one bar chart per week, and page dots;
 * with no weeks it returns before drawing anything.
 */
@Composable
private fun WeekChart(
    uiState: RunListUiState,
    onAction: (RunListAction) -> Unit,
) {
    val weekRuns = uiState.weekRuns
    if (weekRuns.isEmpty()) return

    // The pager opens on the last entry in weekRuns; pageCount reads the list lazily, so the page
    // count follows the list when it changes.
    val pagerState = rememberPagerState(
        initialPage = weekRuns.lastIndex.coerceAtLeast(0),
        pageCount = { weekRuns.size },
    )
    // A local copy of the pager page that the summary reads; it is updated from the flow below.
    var currentPage by remember { mutableIntStateOf(pagerState.currentPage) }

    // Track the visible week so the summary follows the pager
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the current page once when it starts and again on each page change,
        // so OnClearDaySelection is sent on first display and after every swipe; a day picked in
        // one week is never shown over another week.
        snapshotFlow { pagerState.currentPage }.collect { page ->
            currentPage = page
            onAction(RunListAction.OnClearDaySelection)
        }
    }

    // getOrNull covers a page that is past the end after weekRuns shrinks: with 3 weeks on page 2
    // and the list cut to 2, this gives null, so the summary shows an empty range and zero totals.
    val currentWeek = weekRuns.getOrNull(currentPage)
    val currentWeekRuns = currentWeek?.runs ?: emptyList()

    if (uiState.selectedDayRun != null) {
        DayRunDetail(
            run = uiState.selectedDayRun,
            onShowTotals = { onAction(RunListAction.OnClearDaySelection) },
        )
    } else {
        // Totals are plain sums over the visible week: runs of 5.0 and 3.2 give a distance of 8.2,
        // and durations of 1800 and 1200 give 3000.
        ChartSummary(
            dateRange = weekDateRange(currentWeekRuns),
            totalDistance = currentWeekRuns.sumOf { it.distance },
            totalDuration = currentWeekRuns.sumOf { it.duration },
        )
    }

    Spacer(Modifier.height(8.dp))

    // Each page builds one bar per entry in that week's runs, labeled with the short weekday name
    // in the default locale, with bar height equal to distance; entries with zero distance still
    // get a bar.
    HorizontalPager(state = pagerState) {
        val week = weekRuns[it]
        val entries = week.runs.map { run ->
            val dayOfWeek = run.createTime.atZone(ZoneId.systemDefault()).dayOfWeek
                .getDisplayName(TextStyle.SHORT, Locale.getDefault())
            BarChartEntry(label = dayOfWeek, value = run.distance)
        }
        BarChart(
            entries = entries,
            onTap = { index ->
                val run = week.runs.getOrNull(index) ?: return@BarChart
                if (run.distance > 0.0) {
                    onAction(RunListAction.OnDayTap(run))
                } else {
                    onAction(RunListAction.OnClearDaySelection)
                }
            },
        )
    }

    // Page dots appear only when there is more than one week to swipe between.
    if (weekRuns.size > 1) {
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            weekRuns.indices.forEach { index ->
                val isSelected = index == pagerState.currentPage
                val color = if (isSelected) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.outlineVariant
                }
                Box(
                    modifier = Modifier
                        .padding(horizontal = 3.dp)
                        .size(6.dp)
                        .clip(CircleShape)
                        .background(color),
                )
            }
        }
    }
}

/**
 * The caption is the year of uiState.chartYear, totals are sums over monthRuns, and each monthRuns
 * entry becomes one bar labeled with its short month name.
 */
@Composable
private fun MonthChart(
    uiState: RunListUiState,
    onAction: (RunListAction) -> Unit,
) {
    ChartSummary(
        dateRange = uiState.chartYear.year.toString(),
        totalDistance = uiState.monthRuns.sumOf { it.distance },
        totalDuration = uiState.monthRuns.sumOf { it.duration },
    )

    Spacer(Modifier.height(8.dp))

    BarChart(
        entries = uiState.monthRuns.map { run ->
            val month = run.createTime.atZone(ZoneId.systemDefault()).month
                .getDisplayName(TextStyle.SHORT, Locale.getDefault())
            BarChartEntry(label = month, value = run.distance)
        },
        onTap = { index ->
            if (index >= 0 && index < uiState.monthRuns.size) {
                val date = uiState.monthRuns[index].createTime.atZone(ZoneId.systemDefault()).toLocalDate()
                onAction(RunListAction.OnMonthTap(date))
            }
        },
    )
}

/**
 * Builds the caption from the years of the first and last yearRuns entries, so it follows the
 * list's order rather than taking the minimum and maximum.
 */
@Composable
private fun YearChart(
    uiState: RunListUiState,
    onAction: (RunListAction) -> Unit,
) {
    // For example, first 2021 and last 2024 give "2021 - 2024"; two entries in the same year give
    // "2024"; one entry gives its year; an empty list gives an empty caption.
    val dateRange = when {
        uiState.yearRuns.size >= 2 -> {
            val first = uiState.yearRuns.first().createTime.atZone(ZoneId.systemDefault()).year
            val last = uiState.yearRuns.last().createTime.atZone(ZoneId.systemDefault()).year
            if (first == last) first.toString() else "$first - $last"
        }
        uiState.yearRuns.size == 1 ->
            uiState.yearRuns.first().createTime.atZone(ZoneId.systemDefault()).year.toString()
        else -> ""
    }

    ChartSummary(
        dateRange = dateRange,
        totalDistance = uiState.yearRuns.sumOf { it.distance },
        totalDuration = uiState.yearRuns.sumOf { it.duration },
    )

    Spacer(Modifier.height(8.dp))

    // Each entry becomes one bar labeled with its year, and a tap in range sends that entry's
    // local date with OnYearTap.
    BarChart(
        entries = uiState.yearRuns.map { run ->
            val year = run.createTime.atZone(ZoneId.systemDefault()).year
            BarChartEntry(label = year.toString(), value = run.distance)
        },
        onTap = { index ->
            if (index >= 0 && index < uiState.yearRuns.size) {
                val date = uiState.yearRuns[index].createTime.atZone(ZoneId.systemDefault()).toLocalDate()
                onAction(RunListAction.OnYearTap(date))
            }
        },
    )
}

/**
 * Returns the earliest and latest local dates of the runs as a range formatted with the "MMM d"
 * pattern in the default locale; runs on the 3rd and 9th of one month give both dates, and a
 * single run gives the same date twice.
 */
private fun weekDateRange(weekRuns: List<Run>): String {
    // min() and max() throw on an empty list, so an empty week returns an empty string first.
    if (weekRuns.isEmpty()) return ""
    val zone = ZoneId.systemDefault()
    val dates = weekRuns.map { it.createTime.atZone(zone).toLocalDate() }
    val firstDate = dates.min()
    val lastDate = dates.max()
    val formatter = DateTimeFormatter.ofPattern("MMM d")
    return "${firstDate.format(formatter)} - ${lastDate.format(formatter)}"
}

/**
 * Shows one recent run with distance, duration and its full date with a short time, and deletes it
 * through onDelete on an end-to-start swipe.
 */
@Composable
private fun RunRow(
    run: Run,
    onDelete: () -> Unit,
) {
    val context = LocalContext.current
    val formatter = remember {
        DateTimeFormatter.ofLocalizedDateTime(FormatStyle.FULL, FormatStyle.SHORT)
    }
    // The same string is used as visible text and as the row's accessibility description.
    val dateTimeStr = run.createTime.atZone(ZoneId.systemDefault()).format(formatter)

    // Only an end-to-start swipe deletes. onDelete runs as soon as the swipe is confirmed, not
    // after the animation finishes, and only once: the state confirms the same swipe again when
    // the animation settles. Returning false for other values keeps the row from settling in any
    // other dismissed state.
    var deleted by remember { mutableStateOf(false) }
    val dismissState = rememberSwipeToDismissBoxState(
        confirmValueChange = { value ->
            if (value == SwipeToDismissBoxValue.EndToStart) {
                if (!deleted) {
                    deleted = true
                    onDelete()
                }
                true
            } else {
                false
            }
        },
    )

    // The red background with the delete icon sits at the end edge, the side uncovered by the only
    // allowed swipe direction; enableDismissFromStartToEnd = false blocks the other gesture.
    SwipeToDismissBox(
        state = dismissState,
        backgroundContent = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.errorContainer)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.CenterEnd,
            ) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onErrorContainer,
                )
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .semantics { contentDescription = dateTimeStr },
        enableDismissFromStartToEnd = false,
    ) {
        // The content has an opaque background, so the error-colored layer shows only where the
        // row has been swiped away.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surfaceContainerLowest)
                .padding(LocalItemContentPadding.current),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(text = run.distance.formatAsDistance(context))
                Text(text = run.duration.formatAsDuration(context))
            }
            Spacer(Modifier.height(4.dp))
            Text(
                text = dateTimeStr,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
