/*
 * Drives the run screen by copying the location tracker's distance and duration flows into one UI
 * state and turning user actions into stage changes. Starting marks the run as active and launches
 * the tracking service. Stopping stops the service and reads the tracker's current values. It then
 * either returns to the prepare stage or shows the result while saving the run in the background.
 * Save failures reach the UI as one-off events, not as state.
 */
package com.mivono.strides.ui.run

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mivono.strides.data.repository.RunRepository
import com.mivono.strides.model.AppError
import com.mivono.strides.model.Run
import com.mivono.strides.service.LocationTracker
import com.mivono.strides.service.RunTrackingService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RunScreenViewModel @Inject constructor(
    private val runRepository: RunRepository,
    private val locationTracker: LocationTracker,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * Every change goes through update, an atomic read-modify-write, so the collectors and the
     * action handlers can each change their own fields without overwriting the others.
     */
    private val _uiState = MutableStateFlow(RunScreenUiState())
    val uiState: StateFlow<RunScreenUiState> = _uiState.asStateFlow()

    /**
     * With no replay or buffer, an error emitted while no collector is active is dropped.
     */
    private val _events = MutableSharedFlow<RunScreenEvent>()
    val events: SharedFlow<RunScreenEvent> = _events.asSharedFlow()

    /**
     * Both collectors live as long as the view model, so distance and duration keep updating the
     * state after a stop as well.
     */
    init {
        viewModelScope.launch {
            locationTracker.distance.collect { d ->
                _uiState.update { it.copy(distance = d) }
            }
        }
        viewModelScope.launch {
            locationTracker.duration.collect { d ->
                _uiState.update { it.copy(duration = d) }
            }
        }
    }

    fun onAction(action: RunScreenAction) {
        when (action) {
            is RunScreenAction.OnStartClick -> startRun()
            is RunScreenAction.OnStopClick -> stopRun()
            is RunScreenAction.OnPermissionGranted -> {
                _uiState.update { it.copy(hasLocationPermission = true) }
            }

            is RunScreenAction.OnPermissionDenied -> {
                _uiState.update { it.copy(hasLocationPermission = false) }
            }
        }
    }

    /**
     * 准备页点击开始：切到 STARTED 阶段并启动跟踪服务
     */
    private fun startRun() {
        _uiState.update { it.copy(isRunning = true, stage = RunScreenUiState.Stage.STARTED) }
        RunTrackingService.start(context)
    }

    /**
     * 点 Stop：停服务，保存本次跑步，切到 DONE 阶段
     */
    private fun stopRun() {
        RunTrackingService.stop(context)
        val distance = locationTracker.distance.value  // 先把数据读出来
        val duration = locationTracker.duration.value
        _uiState.update { it.copy(isRunning = false) }
        // A zero or negative distance counts as no run, so nothing is saved and no result card is
        // shown.
        if (distance <= 0) {
            // 没产生有效距离，直接回准备页，不弹结果卡
            _uiState.update { it.copy(stage = RunScreenUiState.Stage.PREPARE) }
            return
        }
        val run = Run(
            distance = distance,
            duration = duration.toInt()
        )
        // 先更新 UI，不等保存完成
        _uiState.update { it.copy(stage = RunScreenUiState.Stage.DONE, lastRunDistance = distance) }
        // 保存放异步，失败弹错误
        viewModelScope.launch {
            // The stage is already DONE when this runs, so a failed save keeps the result on
            // screen and only emits ShowError.
            try {
                runRepository.save(run)
            } catch (e: Exception) {
                _events.emit(RunScreenEvent.ShowError(AppError.from(e)))
            }
        }
    }

}
