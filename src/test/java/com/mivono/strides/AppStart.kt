/*
 * A Robolectric run of MainActivity that dumps the first screen instead of asserting anything. It
 * waits for the UI to settle and walks the semantics tree, printing every text and content
 * description. It then draws the window's root view into a bitmap and saves it as a PNG.
 */
package com.mivono.strides

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app the way the launcher does, on Robolectric (the Android host here): prints the
 * first screen's texts and writes a screenshot to target/start-screen.png. Not a test; run it by
 * name (README.md).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Lets composition and layout finish, so the tree and the drawing show the settled screen.
        rule.waitForIdle()
        // Walks the tree level by level: each step takes all children of the current level, and
        // ifEmpty returns null to end the sequence after the deepest level.
        val nodes = rule.onRoot().fetchSemanticsNode().let { root ->
            generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
        }
        nodes.forEach { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("text: $it") }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("description: $it") }
        }
        val view = rule.activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // NATIVE graphics mode makes this draw real pixels rather than a blank bitmap.
        view.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        // PNG is lossless, so the quality value 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
