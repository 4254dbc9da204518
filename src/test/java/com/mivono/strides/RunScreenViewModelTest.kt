/*
 * Builds RunScreenViewModel by hand with the real LocationTracker and a FakeRunRepository whose
 * save throws, then shows it in MainActivity through RunScreen so the save error can be seen on
 * screen. The test drives the view model through onAction and idles the main looper after each
 * stop, so the posted stage change and save attempt finish before the stage is read.
 */
package com.mivono.strides

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.mivono.strides.service.LocationTracker
import com.mivono.strides.ui.run.RunScreenAction
import com.mivono.strides.ui.run.RunScreenUiState.Stage
import com.mivono.strides.ui.run.RunScreenViewModel
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.mivono.strides.ui.run.RunScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** RunScreenViewModel's stop rules on the Run screen, with the real LocationTracker and an in-memory repository. */
@RunWith(RobolectricTestRunner::class)
class RunScreenViewModelTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** A stop with no distance goes back to PREPARE without trying to save; a failed save keeps DONE and shows the save error. */
    @Test
    fun stopSkipsEmptyRunAndReportsFailedSave() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val tracker = LocationTracker(context)
        val viewModel = RunScreenViewModel(FakeRunRepository(failSave = true), tracker, context)
        // Replaces the activity's own content so the screen is bound to this view model rather
        // than the app's.
        rule.runOnUiThread { rule.activity.setContent { RunScreen(viewModel) } }
        rule.waitForIdle()
        viewModel.onAction(RunScreenAction.OnStartClick)
        assertEquals(Stage.STARTED, viewModel.uiState.value.stage)
        viewModel.onAction(RunScreenAction.OnStopClick)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Stage.PREPARE, viewModel.uiState.value.stage)
        // No save was tried, so the failing repository had no chance to raise its error.
        rule.onNodeWithText("Could not save the run").assertDoesNotExist()

        viewModel.onAction(RunScreenAction.OnStartClick)
        // The tracker is started directly, then two fixes 0.001 apart give a distance above zero,
        // so the stop below goes on to the save that the fake makes throw.
        tracker.start()
        sendFix(52.0)
        sendFix(52.001)
        viewModel.onAction(RunScreenAction.OnStopClick)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Stage.DONE, viewModel.uiState.value.stage)
        rule.onNodeWithText("Could not save the run").assertExists()
    }
}
