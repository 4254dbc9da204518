/*
 * Shows the running tips as a scrolling list held within a reading-width box. runningTipsContent
 * applies the caller's padding and places runningTipsList in the box. The list gives each tip from
 * runningTips its own Section.
 */
package com.mivono.strides.ui.tips

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mivono.pebble.Section
import com.mivono.strides.ui.layout.ReadingWidthBox
import com.mivono.strides.ui.layout.ReadingCardPadding
import com.mivono.strides.ui.layout.ReadingSectionSpacing

/**
 * The padding passed in goes on the outer box, so the reading-width content stays inside the space
 * the caller reserves.
 */
internal val runningTipsContent: @Composable (PaddingValues) -> Unit = { contentPadding ->
    ReadingWidthBox(
        modifier = Modifier.padding(contentPadding),
        content = runningTipsList,
    )
}

/**
 * The 12dp top and 32dp bottom padding sit inside the scroll area, so the last tip can scroll
 * clear of the bottom edge.
 */
internal val runningTipsList: @Composable () -> Unit = {
    LazyColumn(
        contentPadding = PaddingValues(
            top = 12.dp,
            bottom = 32.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(ReadingSectionSpacing),
    ) {
        // Each tip gets its own Section, in runningTips order, separated by ReadingSectionSpacing.
        items(
            items = runningTips,
        ) { tip ->
            Section(padding = ReadingCardPadding) {
                // One item per Section, rendering a single tip.
                item {
                    RunningTipContent(tip = tip)
                }
            }
        }
    }
}
