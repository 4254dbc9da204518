/*
 * Tests LocationTracker by feeding it GPS fixes through Robolectric's shadow LocationManager.
 * sendFix advances the main looper's clock, builds a fix stamped with the current times, simulates
 * it and idles the looper, so the tracker has handled the fix before the assertions run. The tests
 * check the tracker's distance and duration totals and its tracking flag.
 */
package com.mivono.strides

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import com.mivono.strides.service.LocationTracker
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Advances the clock [after] seconds, then sends a GPS fix at [lat] (longitude 13) moving at [speed] m/s. */
fun sendFix(lat: Double, speed: Float = 3f, after: Long = 10): Location {
    // Moving the clock first makes each fix arrive 10 seconds after the last one by default, which
    // is the time a counted fix adds.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(after))
    val fix = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = 13.0
        this.speed = speed
        accuracy = 5f
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }
    val context = ApplicationProvider.getApplicationContext<Context>()
    shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(fix)
    // Runs the queued delivery now, so the tracker has the fix when sendFix returns.
    shadowOf(Looper.getMainLooper()).idle()
    return fix
}

/** LocationTracker's rules, driven through the shadow LocationManager on Robolectric's clock. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.mivono.strides"])
class LocationTrackerTest {
    private val tracker = LocationTracker(ApplicationProvider.getApplicationContext())

    private fun assertTotals(metres: Double, seconds: Double) {
        assertEquals(metres, tracker.distance.value, 1e-3)
        assertEquals(seconds, tracker.duration.value, 1e-3)
    }

    /** The first fix only anchors; fixes outside 1.33-7.5 m/s add nothing but move the anchor. */
    @Test
    fun sumsOnlyRunningSpeedFixes() {
        tracker.start()
        val first = sendFix(52.0)
        assertTotals(0.0, 0.0)
        // 1.33 m/s sits on the lower bound and still counts, adding the distance from the first
        // fix and 10 seconds.
        val lowest = first.distanceTo(sendFix(52.0003, 1.33f)).toDouble()
        assertTotals(lowest, 10.0)
        // 1.2 and 8 m/s fall outside the range: the totals stay put, but the 8 m/s fix becomes the
        // anchor.
        sendFix(52.0006, 1.2f)
        val fast = sendFix(52.0009, 8f)
        assertTotals(lowest, 10.0)
        // 7.5 m/s, the upper bound, counts; its distance is measured from the 8 m/s fix, bringing
        // the time to 20 seconds.
        assertTotals(lowest + fast.distanceTo(sendFix(52.0012, 7.5f)), 20.0)
    }

    /** Reset zeroes the totals and drops the anchor; stop ends tracking, so later fixes add nothing. */
    @Test
    fun resetAndStop() {
        tracker.start()
        sendFix(52.0)
        sendFix(52.0003)
        tracker.reset()
        assertTotals(0.0, 0.0)
        // After reset the next fix only anchors, as at the start.
        val anchor = sendFix(52.0006)
        assertTotals(0.0, 0.0)
        val metres = anchor.distanceTo(sendFix(52.0009)).toDouble()
        assertTotals(metres, 10.0)
        tracker.stop()
        assertFalse(tracker.isTracking.value)
        // Sent after stop, this fix changes nothing.
        sendFix(52.0012)
        assertTotals(metres, 10.0)
    }
}
