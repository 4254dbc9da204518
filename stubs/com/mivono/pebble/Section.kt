// Stand-in for the maker's com.mivono.pebble UI library, written from its callers.
package com.mivono.pebble

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The padding rows inside a [Section] use for their content. */
val LocalItemContentPadding = compositionLocalOf { PaddingValues(horizontal = 16.dp, vertical = 12.dp) }

/** Collects the items of a [Section], in the order they are added. */
class SectionScope {
    internal val items = mutableListOf<@Composable () -> Unit>()

    fun item(content: @Composable () -> Unit) {
        items += content
    }
}

/**
 * A card of items shown one under another, with dividers between them. The [header] slot, or else
 * the [title], is shown above the card. Items read [padding] from [LocalItemContentPadding].
 */
@Composable
fun Section(
    title: String? = null,
    padding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    header: (@Composable () -> Unit)? = null,
    content: SectionScope.() -> Unit,
) {
    val items = SectionScope().apply(content).items
    Column(modifier = Modifier.fillMaxWidth()) {
        if (header != null) {
            header()
        } else if (title != null) {
            SectionHeader(title, modifier = Modifier.padding(bottom = 8.dp))
        }
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceContainerLowest,
            ),
        ) {
            CompositionLocalProvider(LocalItemContentPadding provides padding) {
                items.forEachIndexed { index, item ->
                    if (index > 0) {
                        HorizontalDivider()
                    }
                    item()
                }
            }
        }
    }
}

/** A section title, lined up with the edge of the [Section] card. */
@Composable
fun SectionHeader(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier.padding(horizontal = 16.dp),
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.primary,
    )
}
