/*
 * Renders the accuracy help as scrollable, width-limited reading content built from one shared tip
 * list. ImproveAccuracy owns a whole screen: it wraps the content in a scaffold whose top bar pops
 * the navigator back stack. It then lays out four header-and-card sections in a fixed order, with
 * the tips card second. ImproveAccuracyContent shows only the tips, as icon rows with a trailing
 * check or warning, and leaves the bars and their padding to its caller. Both read accuracyTips in
 * the same order, so editing that list changes both views at once.
 */
package com.mivono.strides.ui.tips

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apartment
import androidx.compose.material.icons.filled.GpsFixed
import androidx.compose.material.icons.filled.SportsGymnastics
import androidx.compose.material.icons.filled.WbSunny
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
import com.mivono.pebble.MaterialBarsScaffold
import com.mivono.pebble.PebbleTopBar
import com.mivono.pebble.Section
import com.mivono.pebble.SectionHeader
import com.mivono.strides.R
import com.mivono.strides.model.AccuracyTip
import com.mivono.strides.ui.layout.ReadingCardPadding
import com.mivono.strides.ui.layout.ReadingSectionSpacing
import com.mivono.strides.ui.layout.ReadingWidthBox
import com.mivono.strides.ui.navigation.LocalNavigator
import com.mivono.strides.ui.theme.extendedColors

/**
 * Display order of the tips follows this list. Tips with isPositive = true get an extra label
 * above their text, and the others show text only. It is kept top-level so the list is built once
 * rather than on each recomposition.
 */
private val accuracyTips = listOf(
    AccuracyTip(R.string.accuracy_tip_indoors, Icons.Filled.SportsGymnastics),
    AccuracyTip(R.string.accuracy_tip_buildings, Icons.Filled.Apartment),
    AccuracyTip(R.string.accuracy_tip_sky, Icons.Filled.WbSunny, isPositive = true),
    AccuracyTip(R.string.accuracy_tip_settings, Icons.Filled.GpsFixed, isPositive = true),
)

@Composable
fun ImproveAccuracy() {
    // Read here in composable scope because CompositionLocal values can't be read inside the
    // onNavigateBack lambda, which runs outside composition when the back button is tapped.
    val navigator = LocalNavigator.current

    // The scaffold hands a modifier to the top bar and contentPadding to the body, and applying
    // that padding to ReadingWidthBox keeps the first header clear of the bars.
    MaterialBarsScaffold(
        topBar = { modifier ->
            PebbleTopBar(
                title = stringResource(R.string.improve_accuracy_title),
                modifier = modifier,
                onNavigateBack = { navigator.popBackStack() },
            )
        },
    ) { contentPadding ->
        ReadingWidthBox(modifier = Modifier.padding(contentPadding)) {
            // Each header and each card is its own item, so ReadingSectionSpacing puts the same
            // gap between a header and its card as between one section and the next.
            LazyColumn(
                contentPadding = PaddingValues(top = 8.dp, bottom = 32.dp),
                verticalArrangement = Arrangement.spacedBy(ReadingSectionSpacing),
            ) {
                item {
                    SectionHeader(stringResource(R.string.accuracy_section_how))
                }
                item {
                    // Section takes its own item builder, so even a single paragraph is wrapped in
                    // item and ListRow to get the same row layout as the tips card.
                    Section(padding = ReadingCardPadding) {
                        item { ListRow { Text(stringResource(R.string.accuracy_how_body)) } }
                    }
                }
                // This header reuses the screen title string, so renaming the title also renames
                // this section.
                item {
                    SectionHeader(stringResource(R.string.improve_accuracy_title))
                }
                item {
                    Section(padding = ReadingCardPadding) {
                        // One row per tip in list order; with the four tips defined above, the
                        // card holds four rows, and two of them carry the label.
                        accuracyTips.forEach { tip ->
                            item {
                                ListRow {
                                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                                        // The 6 dp gap only shows when the label is present. A tip
                                        // without isPositive has a single Text in this Column.
                                        if (tip.isPositive) {
                                            // labelSmall in the primary color sets the label apart
                                            // from the body text that follows it.
                                            Text(
                                                text = stringResource(R.string.accuracy_manual_label),
                                                style = MaterialTheme.typography.labelSmall,
                                                color = MaterialTheme.colorScheme.primary,
                                            )
                                        }
                                        Text(stringResource(tip.contentId))
                                    }
                                }
                            }
                        }
                    }
                }
                // The smoothing and dwell sections repeat the header-plus-single-paragraph pattern
                // of the first section.
                item {
                    SectionHeader(stringResource(R.string.accuracy_section_smoothing))
                }
                item {
                    Section(padding = ReadingCardPadding) {
                        item { ListRow { Text(stringResource(R.string.accuracy_smoothing_body)) } }
                    }
                }
                item {
                    SectionHeader(stringResource(R.string.accuracy_section_dwell))
                }
                item {
                    Section(padding = ReadingCardPadding) {
                        item { ListRow { Text(stringResource(R.string.accuracy_dwell_body)) } }
                    }
                }
            }
        }
    }
}

@Composable
fun ImproveAccuracyContent(contentPadding: PaddingValues) {
    // contentPadding comes from whoever supplies the bars; without it the rows would draw
    // underneath them.
    ReadingWidthBox(
        Modifier.padding(contentPadding),
    ) {
        // No verticalArrangement here: the list has a single item holding the whole card, so
        // spacing between items would have no effect.
        LazyColumn(
            contentPadding = PaddingValues(top = 12.dp, bottom = 32.dp),
        ) {
            item {
                Section(
                    padding = ReadingCardPadding,
                ) {
                    accuracyTips.forEach { tip ->
                        item {
                            // Each row pads itself with ReadingCardPadding inside a Section that
                            // also uses it, and spacedBy(16.dp) separates the leading icon, the
                            // text and the trailing marker.
                            ListRow(
                                padding = ReadingCardPadding,
                                horizontalArrangement = Arrangement.spacedBy(16.dp),
                            ) {
                                // Both icons pass a null contentDescription, so accessibility
                                // services read only the tip text and not the positive or negative
                                // marker.
                                Icon(tip.icon, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
                                // weight(1f) gives the text all width left after the two icons, so
                                // a long tip wraps instead of pushing the trailing marker out of
                                // the row.
                                Text(stringResource(tip.contentId), modifier = Modifier.weight(1f))
                                // Trailing marker: check for a helpful tip, warning for a harmful one
                                val icon = if (tip.isPositive) Icons.Outlined.CheckCircle else Icons.Outlined.ErrorOutline
                                // Color and icon are chosen from the same isPositive flag, so a
                                // check mark always gets the positive color and a warning always
                                // gets the negative one.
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
