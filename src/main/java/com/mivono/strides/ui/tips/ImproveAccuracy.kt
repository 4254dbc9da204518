package com.mivono.strides.ui.tips

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.mivono.pebble.ListRow
import com.mivono.pebble.Section
import com.mivono.strides.ui.layout.ReadingWidthBox
import com.mivono.strides.ui.layout.getReadingCardPadding
import com.mivono.strides.ui.theme.extendedColors

@Composable
fun ImproveAccuracyContent(contentPadding: PaddingValues) {
    ReadingWidthBox(
        Modifier.padding(contentPadding),
    ) {
        LazyColumn(
            contentPadding = PaddingValues(top = 12.dp, bottom = 32.dp),
        ) {
            item {
                Section(
                    contentPadding = getReadingCardPadding(),
                ) {
                    // One row per entry, in list order; an empty list leaves the section with no
                    // rows.
                    accuracyTips.forEach { tip ->
                        item {
                            ListRow(
                                contentPadding = getReadingCardPadding(),
                                horizontalArrangement = Arrangement.spacedBy(16.dp),
                            ) {
                                // The leading icon has no content description, so a screen reader
                                // reads only the tip text.
                                Icon(tip.icon, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
                                // Weight 1 gives the text all the width left after both icons, so
                                // long tips wrap and the trailing marker stays at the row's end.
                                Text(stringResource(tip.contentId), modifier = Modifier.weight(1f))
                                // Trailing marker: check for a helpful tip, warning for a harmful one
                                val icon = if (tip.isPositive) Icons.Outlined.CheckCircle else Icons.Outlined.ErrorOutline
                                // The colour follows the same flag as the icon.
                                val color = if (tip.isPositive) MaterialTheme.extendedColors.positive else MaterialTheme.extendedColors.negative
                                Icon(icon, contentDescription = null, tint = color)
                            }
                        }
                    }
                }
            }
        }
    }
}
