package com.mivono.strides

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.mivono.strides.model.AppError
import com.mivono.strides.service.LocationTracker
import com.mivono.strides.ui.run.RunScreenAction
import com.mivono.strides.ui.run.RunScreenEvent
import com.mivono.strides.ui.run.RunScreenUiState.Stage
import com.mivono.strides.ui.run.RunScreenViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** RunScreenViewModel's stop rules, with the real LocationTracker and an in-memory repository. */
@RunWith(RobolectricTestRunner::class)
class RunScreenViewModelTest {
    /** A stop with no distance goes back to PREPARE without trying to save; a failed save keeps DONE and emits SaveFailed. */
    @Test
    fun stopSkipsEmptyRunAndReportsFailedSave() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val tracker = LocationTracker(context)
        val viewModel = RunScreenViewModel(FakeRunRepository(failSave = true), tracker, context)
        val events = mutableListOf<RunScreenEvent>()
        val collector = CoroutineScope(Dispatchers.Main).launch { viewModel.events.collect { events += it } }
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.onAction(RunScreenAction.OnStartClick)
        assertEquals(Stage.STARTED, viewModel.uiState.value.stage)
        viewModel.onAction(RunScreenAction.OnStopClick)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Stage.PREPARE, viewModel.uiState.value.stage)
        assertTrue(events.isEmpty())

        viewModel.onAction(RunScreenAction.OnStartClick)
        tracker.start()
        sendFix(52.0)
        sendFix(52.001)
        viewModel.onAction(RunScreenAction.OnStopClick)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Stage.DONE, viewModel.uiState.value.stage)
        assertTrue((events.single() as RunScreenEvent.ShowError).error is AppError.SaveFailed)
        collector.cancel()
    }
}
