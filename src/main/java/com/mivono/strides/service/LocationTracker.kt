/*
 * Accumulates running distance and elapsed time from GPS fixes and exposes them, with a tracking
 * flag, as StateFlows. start() clears the totals and registers the listener on the main looper.
 * Each fix passes a speed filter, and accepted fixes add the straight-line distance and wall-clock
 * time since the previous fix. stop() unregisters the listener but keeps the totals, which only
 * reset() or the next start() clear.
 */
package com.mivono.strides.service

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tracks GPS location during a running session.
 * Discards unrealistic speeds
 * and provides cumulative distance + elapsed time.
 */
@Singleton
class LocationTracker @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private val _distance = MutableStateFlow(0.0)
    val distance: StateFlow<Double> = _distance.asStateFlow()

    private val _duration = MutableStateFlow(0.0)
    val duration: StateFlow<Double> = _duration.asStateFlow()

    private val _isTracking = MutableStateFlow(false)
    val isTracking: StateFlow<Boolean> = _isTracking.asStateFlow()

    /**
     * Previous fix and its wall-clock time in ms; a time of 0 marks that no fix has been seen
     * since reset().
     */
    private var lastLocation: Location? = null
    private var lastUpdateTime: Long = 0

    private val locationListener = LocationListener { location ->
        val speed = location.speed
        Log.d(TAG, "Location: lat=${location.latitude}, lng=${location.longitude}, " +
            "speed=${speed} m/s, accuracy=${location.accuracy}m")

        // Filter unrealistic speeds (running: 4.8-27 km/h = 1.33-7.5 m/s)
        if (speed < MIN_SPEED || speed > MAX_SPEED) {
            Log.d(TAG, "Filtered: speed $speed m/s out of running range")
            // A dropped fix still becomes the reference point, so the next accepted fix measures
            // from it, and the interval ending at the dropped fix adds neither distance nor time.
            // Example: fixes at 0 s (accepted), 2 s (filtered) and 4 s (accepted) add only the leg
            // from 2 s to 4 s.
            lastLocation = location
            lastUpdateTime = System.currentTimeMillis()
            return@LocationListener
        }

        val prev = lastLocation
        val prevTime = lastUpdateTime

        lastLocation = location
        lastUpdateTime = System.currentTimeMillis()

        // The first accepted fix after reset() only sets the reference point and adds nothing.
        if (prev != null && prevTime > 0) {
            val dist = prev.distanceTo(location).toDouble()
            val dt = (System.currentTimeMillis() - prevTime) / 1000.0

            _distance.value += dist
            _duration.value += dt

            Log.d(TAG, "Updated: +%.2fm, +%.1fs → total=%.2fm, %.0fs".format(
                dist, dt, _distance.value, _duration.value))
        }
    }

    fun start() {
        // Clears the previous session's totals before listening again.
        reset()
        _isTracking.value = true
        Log.d(TAG, "Starting tracking (GPS, interval=${LOCATION_UPDATE_INTERVAL}ms, " +
            "minDistance=${LOCATION_MIN_DISTANCE_METERS}m)")

        // Throws SecurityException if location permission is not granted; updates use a 2 s
        // minimum interval and a 10 m minimum distance, and are delivered on the main thread.
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            LOCATION_UPDATE_INTERVAL,
            LOCATION_MIN_DISTANCE_METERS,
            locationListener,
            Looper.getMainLooper()
        )
    }

    fun stop() {
        _isTracking.value = false
        locationManager.removeUpdates(locationListener)
        Log.d(TAG, "Stopped tracking: distance=%.2fm, duration=%.0fs".format(
            _distance.value, _duration.value))
    }

    fun reset() {
        lastLocation = null
        lastUpdateTime = 0
        _distance.value = 0.0
        _duration.value = 0.0
    }

    companion object {
        private const val TAG = "LocationTracker"
        private const val MIN_SPEED = 1.33f
        private const val MAX_SPEED = 7.5f
        private const val LOCATION_UPDATE_INTERVAL = 2000L
        private const val LOCATION_MIN_DISTANCE_METERS = 10f
    }
}
