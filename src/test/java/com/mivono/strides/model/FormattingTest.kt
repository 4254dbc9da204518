/*
 * Checks the formatting extensions on Double, Int and Run: distance text picks miles or kilometres
 * by the default locale's country, durations print as h/m/s, and praise is chosen by distance
 * band. Tests that change the default locale restore it in a finally block so later tests see the
 * original.
 */
package com.mivono.strides.model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Units by locale, h/m/s durations and the praise bands. */
@RunWith(RobolectricTestRunner::class)
class FormattingTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** US, Liberia and Myanmar get miles; other countries km, in their own number format. */
    @Test
    fun distanceUnitFollowsCountry() {
        val saved = Locale.getDefault()
        fun inLocale(locale: Locale): List<String> {
            Locale.setDefault(locale)
            // 5000 m is about 3.107 mi, so the full form shows two decimals and the short form
            // one.
            return listOf(5000.0.formatAsDistance(context), 5000.0.formatAsDistanceShort())
        }
        try {
            assertEquals(listOf("3.11 mi", "3.1 mi"), inLocale(Locale.US))
            assertEquals(listOf("3.11 mi", "3.1 mi"), inLocale(Locale("en", "LR")))
            assertEquals(listOf("3.11 mi", "3.1 mi"), inLocale(Locale("en", "MM")))
            assertEquals(listOf("5.00 km", "5.0 km"), inLocale(Locale.UK))
            assertEquals(listOf("5,00 km", "5,0 km"), inLocale(Locale.GERMANY))
        } finally {
            Locale.setDefault(saved)
        }
    }

    /** Leading zero parts are dropped, inner ones kept. */
    @Test
    fun durationDropsLeadingZeroParts() {
        // 3599 s is 59m 59s and 3725 s is 1h 2m 5s; 60 s keeps its zero seconds as 1m 0s.
        assertEquals(
            listOf("0s", "59s", "1m 0s", "59m 59s", "1h 0m 0s", "1h 2m 5s"),
            listOf(0, 59, 60, 3599, 3600, 3725).map { it.formatAsDuration(context) },
        )
    }

    /** Each band starts at its lower bound; under 200 m there is no praise. */
    @Test
    fun praiseBandsAtTheirBounds() {
        // 999.9 m still gets the first band, while 199.9 m gets an empty string.
        assertEquals(
            listOf("", "Great start!", "Great start!", "Well done!", "Impressive run!", "Unstoppable!"),
            listOf(199.9, 200.0, 999.9, 1000.0, 2000.0, 7000.0).map { Run(distance = it).praise(context) },
        )
    }
}
