/*
 * Builds the recommended-running screen: a top bar whose back action pops the navigation stack,
 * over a width-limited lazy list of two card sections. The first section pairs a standalone header
 * item with a card of explanatory text. The second puts its header in the card's own header slot
 * and holds one tappable row that opens a WHO physical-activity page outside the app. The
 * navigator and context are read once per composition, and the click lambdas use those values.
 */
package com.mivono.strides.ui.tips

import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.mivono.pebble.ListRow
import com.mivono.pebble.MaterialBarsScaffold
import com.mivono.pebble.PebbleTopBar
import com.mivono.pebble.Section
import com.mivono.pebble.SectionHeader
import com.mivono.strides.R
import com.mivono.strides.ui.layout.ReadingWidthBox
import com.mivono.strides.ui.layout.ReadingCardPadding
import com.mivono.strides.ui.layout.ReadingSectionSpacing
import com.mivono.strides.ui.navigation.LocalNavigator

@Composable
fun RecommendedRunning() {
    // Read here, in composable scope, because the back and click lambdas run outside composition
    // and cannot read composition locals themselves.
    val navigator = LocalNavigator.current
    val context = LocalContext.current

    // The scaffold hands a modifier to the top bar slot and content padding to the body, and the
    // padding is applied to ReadingWidthBox so the list starts below the bars.
    MaterialBarsScaffold(
        topBar = { modifier ->
            PebbleTopBar(
                title = stringResource(R.string.recommended_running),
                modifier = modifier,
                onNavigateBack = { navigator.popBackStack() },
            )
        },
    ) { contentPadding ->
        ReadingWidthBox(modifier = Modifier.padding(contentPadding)) {
            // The list padding adds 8 dp before the first item and 32 dp after the last, inside
            // the scrollable area, so the last card can scroll clear of the bottom edge.
            LazyColumn(
                contentPadding = PaddingValues(top = 8.dp, bottom = 32.dp),
                verticalArrangement = Arrangement.spacedBy(ReadingSectionSpacing),
            ) {
                // ReadingSectionHeader adds 8 dp above and below, on top of the
                // ReadingSectionSpacing gap between items.
                item { ReadingSectionHeader(stringResource(R.string.walk_running_benefit_title)) }
                // This card only displays text, so its row has no click modifier.
                item {
                    Section(padding = ReadingCardPadding) {
                        item {
                            ListRow(
                                padding = ReadingCardPadding,
                                horizontalArrangement = Arrangement.spacedBy(16.dp),
                            ) {
                                Text(stringResource(R.string.recommended_running_content))
                            }
                        }
                    }
                }
                item {
                    // This header goes through Section's header slot, so header and card share one
                    // item. Unlike the first section, ReadingSectionSpacing does not separate
                    // them.
                    Section(
                        padding = ReadingCardPadding,
                        header = { ReadingSectionHeader(stringResource(R.string.recommended_running_guide_title)) },
                    ) {
                        item {
                            ListRow(
                                modifier = Modifier.clickable {
                                    // An ACTION_VIEW intent with an https URI leaves it to the
                                    // system to pick an app that handles web links, and the whole
                                    // row is the touch target.
                                    context.startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://www.who.int/news-room/fact-sheets/detail/physical-activity"),
                                        )
                                    )
                                },
                                padding = ReadingCardPadding,
                                horizontalArrangement = Arrangement.spacedBy(16.dp),
                            ) {
                                // The primary colour marks this as the screen's only tappable row.
                                Text(
                                    text = stringResource(R.string.recommended_running_reference),
                                    color = MaterialTheme.colorScheme.primary,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Both section titles use this, so they get the same vertical spacing whether they are a
 * standalone list item or a Section header slot.
 */
@Composable
private fun ReadingSectionHeader(text: String) {
    SectionHeader(text, modifier = Modifier.padding(top = 8.dp, bottom = 8.dp))
}
