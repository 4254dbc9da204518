/*
 * Drives MainActivity under Robolectric to check the tab bar, the location permission request on
 * the Run screen, and a full run recording. RunScreenJobsTest lets the activity start with its
 * permission request pending, then answers it through answer, which checks what was asked and
 * grants the matching permissions in the shadow application before delivering the result.
 * RecordRunTest grants location up front, launches the activity and plays RunTrackingService by
 * hand: each intent the activity starts is taken from the shadow application and fed to a built
 * service, and the saved run is read back through appRepository.
 */
package com.mivono.strides

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.mivono.strides.service.RunTrackingService
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 1 and 2: the tabs, and the location permission asked for on the Run screen. */
@RunWith(RobolectricTestRunner::class)
class RunScreenJobsTest {
    /**
     * The activity is launched before each test and has already asked for permissions by the time
     * answer looks, so answer finds that request recorded.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** Opens on Run; the tabs switch to Runs and back; the bar shows only on the two tabs. */
    @Test
    fun tabsSwitchScreensAndBarShowsOnlyOnTabs() {
        rule.onNodeWithContentDescription("Start").assertIsDisplayed()
        rule.onNodeWithText("Run").assertIsSelected()
        rule.onNodeWithText("Runs").performClick()
        // Matches the top bar's title rather than the tab label: only a Runs text with an ancestor
        // that also holds the Generate test data button passes.
        rule.onNode(hasText("Runs") and hasAnyAncestor(hasAnyChild(hasContentDescription("Generate test data")))).assertIsDisplayed()
        rule.onNodeWithContentDescription("Start").assertDoesNotExist()
        // Running tips opens a screen off the tabs, so neither tab label exists there; Back
        // returns to Runs before Run is chosen again.
        rule.onNodeWithText("Running tips").performClick()
        rule.onNodeWithText("Run").assertDoesNotExist()
        rule.onAllNodesWithText("Runs").assertCountEquals(0)
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Run").performClick()
        rule.onNodeWithContentDescription("Start").assertIsDisplayed()
    }

    /** Granted: start is enabled and the warm-up reminder shows. */
    @Test
    fun grantEnablesStart() {
        answer(PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED)
        rule.onNodeWithContentDescription("Start").assertIsEnabled()
        rule.onNodeWithText("Warm up for a few minutes before you start.").assertIsDisplayed()
        rule.onNodeWithText("Location permission denied").assertDoesNotExist()
    }

    /** Fine location refused (coarse alone does not count): the denial and its hint, start disabled. */
    @Test
    fun denialDisablesStart() {
        answer(PERMISSION_DENIED, PERMISSION_GRANTED, PERMISSION_GRANTED)
        rule.onNodeWithText("Location permission denied").assertIsDisplayed()
        rule.onNodeWithText("Allow precise location in the app settings to record runs.").assertIsDisplayed()
        rule.onNodeWithContentDescription("Start").assertIsNotEnabled()
    }

    /**
     * Results come in the asked order (fine location, coarse location, notifications), so
     * results[i] answers asked[i]; for example GRANTED, DENIED, GRANTED grants only fine location
     * and notifications.
     */
    private fun answer(vararg results: Int) {
        // Lets the activity's start-up finish so that its permission request is the last one
        // recorded.
        rule.waitForIdle()
        val request = shadowOf(rule.activity).lastRequestedPermission
        val asked = request.requestedPermissions
        assertArrayEquals(arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, POST_NOTIFICATIONS), asked)
        // The shadow application is granted exactly the permissions marked granted, so later
        // permission checks agree with the result delivered next.
        shadowOf(rule.activity.application).grantPermissions(*asked.filterIndexed { i, _ -> results[i] == PERMISSION_GRANTED }.toTypedArray())
        // The result reaches the activity on the UI thread, the thread the platform delivers it
        // on.
        rule.runOnUiThread { rule.activity.onRequestPermissionsResult(request.requestCode, asked, results) }
    }
}

/** Job 3: recording a run through MainActivity, with RunTrackingService played as the host would. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.mivono.strides"])
class RecordRunTest {
    /**
     * An empty rule, since each test launches MainActivity itself after granting location.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun startRun() {
        // Granted before launch, so the activity starts with location already allowed and Start is
        // enabled.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        ActivityScenario.launch(MainActivity::class.java)
        rule.onNodeWithContentDescription("Start").performClick()
        rule.onNodeWithText("0.00 mi").assertIsDisplayed()
        rule.onNodeWithText("0s").assertIsDisplayed()
    }

    /** Start runs the service in the foreground; fixes show live; stop stops it, saves the run and shows the result. */
    @Test
    fun recordsAndSavesRun() {
        startRun()
        // Clicking Start only records the service intent in the shadow application; the service is
        // built from that intent and given start ID 1 here, which is what makes it run.
        val start = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(RunTrackingService::class.java, start).create().startCommand(0, 1)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val note = notifications.allNotifications.single()
        assertEquals("Strides", note.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Tracking your run", note.extras.getString(Notification.EXTRA_TEXT))
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(note.contentIntent).savedIntent.component?.className)
        // Four fixes 0.001 apart and 30 s apart: the expected 333.6 m is three gaps of about 111.2
        // m, shown as 0.21 mi, and three gaps of 30 s give 90 s, shown as 1m 30s.
        for (i in 0..3) sendFix(52.0 + i * 0.001, after = 30)
        rule.onNodeWithText("0.21 mi").assertIsDisplayed()
        rule.onNodeWithText("1m 30s").assertIsDisplayed()

        rule.onNodeWithContentDescription("Stop").performClick()
        // Stop starts the service again with a new intent, delivered here with start ID 2; that
        // command must stop the service and remove its notification.
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        assertTrue(notifications.allNotifications.isEmpty())
        val repository = appRepository()
        // The save is asynchronous, so each poll idles the main looper and checks for a yearly
        // total, for up to 5 seconds.
        rule.waitUntil(5000) {
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking { repository.observeYearlyRuns().first() }.isNotEmpty()
        }
        val run = runBlocking { repository.observeRecentRuns().first() }.single()
        val year = runBlocking { repository.observeYearlyRuns().first() }.single()
        assertEquals(333.6, run.distance, 1.0)
        assertEquals(90, run.duration)
        // The year's total equals this one run, as nothing else was saved.
        assertEquals(run.distance, year.distance, 1e-6)
        assertEquals(LocalDate.now().year, year.createTime.atZone(ZoneId.systemDefault()).year)
        // After saving, the screen keeps the result: distance, time, the praise for 333.6 m and
        // the cool-down tip.
        for (text in listOf("0.21 mi", "1m 30s", "Great start!", "Walk a few minutes to cool down and stretch.")) {
            rule.onNodeWithText(text).assertExists()
        }
    }

    /** A stop with no distance goes back to PREPARE and saves nothing. */
    @Test
    fun stopWithoutDistanceSavesNothing() {
        // No fix is sent, so the distance stays zero when Stop is pressed.
        startRun()
        rule.onNodeWithContentDescription("Stop").performClick()
        rule.onNodeWithText("Warm up for a few minutes before you start.").assertIsDisplayed()
        rule.onNodeWithText("0.00 mi").assertDoesNotExist()
        assertTrue(runBlocking { appRepository().observeYearlyRuns().first() }.isEmpty())
    }
}
