/*
 * Draws a fixed-height bar chart on a Canvas, with one equal-width slot per entry. Each bar is
 * scaled against the largest value, and its label is centred beneath it. Tap handling is added
 * only when onTap is given. It maps the touch's x position back to a slot index using the same 16
 * dp side padding as the drawing, so a tap anywhere in a slot, not just on the bar, selects it.
 * The gesture handler and the draw lambda are both remembered on their inputs and rebuilt when
 * those change.
 */
package com.mivono.strides.ui.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.min

/**
 * A simple bar chart drawn with Canvas.
 *
 * @param entries list of bar data
 * @param barColor color of bars (default: primary)
 * @param onTap optional callback with the index when a bar is tapped
 */
@Composable
fun BarChart(
    entries: List<BarChartEntry>,
    modifier: Modifier = Modifier,
    barColor: Color = MaterialTheme.colorScheme.primary,
    onTap: ((Int) -> Unit)? = null
) {
    val textMeasurer = rememberTextMeasurer()
    val labelColor = MaterialTheme.colorScheme.onSurfaceVariant
    val labelStyle = TextStyle(
        color = labelColor,
        fontSize = 10.sp,
        textAlign = TextAlign.Center
    )

    val tapModifier = if (onTap != null) {
        val tapHandler = remember(entries, onTap) {
            PointerInputEventHandler {
                detectTapGestures { offset ->
                    if (entries.isEmpty()) return@detectTapGestures
                    val padding = 16.dp.toPx()
                    val usableWidth = size.width - padding * 2
                    val slotWidth = usableWidth / entries.size
                    // Truncation plus clamping maps taps in the side padding to the first or last
                    // bar. Example: a width of 332 px at density 1 gives 60 px slots, and x = 100
                    // gives (100 - 16) / 60 = 1.4, so index 1.
                    val index = ((offset.x - padding) / slotWidth).toInt()
                        .coerceIn(0, entries.size - 1)
                    onTap(index)
                }
            }
        }
        // Keyed on the remembered handler so gesture detection restarts with fresh entries and
        // callback.
        Modifier.pointerInput(entries.size, tapHandler)
    } else Modifier

    val drawBars = remember(entries, barColor, textMeasurer, labelStyle) {
        val onDraw: DrawScope.() -> Unit = draw@{
            if (entries.isEmpty()) return@draw

            val padding = 16.dp.toPx()
            val labelGap = 8.dp.toPx()
            // Reserves 28 dp at the bottom for the labels and the gap above them.
            val bottomPadding = 20.dp.toPx() + labelGap

            val usableHeight = size.height - bottomPadding
            // Clamping to at least 1.0 avoids dividing by zero when every value is 0; if all
            // values are below 1, bars are drawn relative to 1 rather than filling the height.
            val maxValue = entries.maxOf { it.value }.coerceAtLeast(1.0)
            val barSlotWidth = (size.width - padding * 2) / entries.size
            // Bars take 60% of their slot, never exceed 30 dp, and are centred within the slot.
            val barWidth = min(barSlotWidth * 0.6f, 30.dp.toPx())

            entries.forEachIndexed { index, entry ->
                val barHeight = (entry.value / maxValue * usableHeight).toFloat()
                val x = padding + index * barSlotWidth
                val centerX = x + (barSlotWidth - barWidth) / 2

                drawRect(
                    color = barColor,
                    topLeft = Offset(centerX, usableHeight - barHeight),
                    size = Size(barWidth, barHeight)
                )

                val label = textMeasurer.measure(entry.label, labelStyle)
                drawText(
                    textLayoutResult = label,
                    topLeft = Offset(x + (barSlotWidth - label.size.width) / 2, usableHeight + labelGap)
                )
            }
        }
        onDraw
    }

    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(200.dp)
            .then(tapModifier),
        onDraw = drawBars
    )
}
