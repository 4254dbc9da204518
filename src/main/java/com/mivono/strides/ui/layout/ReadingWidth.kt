/*
 * Fits reading content into a top-centred column. The outer box fills its area and reads the
 * measured maxWidth. The inner column is capped at the content max width only once the window
 * reaches the minimum width. The padding and spacing values are kept alongside for callers that
 * lay out reading cards.
 */
package com.mivono.strides.ui.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** 「正文阅读」场景的内容列最大宽度 */
val ReadingContentMaxWidth: Dp = 680.dp

/** 可用宽度低于此值时内容列占满可用宽度 */
val ReadingWindowMinWidth: Dp = 600.dp

val ReadingCardPadding = PaddingValues(horizontal = 20.dp, vertical = 20.dp)

val ReadingSectionSpacing = 20.dp

/**
 * 填满可用区域；可用宽度不小于 [ReadingWindowMinWidth] 时，内容列限宽 [ReadingContentMaxWidth] 并水平居中。
 * 用 BoxWithConstraints 读取实际可用宽度。
 */
@Composable
fun ReadingWidthBox(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    BoxWithConstraints(modifier.fillMaxSize()) {
        Box(
            Modifier
                .align(Alignment.TopCenter)
                .then(
                    if (maxWidth >= ReadingWindowMinWidth) {
                        // widthIn comes before fillMaxWidth, so the fill stops at 680dp. At 800dp
                        // available the column is 680dp with 60dp free on each side. At 640dp it
                        // takes the whole 640dp.
                        Modifier.widthIn(max = ReadingContentMaxWidth).fillMaxWidth()
                    } else {
                        Modifier.fillMaxWidth()
                    }
                )
                .fillMaxHeight()
        ) {
            content()
        }
    }
}
