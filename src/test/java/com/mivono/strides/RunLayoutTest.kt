/*
 * Checks the Run screen's tall, wide and book layouts on Robolectric by faking the fold
 * information. A rule installs a WindowInfoTracker decorator whose tracker returns the test's
 * MutableStateFlow. fold then pushes a chosen FoldingFeature and waits for recomposition, and the
 * tests compare the bounds of the Start button and the permission message. Windows are 800 by 400
 * dp unless a test overrides the qualifiers.
 */
package com.mivono.strides

import android.app.Activity
import android.graphics.Rect
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.window.layout.FoldingFeature
import androidx.window.layout.FoldingFeature.Orientation
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowInfoTrackerDecorator
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 11: the Run screen's tall, wide and book layouts, from the window's size and fold. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h400dp")
class RunLayoutTest {
    /**
     * Starts with no features, so the screen begins with no fold.
     */
    private val layout = MutableStateFlow(WindowLayoutInfo(emptyList()))
    private val folds = object : ExternalResource() {
        // Every tracker is swapped for one whose windowLayoutInfo returns layout, whatever the
        // activity.
        override fun before() = WindowInfoTracker.overrideDecorator(object : WindowInfoTrackerDecorator {
            override fun decorate(tracker: WindowInfoTracker) = object : WindowInfoTracker {
                override fun windowLayoutInfo(activity: Activity) = layout
            }
        })

        override fun after() = WindowInfoTracker.reset()
    }
    private val rule = createAndroidComposeRule<MainActivity>()

    /**
     * folds is the outer rule, so the decorator is in place before the activity starts and is
     * removed only after the activity closes.
     */
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(folds).around(rule)

    private fun fold(o: Orientation, r: Rect, separating: Boolean = true) {
        layout.value = WindowLayoutInfo(listOf(object : FoldingFeature {
            override val bounds = r
            override val isSeparating = separating
            override val orientation = o
            override val occlusionType = FoldingFeature.OcclusionType.NONE
            override val state = FoldingFeature.State.HALF_OPENED
        }))
        // Waits for the screen to recompose with the new fold before any bounds are read.
        rule.waitForIdle()
    }

    private fun button() = rule.onNodeWithContentDescription("Start").getUnclippedBoundsInRoot()
    private fun message() = rule.onNodeWithText("Location permission denied").getUnclippedBoundsInRoot()

    private fun assertTall() {
        val b = button()
        val m = message()
        // Tall means the message sits below the button and both share a horizontal centre, within
        // 1dp.
        assertTrue(m.top >= b.bottom)
        assertEquals((b.left + b.right).value / 2, (m.left + m.right).value / 2, 1f)
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun portraitIsTall() {
        assertTall()
    }

    @Test
    fun horizontalFoldStacksInWideWindow() {
        fold(Orientation.HORIZONTAL, Rect(0, 190, 800, 210))
        assertTall()
    }

    /** No separating fold: button and metrics side by side, 32dp apart, the pair centred. */
    @Test
    fun flatFoldKeepsWideRow() {
        // A zero-width vertical fold marked as not separating, which the screen treats as no fold.
        fold(Orientation.VERTICAL, Rect(400, 0, 400, 400), separating = false)
        val b = button()
        val m = message()
        assertEquals(32f, (m.left - b.right).value, 1f)
        // The space left of the button equals the space right of the message, so the pair is
        // centred.
        assertEquals(b.left.value, (rule.onRoot().getUnclippedBoundsInRoot().right - m.right).value, 1f)
    }

    /** A vertical fold: the button centred in the part left of the fold, metrics after the hinge. */
    @Test
    fun verticalFoldGivesBook() {
        fold(Orientation.VERTICAL, Rect(400, 0, 420, 400))
        // With one pixel per dp, the part left of the fold is 400dp wide with its centre at 200;
        // the hinge ends at 420, and the metrics start 16dp beyond it.
        assertEquals(200f, (button().left + button().right).value / 2, 1f)
        assertEquals(436f, message().left.value, 1f)
    }
}
