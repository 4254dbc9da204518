/*
 * Drives MainActivity under Robolectric through a Compose test rule. Each test starts from a fresh
 * activity, so every check first goes through open, which selects the Runs tab and then one Info
 * row. It then brings text into view with scrollTo before asserting it. Strings are resolved
 * through s, so the expected text is whatever the app's resources currently hold. Navigation is
 * confirmed both by what appears and by what disappears.
 */
package com.mivono.strides.ui.tips

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.mivono.strides.MainActivity
import com.mivono.strides.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Runs tab's Info section and the three screens it opens, through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class InfoScreensTest {
    /**
     * Launches MainActivity for every test and serves both the activity, for its resources, and
     * the semantics tree queries.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun s(id: Int) = rule.activity.getString(id)

    private fun open(row: Int) {
        // Requiring a click action as well as the text selects the clickable Runs tab rather than
        // any other node that only carries the same text.
        rule.onNode(hasText(s(R.string.runs)) and hasClickAction()).performClick()
        rule.onNodeWithText(s(row)).performClick()
    }

    private fun scrollTo(text: String) {
        // Scrolls the single scrollable node on screen; if the screen has zero or several
        // scrollable nodes, onNode fails here.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(text))
        // onNodeWithText also needs exactly one match, so this helper cannot be used for text that
        // appears twice, such as the manual label.
        rule.onNodeWithText(text).assertIsDisplayed()
    }

    /** Job 7: the distance row toggles its explanation; each row opens its screen and Back returns. */
    @Test
    fun infoSection() {
        val title = s(R.string.distance_calculation_title)
        val description = s(R.string.distance_calculation_description)
        // The distance row expands in place instead of navigating, so its description shows on the
        // Runs screen and a second click on the title hides it again.
        open(R.string.distance_calculation_title)
        rule.onNodeWithText(description).assertIsDisplayed()
        rule.onNodeWithText(title).performClick()
        rule.onNodeWithText(description).assertDoesNotExist()
        // Each row is paired with a string that only its own screen shows; the missing distance
        // title proves the Runs screen was left, and after Back the reverse holds.
        mapOf(
            R.string.improve_accuracy to R.string.accuracy_section_how,
            R.string.recommended_running to R.string.walk_running_benefit_title,
            R.string.running_tips to R.string.tip_start_slowly,
        ).forEach { (row, content) ->
            open(row)
            rule.onNodeWithText(s(content)).assertIsDisplayed()
            rule.onNodeWithText(title).assertDoesNotExist()
            // The literal "Back" matches the content description on the top bar's arrow, not a
            // string resource.
            rule.onNodeWithContentDescription("Back").performClick()
            rule.onNodeWithText(title).assertIsDisplayed()
            rule.onNodeWithText(s(content)).assertDoesNotExist()
        }
    }

    /** Job 8: how distance is measured, the four tips with only sky and settings marked, smoothing, dwell. */
    @Test
    fun improveAccuracy() {
        open(R.string.improve_accuracy)
        scrollTo(s(R.string.accuracy_how_body))
        val tips = listOf(
            R.string.accuracy_tip_indoors, R.string.accuracy_tip_buildings,
            R.string.accuracy_tip_sky, R.string.accuracy_tip_settings,
        ).map(::s)
        val label = s(R.string.accuracy_manual_label)
        tips.forEach(::scrollTo)
        rule.onAllNodesWithText(label).assertCountEquals(2)
        // OR-ing one hasText matcher per string gathers all six nodes, including both labels;
        // sorting by top edge gives the on-screen order, so the label must sit directly after
        // buildings and again after sky.
        val order = rule.onAllNodes(tips.plus(label).map { hasText(it) }.reduce { a, b -> a or b })
            .fetchSemanticsNodes().sortedBy { it.boundsInRoot.top }
            .map { it.config[SemanticsProperties.Text].first().text }
        assertEquals(listOf(tips[0], tips[1], label, tips[2], label, tips[3]), order)
        listOf(
            R.string.accuracy_section_smoothing, R.string.accuracy_smoothing_body,
            R.string.accuracy_section_dwell, R.string.accuracy_dwell_body,
        ).forEach { scrollTo(s(it)) }
    }

    /** Job 9: the text, and the reference row starts an ACTION_VIEW of an https page. */
    @Test
    fun recommendedRunning() {
        open(R.string.recommended_running)
        listOf(
            R.string.walk_running_benefit_title, R.string.recommended_running_content,
            R.string.recommended_running_guide_title, R.string.recommended_running_reference,
        ).forEach { scrollTo(s(it)) }
        rule.onNodeWithText(s(R.string.recommended_running_reference)).performClick()
        // Robolectric opens nothing; the shadow application records the started intent, and this
        // takes it off that record. Only the action and scheme are checked, not the host.
        val intent = shadowOf(rule.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https", intent.data?.scheme)
    }

    /** Job 10: all 15 tips of strings.xml show, each title above its own description. */
    @Test
    fun runningTips() {
        open(R.string.running_tips)
        // Reflects over the generated R.string fields. For example, tip_start_slowly counts as a
        // title and tip_start_slowly_desc as its description, while accuracy_tip_ names are
        // excluded because they do not start with tip_.
        val titles = R.string::class.java.fields.map { it.name }
            .filter { it.startsWith("tip_") && !it.endsWith("_desc") }
        assertEquals(15, titles.size)
        titles.forEach { name ->
            val res = rule.activity.resources
            // getIdentifier gives 0 for a name that does not exist, so a title without a matching
            // _desc string makes getString throw here.
            val title = s(res.getIdentifier(name, "string", rule.activity.packageName))
            val desc = s(res.getIdentifier(name + "_desc", "string", rule.activity.packageName))
            scrollTo(desc)
            scrollTo(title)
            val (t, d) = listOf(title, desc).map { rule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot }
            // The description's top must be at or below the title's bottom and less than 20 dp
            // from it; at density 2.0 that means a gap under 40 px. The tip name is the failure
            // message.
            assertEquals(name, true, d.top >= t.bottom && d.top - t.bottom < 20 * res.displayMetrics.density)
        }
    }
}
