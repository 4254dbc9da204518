/*
 * Runs LocationTracker inside a foreground service so GPS updates continue while the app is in the
 * background. The companion start() and stop() send ACTION_START or ACTION_STOP intents, which
 * onStartCommand dispatches. Start begins tracking and posts the ongoing notification. Stop halts
 * tracking, removes the notification and ends the service. The notification channel is created in
 * onCreate, before any command is handled.
 */
package com.mivono.strides.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.mivono.strides.MainActivity
import com.mivono.strides.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Foreground service that keeps GPS tracking alive during a run session.
 * Shows a persistent notification and stays in foreground.
 */
@AndroidEntryPoint(Service::class)
class RunTrackingService : Hilt_RunTrackingService() {

    /**
     * Injected by the Hilt base class during super.onCreate(); as a singleton it is the same
     * instance that other injection sites read the totals from.
     */
    @Inject lateinit var locationTracker: LocationTracker

    companion object {
        private const val CHANNEL_ID = "run_tracking"
        private const val NOTIFICATION_ID = 1
        const val ACTION_START = "ACTION_START"
        const val ACTION_STOP = "ACTION_STOP"

        fun start(context: Context) {
            val intent = Intent(context, RunTrackingService::class.java).apply {
                action = ACTION_START
            }
            // A service started this way must call startForeground soon afterwards, which the
            // ACTION_START branch does.
            context.startForegroundService(intent)
        }

        fun stop(context: Context) {
            val intent = Intent(context, RunTrackingService::class.java).apply {
                action = ACTION_STOP
            }
            // Delivered to the running service through onStartCommand rather than stopping it
            // directly, so the tracker is stopped before the service ends.
            context.startService(intent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> {
                locationTracker.start()
                startForeground(NOTIFICATION_ID, createNotification())
            }
            ACTION_STOP -> {
                locationTracker.stop()
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
        // The system does not recreate the service after killing it, and an intent with no known
        // action falls through without effect.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun createNotificationChannel() {
        // Low importance keeps the persistent notification silent.
        val channel = NotificationChannel(
            CHANNEL_ID,
            getString(R.string.app_name),
            NotificationManager.IMPORTANCE_LOW
        )
        getSystemService(NotificationManager::class.java)
            .createNotificationChannel(channel)
    }

    /**
     * Ongoing, so the user cannot swipe it away while tracking; tapping it opens MainActivity
     * through an immutable PendingIntent.
     */
    private fun createNotification(): Notification = NotificationCompat.Builder(this, CHANNEL_ID)
        .setContentTitle(getString(R.string.app_name))
        .setContentText(getString(R.string.notification_tracking))
        .setSmallIcon(R.drawable.ic_run)
        .setContentIntent(
            PendingIntent.getActivity(
                this,
                0,
                Intent(this, MainActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        .setOngoing(true)
        .build()
}
