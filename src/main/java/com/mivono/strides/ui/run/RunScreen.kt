/*
 * Shows the run screen: it asks for location permission once, drives a start/stop button, and
 * shows run metrics that change with the run's stage. When the screen first appears, it checks
 * location permission. If permission is missing, it asks for location (and notifications on
 * Android 13+). The answer is sent to the view model as an action. A second effect passes one-off
 * view-model events to RunScreenEventCollector together with the snackbar host and context. The
 * screen picks one of three layouts from the fold choice and its size limits. Each layout pairs
 * the circular control button with RunMetrics, and both read isRunning, hasLocationPermission and
 * stage from the same state.
 */
package com.mivono.strides.ui.run

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.DirectionsRun
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mivono.strides.R
import com.mivono.strides.model.Run
import com.mivono.strides.model.formatAsDistance
import com.mivono.strides.model.formatAsDuration
import com.mivono.strides.model.praise
import com.mivono.strides.ui.layout.FoldChoice
import com.mivono.strides.ui.layout.rememberFoldChoice
import com.mivono.strides.ui.theme.extendedColors

@Composable
fun RunScreen(
    viewModel: RunScreenViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Collection pauses while the lifecycle is below STARTED, so the UI is not updated in the
    // background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }

    // Only the fine-location result decides the outcome. If coarse location or notifications are
    // denied but fine location is granted, the result still counts as granted.
    val locationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true) {
            viewModel.onAction(RunScreenAction.OnPermissionGranted)
        } else {
            viewModel.onAction(RunScreenAction.OnPermissionDenied)
        }
    }

    // Keyed on Unit, so it runs when RunScreen enters composition and not on each recomposition.
    LaunchedEffect(Unit) {
        val hasLocationPermission =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

        // The view model gets exactly one permission action either way: directly here if
        // permission is already granted, or later from the launcher callback.
        if (!hasLocationPermission) {
            val permissions = mutableListOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            // POST_NOTIFICATIONS is a runtime permission only from API 33. It is only asked for
            // when location is also missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add(Manifest.permission.POST_NOTIFICATIONS)
            }
            locationPermissionLauncher.launch(permissions.toTypedArray())
        } else {
            viewModel.onAction(RunScreenAction.OnPermissionGranted)
        }
    }

    // collect suspends for as long as the screen is composed, so it gets its own effect and cannot
    // block the permission check.
    LaunchedEffect(Unit) {
        viewModel.events.collect(RunScreenEventCollector(snackbarHostState, context))
    }

    Scaffold(
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.surface
    ) { padding ->
        RunScreenContent(
            uiState = uiState,
            onAction = viewModel::onAction,
            modifier = Modifier.padding(padding)
        )
    }
}

@Composable
fun RunScreenContent(
    uiState: RunScreenUiState,
    onAction: (RunScreenAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // BoxWithConstraints provides the maxWidth and maxHeight that the branches below use.
    BoxWithConstraints(modifier.fillMaxSize()) {
        val fold = rememberFoldChoice()
        // Branches are checked in order. A 411×891 dp Unchanged window is portrait, so it goes to
        // TallRunContent. A 1280×800 dp Unchanged window, or any fold choice other than Stack or
        // Book, falls through to WideRunContent.
        when {
            // 通用的竖版布局 (包括 平板竖 / 手机竖 / 折叠屏合起后的面板)
            fold is FoldChoice.Stack ||
                (fold is FoldChoice.Unchanged && maxWidth <= maxHeight) -> TallRunContent(
                uiState,
                onAction,
                maxWidth
            )

            // 胖折叠屏：按钮 | 缝隙 | 数据
            fold is FoldChoice.Book -> FoldRunContent(
                uiState = uiState,
                onAction = onAction,
                fold = fold,
                maxHeight = maxHeight,
            )

            else -> WideRunContent(uiState, onAction, maxHeight) // Tablet或折叠屏展开
        }
    }
}

/**
 * 胖折叠屏（展开），书本张开
 */
@Composable
private fun FoldRunContent(
    uiState: RunScreenUiState,
    onAction: (RunScreenAction) -> Unit,
    fold: FoldChoice.Book,
    maxHeight: Dp,
) {
    // Keeps the button within both the sidebar width and the height minus 32 dp. With a 500 dp
    // sidebar and 400 dp height, the button is 368 dp. The lower bound stops the size going
    // negative when the height is under 32 dp.
    val sidebar = minOf(fold.sidebar, maxHeight - 32.dp).coerceAtLeast(0.dp)
    Row(
        Modifier
            .fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically,   // 垂直始终居中
    ) {
        // ── 左侧 Sidebar ────────────────────────────
        Box(
            modifier = Modifier.width(fold.sidebar),
            contentAlignment = Alignment.Center
        ) {
            RunControlButton(uiState, onAction, Modifier.size(sidebar))
        }

        Spacer(Modifier.width(fold.gap))                    // 物理缝隙宽度

        // ── 右侧 数据 ────────────────────────────
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            horizontalAlignment = Alignment.Start,
        ) { RunMetrics(uiState, alignStart = true) }
    }
}

/** Tablet / 折叠屏展开：水平双侧 */
@Composable
private fun WideRunContent(
    uiState: RunScreenUiState,
    onAction: (RunScreenAction) -> Unit,
    maxHeight: Dp,
) {
    // The button is capped at 400 dp and leaves 80 dp of height. At 800 dp height the diameter is
    // 400 dp. At 300 dp it is 220 dp, and under 80 dp it is 0.
    val diameter = minOf(400.dp, (maxHeight - 80.dp).coerceAtLeast(0.dp))
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RunControlButton(uiState, onAction, modifier = Modifier.size(diameter))
        // The metrics column has a fixed 260 dp width. spacedBy centres the button and column as a
        // group, with 32 dp between them.
        Column(
            Modifier
                .width(260.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Start
        ) { RunMetrics(uiState, alignStart = true) }
    }
}

/**
 * 普通手机／竖折叠屏面板
 */
@Composable
private fun TallRunContent(
    uiState: RunScreenUiState,
    onAction: (RunScreenAction) -> Unit,
    maxWidth: Dp,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()) // *关键*：避免在极矮设备被截断
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(16.dp))

        // 为了显得饱满但又不撑破屏幕，这里限制最大宽度
        val maxButtonSize = if (maxWidth >= 600.dp) 400.dp else maxWidth
        // The 64 dp taken off matches the 32 dp horizontal padding on each side. At 411 dp width
        // the button is 347 dp. At 700 dp width the cap gives min(636, 400) = 400 dp.
        val buttonWidth = minOf(maxWidth - 64.dp, maxButtonSize)

        RunControlButton(
            uiState,
            onAction,
            modifier = Modifier
                .width(buttonWidth)
                .aspectRatio(1f)
        )

        Spacer(Modifier.height(24.dp))
        RunMetrics(uiState, alignStart = false)
        Spacer(Modifier.height(16.dp))
    }
}

@Composable
private fun RunControlButton(
    uiState: RunScreenUiState,
    onAction: (RunScreenAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // stringResource is composable, so the label is resolved here. The semantics block below is
    // not composable and cannot call it.
    val accessibilityText = stringResource(
        if (uiState.isRunning) R.string.stop else R.string.start
    )

    OutlinedButton(
        onClick = {
            if (uiState.isRunning) {
                onAction(RunScreenAction.OnStopClick)
            } else {
                onAction(RunScreenAction.OnStartClick)
            }
        },
        modifier = modifier.semantics(mergeDescendants = true) {
            contentDescription = accessibilityText
        },
        shape = CircleShape,
        enabled = uiState.isRunning || uiState.hasLocationPermission,
        border = BorderStroke(
            width = 4.dp,
            color = MaterialTheme.extendedColors.runButton
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        Icon(
            imageVector = if (uiState.isRunning) {
                Icons.Default.Stop
            } else {
                Icons.AutoMirrored.Filled.DirectionsRun
            },
            contentDescription = null,
            modifier = Modifier.fillMaxSize(0.4f),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}

@Composable
private fun RunMetrics(uiState: RunScreenUiState, alignStart: Boolean) {
    val context = LocalContext.current
    // In the side layouts, text fills the width so textAlign.Start takes effect. In the tall
    // layout, text keeps its natural width and the parent column centres it.
    val align = if (alignStart) TextAlign.Start else TextAlign.Center
    val modifier = if (alignStart) Modifier.fillMaxWidth() else Modifier

    when {
        // The denial message is shown only when no run is active. A run in progress keeps showing
        // its metrics even without permission.
        !uiState.hasLocationPermission && !uiState.isRunning -> {
            Text(
                text = stringResource(R.string.location_denied),
                modifier = modifier,
                textAlign = align,
                color = MaterialTheme.colorScheme.error
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.location_denied_hint),
                modifier = modifier,
                textAlign = align,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }

        else -> {
            // Distance and duration are shown only in STARTED and DONE. Other stages show nothing
            // in this block. Duration is converted to Int before formatting.
            when (uiState.stage) {
                RunScreenUiState.Stage.STARTED, RunScreenUiState.Stage.DONE -> {
                    Text(
                        text = uiState.distance.formatAsDistance(context),
                        style = MaterialTheme.typography.headlineMedium,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = uiState.duration.toInt().formatAsDuration(context),
                        style = MaterialTheme.typography.headlineMedium,
                    )
                }

                else -> Unit
            }
            // Praise is based on lastRunDistance, not the live distance. When praise is empty,
            // both its text and its spacer are skipped, and only the cool-down reminder follows.
            if (uiState.stage == RunScreenUiState.Stage.DONE) {
                val praise =
                    Run(distance = uiState.lastRunDistance).praise(context)
                if (praise.isNotEmpty()) {
                    Spacer(Modifier.height(12.dp))
                    Text(
                        text = praise,
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.cool_down_reminder),
                    modifier = modifier,
                    textAlign = align
                )
            }
            // In PREPARE, only the warm-up reminder appears, because the distance and duration
            // block is skipped for this stage.
            if (uiState.stage == RunScreenUiState.Stage.PREPARE) {
                Text(
                    text = stringResource(R.string.warm_up_reminder),
                    modifier = modifier,
                    textAlign = align
                )
            }
        }
    }
}
