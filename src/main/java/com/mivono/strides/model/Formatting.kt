package com.mivono.strides.model

import android.content.Context
import com.mivono.strides.R
import java.util.Locale

/**
 * Unit formatters for distance and duration.
 *
 * - distance picks "mi" or "km" based on [Locale]'s country code (US, LR, MM use miles).
 * - Duration uses format strings from resources (h/m/s).
 */

fun Double.formatAsDistance(context: Context): String {
    // The same locale picks the unit and formats the number, so the decimal separator is localized
    // too.
    val locale = Locale.getDefault()
    val countryCode = locale.country
    // US, Liberia, and Myanmar use miles; everyone else uses km.
    val usesMiles = countryCode in setOf("US", "LR", "MM")
    return if (usesMiles) {
        // The input is metres, and a mile is 1609.344 m. For example, 5000.0 gives "3.11".
        String.format(locale, "%.2f", this / 1609.344).let { value ->
            context.getString(R.string.distance_miles, value)
        }
    } else {
        String.format(locale, "%.2f", this / 1000.0).let { value ->
            context.getString(R.string.distance_km, value)
        }
    }
}

fun Int.formatAsDuration(context: Context): String {
    // The input is seconds, and zero leading parts are dropped. For example, 3725 gives h=1, m=2,
    // s=5.
    val h = this / 3600
    val m = (this % 3600) / 60
    val s = this % 60
    return when {
        h > 0 -> context.getString(R.string.duration_hms, h, m, s)
        m > 0 -> context.getString(R.string.duration_ms, m, s)
        else -> context.getString(R.string.duration_s, s)
    }
}

fun Double.formatAsDistanceShort(): String {
    val locale = Locale.getDefault()
    // US, Liberia, and Myanmar use miles; everyone else uses km.
    return if (locale.country in setOf("US", "LR", "MM")) {
        // The unit suffix is fixed text here, not a string resource.
        String.format(locale, "%.1f mi", this / 1609.344)
    } else {
        String.format(locale, "%.1f km", this / 1000.0)
    }
}

/**
 * Per-run encouragement text, chosen by the run's distance.
 */
fun Run.praise(context: Context): String = when {
    // Bands include the lower bound. Under 200 m gives an empty string, and exactly 1000 gives
    // well_done.
    distance < 200    -> ""
    distance < 1000   -> context.getString(R.string.praise_great_start)
    distance < 2000   -> context.getString(R.string.praise_well_done)
    distance < 3000   -> context.getString(R.string.praise_impressive_run)
    distance < 4000   -> context.getString(R.string.praise_amazing_job)
    distance < 5000   -> context.getString(R.string.praise_outstanding_effort)
    distance < 6000   -> context.getString(R.string.praise_running_star)
    distance < 7000   -> context.getString(R.string.praise_incredible_endurance)
    else              -> context.getString(R.string.praise_unstoppable)
}
